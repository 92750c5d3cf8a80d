/*
 * Turns a JSON reply into a NetworkResponse inside the constructor, which does all the parsing;
 * getResult then returns that response. It reads the xSell object, builds one IAPAdDataModel per
 * screen key, and records the command, error code, status and query interval. resultStatus ends as
 * 1 only when xSell exists, no exception occurs and at least one entry is built.
 */
package com.evtetec.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class IAPAdParse
{
	private boolean isError = false;
	private int resultStatus;
	private NetworkResponse resp = new NetworkResponse();


	public IAPAdParse( JSONObject jObject, int command )
	{
		resp.cmd = command;

		JSONObject jResponse = ParseUtil.getObjectFromJSON( jObject, "xSell" );
		ArrayList<IAPAdDataModel> iapAdData = new ArrayList<IAPAdDataModel>();

		// A missing xSell object gives errorCode 4 and status 0, and the list stays empty.
		if( jResponse == null )
		{
			Log.e( "", "*failure**** " );
			resultStatus = 0;
			resp.errorCode = 4;
			isError = true;
		}
		else
		{
			Log.i( "", "*success****" + "xSell " );

			try{
				Iterator<String> iter = jResponse.keys();
				while( iter.hasNext() ){
					String key = iter.next();

					// The three screen names and any other key all fall through to parsing; only
					// query_interval is skipped, because it is read below as an int rather than as
					// a screen object.
					if( key.equalsIgnoreCase( "main_menu" ) )
					{
					}
					else if( key.equalsIgnoreCase( "pause_menu" ) )
					{
					}
					else if( key.equalsIgnoreCase( "result_screen" ) )
					{
					}
					else if( key.equalsIgnoreCase( "query_interval" ) )
					{
						continue;
					}

					JSONObject jScreen = ParseUtil.getObjectFromJSON( jResponse, key );

					int bShow = ParseUtil.getIntFromJSON( jScreen, "bShow" );
					String strType = ParseUtil.getStringFromJSON( jScreen, "strType" );
					int intStyle = ParseUtil.getIntFromJSON( jScreen, "intStyle" );
					int intDisplayFrequency = ParseUtil.getIntFromJSON( jScreen, "intDisplayFrequency" );
					IAPAdDataModel data = new IAPAdDataModel( key, bShow, strType, intStyle, intDisplayFrequency );
					iapAdData.add( data );
		
					Log.i( "WMW", "###key: " + key );
					Log.i( "WMW", "#####bShow: " + bShow );
					Log.i( "WMW", "#####strType: " + strType );
					Log.i( "WMW", "#####intStyle: " + intStyle );
					Log.i( "WMW", "#####intDisplayFrequency: " + intDisplayFrequency );
				}
			}catch( Exception e ){
				isError = true;
			}

			if( isError == false && iapAdData.size() > 0 )
				resultStatus = 1;
			else
			{
				resultStatus = 0;
			}
		}

		try
		{
			// This runs even when xSell was missing, and any exception is only printed, leaving
			// updateInterval unchanged.
			resp.updateInterval = ParseUtil.getIntFromJSON( jResponse, "query_interval" );
			Log.d( "", "updateInterval: " + resp.updateInterval );
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}

		Log.d( "", "resultStatus: " + resultStatus );
		resp.responseStatus = resultStatus;
		// The list is attached even on failure, so callers should check responseStatus before
		// using it.
		resp.response = iapAdData;
	}


	public NetworkResponse getResult()
	{
		return resp;
	}
}
