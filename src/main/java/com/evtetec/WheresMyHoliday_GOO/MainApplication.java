/*
 * Application class that hands WMWActivity's class to its WMWApplication superclass.
 */
package com.evtetec.WheresMyHoliday_GOO;

import com.evtetec.common.WMWApplication;

public class MainApplication extends WMWApplication
{
	public MainApplication()
	{
		super(WMWActivity.class);
	}
}
