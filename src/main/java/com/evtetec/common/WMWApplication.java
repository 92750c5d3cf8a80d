/*
 * Application subclass whose protected constructor lets a subclass supply the WMWActivity class to
 * keep; onCreate only calls the framework's onCreate.
 */
package com.evtetec.common;

import android.app.Application;

import com.evtetec.WheresMyHoliday_GOO.WMWActivity;

public class WMWApplication extends Application 
{
	//*** PRIVATE DATA MEMBERS ***
	private Class<? extends WMWActivity>  activityClass = null;

	
	//*** PROTECTED CONSTRUCTORS ***
	protected WMWApplication(Class<? extends WMWActivity> activityClass)
	{
		this.activityClass = activityClass;
	}

	
	@Override
	public void onCreate()
	{
		super.onCreate();
	}
}
