/*
 * Robolectric tests that start WMWActivity and read back the analytics events, which are written
 * to the log under the tag DMOAnalytics. They check the application class and main layout, the
 * order of lifecycle events over one session, and that game events carry their context and are
 * held while network use is off.
 */
package com.evtetec.WheresMyHoliday_GOO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtetec.DMO.DMOAnalyticsEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest
{
	private static List<String> sentEvents()
	{
		List<String> events = new ArrayList<String>();
		// Each log message is one event: its name, then a space and its context JSON when it has
		// one.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DMOAnalytics"))
		{
			events.add(item.msg);
		}
		return events;
	}

	@Test
	public void startShowsLayoutMainUnderMainApplication()
	{
		WMWActivity activity = Robolectric.buildActivity(WMWActivity.class).setup().get();
		assertTrue(activity.getApplication() instanceof MainApplication);
		ViewGroup content = activity.findViewById(android.R.id.content);
		FrameLayout main = (FrameLayout) content.getChildAt(0);
		assertEquals(0xFF1F4E79, ((ColorDrawable) main.getBackground()).getColor());
	}

	@Test
	public void sessionSendsItsEventsInOrder()
	{
		Robolectric.buildActivity(WMWActivity.class).setup().pause().resume().pause().stop().destroy();
		List<String> names = new ArrayList<String>();
		for (String event : sentEvents())
		{
			// Keeps only the name before the first space, so context JSON does not affect the
			// comparison.
			names.add(event.split(" ")[0]);
		}
		// setup gives the three start events and one foreground. The extra pause, resume and pause
		// add background, foreground and background, and destroy adds app_end.
		assertEquals(Arrays.asList("app_start", "player_info", "user_info", "app_foreground",
			"app_background", "app_foreground", "app_background", "app_end"), names);
	}

	@Test
	public void gameEventsGoWithTheirContextAndWaitForTheNetwork()
	{
		DMOAnalyticsEngine.logEvent("level_start", "");
		DMOAnalyticsEngine.logEvent("level_end", "{\"level\":3}");
		// Context that is not valid JSON drops the event, as the first assertion shows. An empty
		// context sends the name alone.
		DMOAnalyticsEngine.logEvent("broken", "not json");
		DMOAnalyticsEngine.setAnalyticsCanUseNetwork(false);
		// Logged while network use is off, so it is held and appears only after network use is
		// switched back on.
		DMOAnalyticsEngine.logEvent("offline", "");
		assertEquals(Arrays.asList("level_start", "level_end {\"level\":3}"), sentEvents());
		DMOAnalyticsEngine.setAnalyticsCanUseNetwork(true);
		assertEquals(Arrays.asList("level_start", "level_end {\"level\":3}", "offline"), sentEvents());
	}
}
