/*
 * Bridges a Unity game and the Chartboost SDK in both directions. Unity calls the public methods,
 * which post SDK calls to the activity's UI thread, and the SDK reports events through the
 * delegate methods, which forward them to the "ChartBoostAndroidManager" game object with
 * UnitySendMessage. The Unity player class, its currentActivity field and its UnitySendMessage
 * method are found by reflection when the object is built. Without them, the class falls back to
 * the public _activity field and writes messages to the log instead. init must run first, since
 * every other call uses _chartboost, which only init assigns.
 */
package com.ixsafen;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ChartBoostPlugin implements ChartboostDelegate
{
	/**
	 * Created lazily by instance() on first call and kept in this static field.
	 */
	private static ChartBoostPlugin _instance;
	public static ChartBoostPlugin instance()
	{
		if( _instance == null )
			_instance = new ChartBoostPlugin();
		return _instance;
	}
	
	/**
	 * These three reflective handles share one try block, so a failed lookup leaves it and every
	 * later handle null. For example, a missing class leaves all three null, and a missing field
	 * leaves the method null too.
	 */
	private Class<?> _unityPlayerClass;
	private Field _unityPlayerActivityField;
	/**
	 * Fallback that getActivity returns only when the reflective read of currentActivity is
	 * unavailable or throws.
	 */
	public Activity _activity;
	private Method _unitySendMessageMethod;
	/**
	 * Null until init's posted runnable has run on the UI thread.
	 */
	private Chartboost _chartboost;
	
	
	public ChartBoostPlugin()
	{
        try
        {
            _unityPlayerClass = Class.forName( "com.unity3d.player.UnityPlayer" );
            _unityPlayerActivityField = _unityPlayerClass.getField( "currentActivity" );
            _unitySendMessageMethod = _unityPlayerClass.getMethod( "UnitySendMessage", String.class, String.class, String.class );
        }
        catch( ClassNotFoundException e )
        {
            Log.i( "Prime31", "could not find UnityPlayer class: " + e.getMessage() );
        }
        catch( NoSuchFieldException e )
        {
            Log.i( "Prime31", "could not find currentActivity field: " + e.getMessage() );
        }
        catch( Exception e )
        {
            Log.i( "Prime31", "unkown exception occurred locating UnityPlayer.currentActivity: " + e.getMessage() );
        }
	}
	
	
    private Activity getActivity()
    {
    	if( _unityPlayerActivityField != null )
    	{
	        try
	        {
	            // currentActivity is a static field, so the object argument is ignored. A value
	            // that is not an Activity throws ClassCastException, which the catch below logs.
	            return (Activity)_unityPlayerActivityField.get( _unityPlayerClass );
	        }
	        catch( Exception e )
	        {
	            Log.i( "Prime31", "error getting currentActivity: " + e.getMessage() );
	        }
    	}
    	
    	// Reached both when the field was never found and when reading it failed. This may return
    	// null, and the callers then throw at runOnUiThread.
    	Log.i( "Prime31", "returning _activity directly" );
    	return _activity;
    }
    
    
    private void UnitySendMessage( String gameObject, String method, String message )
    {
        // Send the message via reflection or just log it out
        if( _unitySendMessageMethod != null )
        {
            try
            {
                // The null receiver works because UnitySendMessage is static. Exceptions thrown
                // inside it arrive wrapped as InvocationTargetException and are only logged.
                _unitySendMessageMethod.invoke( null, gameObject, method, message );
            }
            catch( IllegalArgumentException e )
            {
                Log.i( "Prime31", "could not find UnitySendMessage method: " + e.getMessage() );
            }
            catch( IllegalAccessException e )
            {
                Log.i( "Prime31", "could not find UnitySendMessage method: " + e.getMessage() );
            }
            catch( InvocationTargetException e )
            {
                Log.i( "Prime31", "could not find UnitySendMessage method: " + e.getMessage() );
            }
        }
        else
        {
            // Without Unity, an event only shows up in the log, e.g. "UnitySendMessage:
            // ChartBoostAndroidManager, didCacheMoreApps, ".
            Log.i( "Prime31", "UnitySendMessage: " + gameObject + ", " + method + ", " + message );
        }
    }
    
    
	/**
	 * The arguments are final so the runnable can capture them. getActivity is called again inside
	 * run, so the activity current at run time is used.
	 */
	public void init( final String appId, final String appSignature )
	{
        getActivity().runOnUiThread( new Runnable()
        {
        	public void run()
        	{
        		_chartboost = Chartboost.sharedChartboost();
        		// Passing this as the delegate is what routes SDK events to the callbacks below.
        		_chartboost.onCreate( getActivity(), appId, appSignature, ChartBoostPlugin.this );
        		_chartboost.install(); // Set up Chartboost instance for use
        	}
        } );
	}
	
	
    public void cacheInterstitial( final String location )
    {
        getActivity().runOnUiThread( new Runnable()
        {
        	public void run()
        	{
        		// A null or empty location selects the SDK's no-argument overload.
        		if( location != null && location.length() > 0 )
        			_chartboost.cacheInterstitial( location );
        		else
        			_chartboost.cacheInterstitial();
        	}
        } );
    }
    
    
    /**
     * Runs on the calling thread, not the UI thread, so calling it right after init can still find
     * _chartboost null and throw.
     */
    public boolean hasCachedInterstitial( String location )
    {
    	if( location != null && location.length() > 0 )
    		return _chartboost.hasCachedInterstitial( location );
    	return _chartboost.hasCachedInterstitial();
    }
    
    
    public void showInterstitial( final String location )
    {
        getActivity().runOnUiThread( new Runnable()
        {
        	public void run()
        	{
        		if( location != null && location.length() > 0 )
        			_chartboost.showInterstitial( location );
        		else
        			_chartboost.showInterstitial();
        	}
        } );
    }
    
    
    public void cacheMoreApps()
    {
        getActivity().runOnUiThread( new Runnable()
        {
        	public void run()
        	{
        		_chartboost.cacheMoreApps();
        	}
        } );
    }
    
    
    public boolean hasCachedMoreApps()
    {
    	return _chartboost.hasCachedMoreApps();
    }
    
    
    public void showMoreApps()
    {
        getActivity().runOnUiThread( new Runnable()
        {
        	public void run()
        	{
        		_chartboost.showMoreApps();
        	}
        } );
    }

    
	/***************************************************************************************************************************************************
	 * Boilerplate ChartBoostDelegate
	 ***************************************************************************************************************************************************/

	@Override
	public boolean shouldRequestInterstitial( String location )
	{
		// Returns true, so every interstitial request is approved whatever the location.
		return true;
	}


	@Override
	public boolean shouldDisplayInterstitial( String location )
	{
		return true;
	}


	@Override
	public boolean shouldRequestInterstitialsInFirstSession()
	{
		return true;
	}

	@Override
	public void didFailToLoadInterstitial( String location )
	{
        // The failing location is passed on as the message string.
        UnitySendMessage( "ChartBoostAndroidManager", "didFailToLoadInterstitial", location );
	}


	@Override
	public void didCacheInterstitial( String location )
	{
        UnitySendMessage( "ChartBoostAndroidManager", "didCacheInterstitial", location );
	}


	@Override
	public void didCacheMoreApps()
	{
        // No location exists for More Apps events, so the message is empty.
        UnitySendMessage( "ChartBoostAndroidManager", "didCacheMoreApps", "" );		
	}


	@Override
	public void didClickInterstitial( String location )
	{
        // Click, close and dismiss all go to didFinishInterstitial. The Unity side tells them
        // apart only by the message "click", "close" or "dismiss".
        UnitySendMessage( "ChartBoostAndroidManager", "didFinishInterstitial", "click" );
	}


	@Override
	public void didClickMoreApps()
	{
        // Click and dismiss share didFinishMoreApps, but close goes to its own didCloseMoreApps.
        UnitySendMessage( "ChartBoostAndroidManager", "didFinishMoreApps", "click" );
	}


	@Override
	public void didCloseInterstitial( String location )
	{
        UnitySendMessage( "ChartBoostAndroidManager", "didFinishInterstitial", "close" );
	}


	@Override
	public void didCloseMoreApps()
	{
        UnitySendMessage( "ChartBoostAndroidManager", "didCloseMoreApps", "" );
	}


	@Override
	public void didDismissInterstitial( String location )
	{
        UnitySendMessage( "ChartBoostAndroidManager", "didFinishInterstitial", "dismiss" );
	}


	@Override
	public void didDismissMoreApps()
	{
        UnitySendMessage( "ChartBoostAndroidManager", "didFinishMoreApps", "dismiss" );
	}


	@Override
	public void didFailToLoadMoreApps()
	{
        UnitySendMessage( "ChartBoostAndroidManager", "didFailToLoadMoreApps", "" );
	}


	@Override
	public void didShowInterstitial( String location )
	{
        UnitySendMessage( "ChartBoostAndroidManager", "didShowInterstitial", location );
	}


	@Override
	public void didShowMoreApps()
	{
        UnitySendMessage( "ChartBoostAndroidManager", "didShowMoreApps", "" );		
	}


	@Override
	public boolean shouldDisplayLoadingViewForMoreApps()
	{
		return true;
	}


	@Override
	public boolean shouldRequestMoreApps()
	{
		return true;
	}


	@Override
	public boolean shouldDisplayMoreApps()
	{
		return true;
	}
}
