package com.evtetec.billing;

import android.os.Bundle;

/**
 * Keeps the one registered PurchaseObserver and hands it each answer of the store, on its
 * Handler's thread.
 */
public class ResponseHandler
{
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer)
	{
		sPurchaseObserver = observer;
	}

	static synchronized void post(final BillingService.BillingRequest request, final Consts.ResponseCode code, final Bundle response)
	{
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer == null)
		{
			return;
		}
		observer.mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				request.responseCodeReceived(observer, code, response);
			}
		});
	}
}
