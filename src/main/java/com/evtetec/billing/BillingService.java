/*
 * Sends in-app billing requests to the store's billing service and routes each answer to the
 * registered observer through ResponseHandler. Each public entry point builds a BillingRequest
 * subclass and calls runRequest. While no service is connected, requests wait in mPendingRequests,
 * the first one starts a bind, and onServiceConnected replays them in order. run builds the
 * request Bundle from the method name plus any addParams keys, sends it and decodes the response
 * code. It then posts the result, so the subclass's responseCodeReceived calls the matching
 * PurchaseObserver method on the observer's Handler thread. setContext must come before any
 * request that binds.
 */
package com.evtetec.billing;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

/**
 * Sends requests to the store's billing service, binding to it first when needed, and hands each
 * answer to ResponseHandler.
 */
public class BillingService implements ServiceConnection
{
	private static final String TAG = "BillingService";
	private Context mContext;
	private IMarketBillingService mService;
	/**
	 * Requests made before the service connects, oldest first; emptied by onServiceConnected.
	 */
	private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();

	/**
	 * Each subclass gives its method name, optional extra keys and how an answer maps to a
	 * PurchaseObserver callback. It is an inner class so it can reach mService and the queue.
	 */
	abstract class BillingRequest
	{
		private final String mMethod;

		BillingRequest(String method)
		{
			mMethod = method;
		}

		/** Sends the request, or keeps it until the service is connected; false when the bind fails. */
		boolean runRequest()
		{
			if (mService != null)
			{
				run();
				return true;
			}
			// A bind starts only when the queue is empty, so later requests made before the
			// connection just join the queue and the one bind replays them all. If that first bind
			// fails, the request is dropped.
			if (mPendingRequests.isEmpty() && !bindToMarketBillingService())
			{
				return false;
			}
			mPendingRequests.add(this);
			return true;
		}

		void run()
		{
			Bundle request = new Bundle();
			request.putString(Consts.BILLING_REQUEST, mMethod);
			addParams(request);
			Bundle response = null;
			// Stays RESULT_BILLING_UNAVAILABLE with a null response when the service was cleared
			// by a disconnect or unbind before a queued run. The answer is still posted, so the
			// observer hears back.
			Consts.ResponseCode code = Consts.ResponseCode.RESULT_BILLING_UNAVAILABLE;
			if (mService != null)
			{
				response = mService.sendBillingRequest(request);
				// valueOf maps numbers outside 0 to 6 to RESULT_ERROR: 9 gives RESULT_ERROR, while
				// 5 gives RESULT_DEVELOPER_ERROR.
				code = Consts.ResponseCode.valueOf(response.getInt(Consts.RESPONSE_CODE));
			}
			Log.i(TAG, mMethod + ": " + code);
			// responseCodeReceived runs later on the registered observer's Handler thread; with no
			// observer registered the answer is dropped.
			ResponseHandler.post(this, code, response);
		}

		/**
		 * No extra keys by default; RequestPurchase adds the item id and payload.
		 */
		void addParams(Bundle request)
		{
		}

		abstract void responseCodeReceived(PurchaseObserver observer, Consts.ResponseCode code, Bundle response);
	}

	class CheckBillingSupported extends BillingRequest
	{
		CheckBillingSupported()
		{
			super("CHECK_BILLING_SUPPORTED");
		}

		@Override
		void responseCodeReceived(PurchaseObserver observer, Consts.ResponseCode code, Bundle response)
		{
			observer.onBillingSupported(code == Consts.ResponseCode.RESULT_OK);
		}
	}

	public class RequestPurchase extends BillingRequest
	{
		public final String mProductId;
		public final String mDeveloperPayload;

		public RequestPurchase(String productId, String developerPayload)
		{
			super("REQUEST_PURCHASE");
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}

		@Override
		void addParams(Bundle request)
		{
			request.putString(Consts.ITEM_ID, mProductId);
			request.putString(Consts.DEVELOPER_PAYLOAD, mDeveloperPayload);
		}

		@Override
		void responseCodeReceived(PurchaseObserver observer, Consts.ResponseCode code, Bundle response)
		{
			observer.onRequestPurchaseResponse(this, code);
		}
	}

	public class RestoreTransactions extends BillingRequest
	{
		RestoreTransactions()
		{
			super("RESTORE_TRANSACTIONS");
		}

		@Override
		void responseCodeReceived(PurchaseObserver observer, Consts.ResponseCode code, Bundle response)
		{
			if (code == Consts.ResponseCode.RESULT_OK)
			{
				try
				{
					// response is non-null here, since RESULT_OK can only come from a reply of the
					// service.
					JSONArray orders = new JSONArray(response.getString(Consts.PURCHASES));
					for (int i = 0; i < orders.length(); i++)
					{
						JSONObject order = orders.getJSONObject(i);
						// Quantity is always reported as 1. An order without developerPayload
						// gives null, and a purchaseState outside 0 to 2 becomes CANCELED.
						observer.onPurchaseStateChange(Consts.PurchaseState.valueOf(order.getInt("purchaseState")), order.getString("productId"), 1, order.getLong("purchaseTime"), order.optString("developerPayload", null));
					}
				}
				catch (JSONException e)
				{
					// A malformed array or order stops the loop. Orders already reported stay
					// reported, and the restore response below is still delivered.
					Log.e(TAG, "bad purchases: " + e);
				}
			}
			observer.onRestoreTransactionsResponse(this, code);
		}
	}

	public void setContext(Context context)
	{
		mContext = context;
	}

	public boolean checkBillingSupported()
	{
		return new CheckBillingSupported().runRequest();
	}

	public boolean requestPurchase(String productId, String developerPayload)
	{
		return new RequestPurchase(productId, developerPayload).runRequest();
	}

	public boolean restoreTransactions()
	{
		return new RestoreTransactions().runRequest();
	}

	private boolean bindToMarketBillingService()
	{
		Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION);
		intent.setPackage(Consts.MARKET_PACKAGE);
		// True means only that the bind was started; the service arrives later in
		// onServiceConnected. mContext must already be set.
		return mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		mService = IMarketBillingService.Stub.asInterface(service);
		// Runs every waiting request in the order it was made, now that mService is set.
		while (!mPendingRequests.isEmpty())
		{
			mPendingRequests.removeFirst().run();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		// The queue is empty after the last connection, so the next request starts a new bind.
		mService = null;
	}

	public void unbind()
	{
		// Cleared first so later requests queue for a new bind. unbindService throws
		// IllegalArgumentException when this connection is not bound, which is only logged.
		mService = null;
		try
		{
			mContext.unbindService(this);
		}
		catch (IllegalArgumentException e)
		{
			Log.w(TAG, "not bound: " + e);
		}
	}
}
