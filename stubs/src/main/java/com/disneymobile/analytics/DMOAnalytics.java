/*
 * Stand-in for the outside analytics SDK, which no registry serves, and its server. It sends each
 * event by writing it to the log under the tag "DMOAnalytics": its name, then its context JSON if
 * it has one. While network use is off, events are held back in order and sent once it is on again.
 */
package com.disneymobile.analytics;

import java.util.LinkedList;

import org.json.JSONObject;

import android.content.Context;
import android.util.Log;

public class DMOAnalytics
{
	private static final String TAG = "DMOAnalytics";
	private static DMOAnalytics sSharedManager;

	private final LinkedList<String> mHeldEvents = new LinkedList<String>();
	private boolean mCanUseNetwork = false;

	public DMOAnalytics(Context context, String applicationKey, String applicationSecret)
	{
		sSharedManager = this;
	}

	public static DMOAnalytics sharedAnalyticsManager()
	{
		if (sSharedManager == null)
		{
			throw new IllegalStateException("DMOAnalytics has not been created");
		}
		return sSharedManager;
	}

	public void setDebugLogging(boolean debugLogging)
	{
		// Every event sent is written to the log already.
	}

	public void setCanUseNetwork(boolean canUseNetwork)
	{
		mCanUseNetwork = canUseNetwork;
		while (mCanUseNetwork && !mHeldEvents.isEmpty())
		{
			Log.i(TAG, mHeldEvents.removeFirst());
		}
	}

	public void setRestrictedTracking(boolean restrictedTracking)
	{
		// This stand-in gathers nothing about the device, so there is nothing to restrict.
	}

	public void startAutoEventService()
	{
		// Events are sent as they are logged; there is no service to start.
	}

	public void stop()
	{
		sSharedManager = null;
	}

	public void logAnalyticsEventAppStart()
	{
		send("app_start", null);
	}

	public void logAnalyticsEventAppEnd()
	{
		send("app_end", null);
	}

	public void logAnalyticsEventAppBackground()
	{
		send("app_background", null);
	}

	public void logAnalyticsEventAppForeground()
	{
		send("app_foreground", null);
	}

	public void logAnalyticsEvent(String name)
	{
		send(name, null);
	}

	public void logAnalyticsEventWithContext(String name, JSONObject context)
	{
		send(name, context);
	}

	public void logEventWithContext(String name, JSONObject context)
	{
		send(name, context);
	}

	private void send(String name, JSONObject context)
	{
		String event = context == null ? name : name + " " + context;
		if (mCanUseNetwork)
		{
			Log.i(TAG, event);
		}
		else
		{
			mHeldEvents.add(event);
		}
	}
}
