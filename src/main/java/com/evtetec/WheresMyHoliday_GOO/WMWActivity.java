/*
 * Shows the main layout and logs the Application class it runs under; analytics and purchase setup
 * come from BaseActivity's onCreate.
 */
package com.evtetec.WheresMyHoliday_GOO;

import android.os.Bundle;
import android.util.Log;

import com.evtetec.common.BaseActivity;

public class WMWActivity extends BaseActivity
{
	private static final String TAG = "WMWActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Log.d(TAG, "shown under " + getApplication().getClass().getSimpleName());
	}
}
