/*
 * Wraps a DMOAnalytics manager behind static methods so the rest of the app can report lifecycle
 * and custom events. initialize must run first. It stores the activity, the application context,
 * the key and the secret in static fields, which getInstance later uses to build a manager when
 * the library's shared-instance lookup throws. It then creates a manager with debug logging on,
 * starts its auto event service, and sends app-start, player-info and user-info events. The
 * lifecycle methods post their work to the activity's UI thread and do nothing while no activity
 * is stored. logEvent and the info methods call the manager on the caller's thread.
 */
package com.evtetec.DMO;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.disneymobile.analytics.DMOAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

public class DMOAnalyticsEngine
{
	/**
	 * Static state is set once by initialize and read by every later call; getInstance needs the
	 * key, secret and context to rebuild a manager.
	 */
	private static String m_applicationKey;
	private static String m_applicationSecret;
	private static Context m_context;
	private static Activity _activity;
	
	public static void initialize(Activity theActivity, String applicationKey, String applicationSecret)
	{		
		// The fields are assigned before the manager is built so that getInstance can still
		// construct one from them if the construction below fails.
		_activity = theActivity;
		m_context = theActivity.getApplicationContext();
		m_applicationKey = applicationKey;
		m_applicationSecret = applicationSecret;
		Log.d("DMOAnalyticsEngine", "initialize");		
		DMOAnalytics dmo;
		
		try{			
			dmo = new DMOAnalytics( m_context, applicationKey, applicationSecret );			
			dmo.setDebugLogging( true );
			dmo.setCanUseNetwork(true);
			dmo.setRestrictedTracking( false );
			dmo.startAutoEventService( );		
		}
		catch( Exception ex )
		{			
			// A failed construction is only logged; the three log calls below still run and each
			// goes through getInstance, which tries construction again.
			Log.e( "DMOAnalyticsEngine", "DMO Init Failed: "+ex.toString());			
		}			
		logApplicationOnStart();
		logPlayerInfo();
		logUserInfo();
	}
	
	private static void logApplicationOnStart()
	{
		// Before initialize has stored an activity, lifecycle events are silently dropped.
		if(_activity != null )		
		{
			_activity.runOnUiThread( new Runnable() {			
				@Override
				public void run() {
					DMOAnalytics sharedManager = getInstance();						
					if( sharedManager != null ){					
						try{
						sharedManager.logAnalyticsEventAppStart();
						}catch(Exception e)
						{
							e.printStackTrace();
						}
					}										
				}
			});
		}	
	}
	
	public static void logApplicationOnFinish()
	{		
		if(_activity != null )
		{
			_activity.runOnUiThread( new Runnable() {
				
				@Override
				public void run() {					
					DMOAnalytics sharedManager = getInstance();				
					if( sharedManager != null ){	
						// The end event is logged before stop, while the manager is still running.
						sharedManager.logAnalyticsEventAppEnd();
						sharedManager.stop();
					}					
					
				}
			});			
		}		
	}
	
	public static void logApplicationOnPause()
	{
		if(_activity != null )
		{
			_activity.runOnUiThread( new Runnable() {
				
				@Override
				public void run() {					
					DMOAnalytics sharedManager = getInstance();				
					if( sharedManager != null ){					
						try{
							sharedManager.logAnalyticsEventAppBackground();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					
				}
			});			
		}		
	}
	
	public static void logApplicationOnResume()
	{
		if(_activity != null )
		{
			_activity.runOnUiThread( new Runnable() {
				
				@Override
				public void run() {					
					DMOAnalytics sharedManager = getInstance();				
					if( sharedManager != null ){					
						try{
							sharedManager.logAnalyticsEventAppForeground();
						}catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					
				}
			});			
		}		
	}	
	
	// Returns the shared analytics manager, creating one if none exists yet
	public static DMOAnalytics getInstance( )
	{
				
		// The library lookup is relied on to throw when no shared manager exists yet; the catch
		// path builds one from the stored fields with debug logging off, unlike initialize.
		DMOAnalytics am;		
		try{
			am = DMOAnalytics.sharedAnalyticsManager();
			Log.d("Analytics", "DMOAnalyticsEngine.getInstance( Already inited, grabbing shared instance!)" );
		}
		catch( Exception ex )
		{
			Log.d("Analytics", "DMOAnalyticsEngine.getInstance( Initializing DMOAnaylitics )" );
			am = new DMOAnalytics( m_context, m_applicationKey, m_applicationSecret );
			am.setDebugLogging( false );
			am.setCanUseNetwork(true);
			am.setRestrictedTracking( false );
			am.startAutoEventService();		
					
		}
		return am;
	}
	
	public static void logEvent( String name, String context  )
	{		
		Log.d("DMOAnalyticsEngine", "logEvent");
		DMOAnalytics sharedManager = getInstance();		
		// An empty context string selects a plain event; anything else is parsed as JSON, so
		// "{\"level\":3}" becomes a context with level 3, while malformed text is printed and the
		// event is not sent.
		if(context.length() == 0){
			Log.d("DMOAnalyticsEngine", "NO CONTEXT - logEvent - name: "+name+" context: "+context);
			sharedManager.logAnalyticsEvent(name);
		}			
		else{
			try{
				Log.d("DMOAnalyticsEngine", "CONTEXT - logEvent - name: "+name+" context: "+context);
				sharedManager.logAnalyticsEventWithContext(name, new JSONObject(context));
			}catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
	}	
	
	
	static public void logPlayerInfo()
	{			
	   JSONObject context = new JSONObject(  );
	   
	   try {
			  // Fixed literal values are sent for both ids; if a put throws, the event is still
			  // sent with whatever keys were already added.
			  context.put( "device_id", "NULL" );
			  context.put( "player_id", "NULL" );
	   } catch( JSONException e ) 
	   {
			  android.util.Log.e( "Analytics", "JSON Error: " + e.toString() );
	   }
	   DMOAnalytics sharedManager = getInstance();
	   // This uses logEventWithContext, whereas logDefaultAnalyticsCall sends the same event name
	   // through logAnalyticsEventWithContext.
	   sharedManager.logEventWithContext( "player_info", context );	   
	}
	
	
	static public void logUserInfo()
	{
		JSONObject context = new JSONObject();		   
		   try {
				  context.put( "device_id", "NULL" );
				  context.put( "user_id", "NULL" );
				  context.put( "user_id_domain", "NULL" );
				  context.put( "user_profile", "NULL" );		  
		   } catch( JSONException e ) 
		   {
			  android.util.Log.e( "Analytics", "JSON Error: " + e.toString() );
		   }
		   DMOAnalytics sharedManager = getInstance();
		   sharedManager.logEventWithContext( "user_info", context );	   
	}
	
	static public void setAnalyticsCanUseNetwork(boolean enabled)
	{
		DMOAnalytics sharedManager = getInstance();
		if(sharedManager != null)
		{
			try{
				// Network use can be switched at runtime; library exceptions are logged here and
				// not passed to the caller.
				sharedManager.setCanUseNetwork(enabled);
			}catch(Exception ex)
			{
				Log.d("DMOAnalyticsEngine", "setAnalyticsCanUseNetwork exception "+ex.getLocalizedMessage());
			}
		}
	}
	static public void shutdown()
	{
		Log.d("DMOAnalyticsEngine", "shutdown");
		DMOAnalytics d = getInstance();
		 if( d != null ){
	            try{
	                // Stops the manager without logging an app-end event, unlike
	                // logApplicationOnFinish.
	                d.stop();
	            }
	            catch( Exception ex ){
	            	Log.d("DMOAnalyticsEngine", "DMOAnalytics shutdown exception " + ex.getLocalizedMessage());
	            }
	        }
	} 
	static public void logDefaultAnalyticsCall()
	{
		Log.d("DMOAnalyticsEngine", "logDefaultAnalyticsCall");
		  DMOAnalytics d = getInstance();
		  if( d != null ){
			  try{
				  // Both events share one try block, so an exception while building or sending the
				  // first skips the second.
				  JSONObject context1 = new JSONObject(  );
				  context1.put( "device_id", "" );
				  context1.put( "player_id", "" );
				  d.logAnalyticsEventWithContext( "player_info", context1 );
				  
				  JSONObject context2 = new JSONObject();
				  context2.put( "device_id", "" );
				  context2.put( "user_id", "" );
				  context2.put( "user_id_domain", "" );
				  context2.put( "user_profile", "" );
				  d.logAnalyticsEventWithContext( "user_info", context2 );
			  }	  
			  catch( Exception ex )
			  {
				  Log.d("DMOAnalyticsEngine", "DMOAnalytics logDefaultAnalyticsCall exception " + ex.getLocalizedMessage());
			  }  
		  }
	}
}
