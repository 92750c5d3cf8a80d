/*
 * Stand-in for the store's in-app billing interface, which is bound from the store app on a device
 * and can't be had here: one call that sends a request Bundle and returns the store's answer.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

public interface IMarketBillingService
{
	Bundle sendBillingRequest(Bundle request);

	abstract class Stub extends Binder implements IMarketBillingService
	{
		/** The interface behind a bind's binder, or null for a null binder. */
		public static IMarketBillingService asInterface(IBinder binder)
		{
			return (IMarketBillingService) binder;
		}
	}
}
