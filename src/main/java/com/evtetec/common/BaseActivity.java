/*
 * Base activity for the app's screens. On create it starts the analytics engine and a
 * WMWPurchaseHandler. It reports pause, resume and finish to analytics and cleans up the purchase
 * handler on destroy. Its notify methods report purchase outcomes: a success becomes a true
 * boolean under the item id in the activity's preferences, while a failure or unavailable billing
 * shows the same error dialog.
 */
package com.evtetec.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.evtetec.DMO.DMOAnalyticsEngine;
import com.evtetec.WheresMyHoliday_GOO.R;
import com.evtetec.billing.WMWPurchaseHandler;

public class BaseActivity extends Activity
{
	private static final String TAG = "BaseActivity";
	protected WMWPurchaseHandler mPurchaseHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DMOAnalyticsEngine.initialize(this, Constants.DMO_APPLICATION_KEY, Constants.DMO_APPLICATION_SECRET);
		// The Handler is created on the thread running onCreate, so it posts to that thread's
		// looper.
		mPurchaseHandler = new WMWPurchaseHandler(this, new Handler());
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		DMOAnalyticsEngine.logApplicationOnPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		DMOAnalyticsEngine.logApplicationOnResume();
	}

	@Override
	protected void onDestroy()
	{
		// Logged before cleanup and super.onDestroy; AppTest expects app_end as the last analytics
		// event.
		DMOAnalyticsEngine.logApplicationOnFinish();
		mPurchaseHandler.cleanup();
		super.onDestroy();
	}

	public void notifyPurchaseSuccess(String itemId, boolean isRestore)
	{
		Log.i(TAG, "purchased: " + itemId + (isRestore ? " (restored)" : ""));
		// Mode 0 is the activity's private preferences file. commit writes before returning, so
		// the flag can be read right after. A restore sets the same flag as a purchase.
		getPreferences(0).edit().putBoolean(itemId, true).commit();
	}

	public void notifyPurchaseFailed(String itemId)
	{
		Log.i(TAG, "purchase failed: " + itemId);
		showErrorDialog();
	}

	public void notifyPurchaseCancelled(String itemId)
	{
		// A cancel is only logged and shows no dialog.
		Log.i(TAG, "purchase cancelled: " + itemId);
	}

	public void notifyProductInfo(String itemId, String title, String price)
	{
		Log.i(TAG, "product info: " + itemId + " title: " + title + " price: " + price);
	}

	public void notifyProductInfoFailed(String itemId)
	{
		Log.i(TAG, "product info failed: " + itemId);
		showErrorDialog();
	}

	public void notifyIAPAvailability(boolean available)
	{
		Log.i(TAG, "billing supported: " + available);
		if (!available)
		{
			showErrorDialog();
		}
	}

	private void showErrorDialog()
	{
		new AlertDialog.Builder(this)
			.setTitle(R.string.error_title)
			.setMessage(R.string.no_connection_error)
			.setPositiveButton(R.string.ok, null)
			.show();
	}
}
