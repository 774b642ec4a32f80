/*
 * Shows one Inneractive banner ad over the Unity activity and reports ad events to a named Unity
 * game object. initialize must be called first to set the app id and the receiving object. The
 * public calls set _shouldBeVisible on the caller's thread, then post their view work to the
 * activity's UI thread. The banner is built once inside a full-screen layout added to the
 * activity, and afterwards it is only moved, shown or hidden. _metaData holds the optional request
 * parameters handed to the ad when it is created. onIaAdReceived uses _shouldBeVisible to decide
 * whether to relayout and notify Unity.
 */
package com.talsalor.inneractive;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.inneractive.api.ads.InneractiveAd;
import com.inneractive.api.ads.InneractiveAdListener;
import com.unity3d.player.UnityPlayer;

import java.util.Hashtable;

public class InneractivePlugin implements InneractiveAdListener
{
	private static final String TAG = "InneractivePlugin";
	
	private static InneractivePlugin _instance = null;
	public static InneractivePlugin instance()
	{
		if(_instance == null)
			_instance = new InneractivePlugin();
		return _instance;
	}
	
	/**
	 * displayBanner matches these two values exactly. Any other value is read as the pixel y
	 * coordinate of the banner's centre.
	 */
	public static final int POSITION_TOP = -10000;
	public static final int POSITION_BOTTOM = -10001;
	
	private String _appId;
	private String _msgObjectName;
	/**
	 * Written on the calling thread and read by onIaAdReceived, so a display request counts even
	 * before its posted runnable has run.
	 */
	private boolean _shouldBeVisible;
	/**
	 * Stays 0 until displayBanner's runnable runs, and 0 takes the pixel branch of refreshLayout.
	 */
	private int _requestedPosition;
	
	private Hashtable<InneractiveAd.IaOptionalParams, String> _metaData = null;	
	private LinearLayout _adLayout = null;
	private InneractiveAd _activeBannerAd = null;
	private int _adsPrepared = 0;
	
	private InneractivePlugin()
	{
		// Alignment defaults to centre. Values must be in this table before internalPrepareBanner
		// passes it to the ad constructor.
		_metaData = new Hashtable<InneractiveAd.IaOptionalParams, String>();
		
		//Default settings.
		_metaData.put(InneractiveAd.IaOptionalParams.Key_Alignment,String.valueOf(InneractiveAd.IaAdAlignment.CENTER));
	}
	
	public void initialize(String pGameObjectName, String pApplicationId)
	{		
		_msgObjectName = pGameObjectName;
		_appId = pApplicationId;
	}
	
	public void setUserDemographics(String pGender, int pAge)
	{
		// An empty gender or an age of zero or less removes the key, so an earlier value does not
		// linger. A null gender throws here. For example, ("", 0) clears both keys.
		if(pGender.length() > 0)
			_metaData.put(InneractiveAd.IaOptionalParams.Key_Gender, pGender);
		else
			_metaData.remove(InneractiveAd.IaOptionalParams.Key_Gender);
		if(pAge > 0)
			_metaData.put(InneractiveAd.IaOptionalParams.Key_Age, Integer.toString(pAge));
		else
			_metaData.remove(InneractiveAd.IaOptionalParams.Key_Age);
	}
	
	//This should only be used internally in this class on the UI thread!!
	private void internalPrepareBanner()
	{
		// The banner is built only once, because no shown code sets _activeBannerAd back to null.
		if (_activeBannerAd == null)
		{
			Log.d(TAG,"Preparing banner ad");
			
			//Figure out the constraints of the current device
			DisplayMetrics metrics = new DisplayMetrics();
			UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The shorter side is used, so the size choice is the same in either orientation. For
			// example, 800x1280 gives 800, which selects 728x90, 480 selects 468x60, and 320
			// selects 320x53.
			int screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
			
			//Set banner properties
			int width,height;
			if(screenWidth >= 728)
			{
				width = 728;
				height = 90;		
			}
			else if(screenWidth >= 468)
			{
				width = 468;
				height = 60;
			}
			else
			{
				width = 320;
				height = 53;
			}
			// The chosen size is written into _metaData just before the ad is constructed with
			// that table.
			_metaData.put(InneractiveAd.IaOptionalParams.Key_OptionalAdWidth, Integer.toString(width));
			_metaData.put(InneractiveAd.IaOptionalParams.Key_OptionalAdHeight, Integer.toString(height));
			
			//Create ad object
			_activeBannerAd = new InneractiveAd(UnityPlayer.currentActivity, _appId, InneractiveAd.IaAdType.Banner, 30, _metaData, this);
			_activeBannerAd.setGravity(Gravity.CENTER_HORIZONTAL);
			
			//Wrap it in a layout that makes sense for Unity
			if(_adLayout == null)
			{
				//This is a layout over the whole screen so the banner can go in any pos.
				LinearLayout ll = new LinearLayout(UnityPlayer.currentActivity);
				ll.setOrientation(LinearLayout.VERTICAL);
				// This outer layout fills the screen above Unity's content. refreshLayout later
				// sets its gravity to move the inner layout to the top or bottom.
				UnityPlayer.currentActivity.addContentView(ll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				
				//This is an inner layout that keeps the ad view centered, so it can be shifted around between top and bottom.
				_adLayout = new LinearLayout(UnityPlayer.currentActivity);
				_adLayout.setOrientation(LinearLayout.VERTICAL);
				_adLayout.setGravity(Gravity.CENTER);
				ll.addView(_adLayout);
			}
			
			//Make sure the actual ad object is part of the layout hierarchy.
			if(_activeBannerAd.getParent() == null)
			{
				// The parent check keeps the view from being added a second time.
				_adLayout.addView(_activeBannerAd);
			}
			
			// Starts hidden until refreshLayout or unhideBanner shows it.
			_adLayout.setVisibility(View.INVISIBLE);
			
			_adsPrepared++;
		}
	}
	
	/**
	 * The null check here runs on the calling thread, and internalPrepareBanner checks again on
	 * the UI thread. Two quick calls therefore still create only one banner.
	 */
	public void prepareBanner()
	{
		if(_activeBannerAd == null)
		{
			UnityPlayer.currentActivity.runOnUiThread(
					new Runnable()
					{
						@Override
						public void run()
						{
							internalPrepareBanner();
						}
					});
		}
	}
	
	/**
	 * Stays false until the posted preparation has run on the UI thread.
	 */
	public boolean hasPreparedBanner()
	{
		if (_activeBannerAd != null)
			return true;
		return false;
	}
	
	public void displayBanner(final int pVerticalPosition)
	{
		_shouldBeVisible = true;
		UnityPlayer.currentActivity.runOnUiThread(
				new Runnable()
				{
					@Override
					public void run()
					{
						if(_activeBannerAd == null)
							internalPrepareBanner(); //Prep an ad now if it hasn't been done previously
						
						// Checked again because creation happens inside internalPrepareBanner, and
						// the field is set only there.
						if (_activeBannerAd != null)
						{
							Log.d(TAG,"Displaying banner ad");
							
							_shouldBeVisible = true;
							_requestedPosition = pVerticalPosition;
							refreshLayout();
						}
					}
			});			
	}
	
	//Keeps the ad centered via the outer layout and positions the ad layout through its gravity and top margin.
	private void refreshLayout()
	{
		// Does nothing until a banner and its layout exist. This matters because onIaAdReceived
		// may call it too.
		if(_adLayout != null && _activeBannerAd != null)
		{			
			// Fresh params on each call replace the old ones, so a margin left from a pixel
			// position is cleared when switching to top or bottom.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			
			if(_requestedPosition == POSITION_TOP)
			{
				((LinearLayout)_adLayout.getParent()).setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
				lp.gravity = Gravity.CENTER_HORIZONTAL;
				lp.setMargins(0, 0, 0, 0);
			}
			else if(_requestedPosition == POSITION_BOTTOM)
			{
				((LinearLayout)_adLayout.getParent()).setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
				lp.gravity = Gravity.CENTER_HORIZONTAL;
				lp.setMargins(0, 0, 0, 0);
			}
			else
			{
				((LinearLayout)_adLayout.getParent()).setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
				lp.gravity = Gravity.CENTER_HORIZONTAL;
				// With position 400 and a banner 90 pixels high, the top margin is 400 - 45 = 355.
				// getHeight is 0 before the banner has been laid out, so the margin is then the
				// raw position.
				lp.setMargins(0, _requestedPosition - (_activeBannerAd.getHeight()/2), 0, 0);
			}
			
			Log.d(TAG,"Banner height: "+Integer.toString(_activeBannerAd.getHeight()));
			_adLayout.setLayoutParams(lp);
			
			_adLayout.setVisibility(View.VISIBLE);
			// The outer layout must lay out again for the new gravity and margin to take effect.
			_adLayout.getParent().requestLayout();
		}
	}
	
	/**
	 * Only hides the layout. The banner object is kept, so a later displayBanner reuses it without
	 * building a new one.
	 */
	private void internalDestroyBanner()
	{
		if(_adLayout != null)
		{
			_adLayout.setVisibility(View.INVISIBLE);
			_shouldBeVisible = false;
		}
	}
	
	//This actually does NOT destroy the ad view, only hides it.
	public void destroyBanner()
	{
		_shouldBeVisible = false;
		UnityPlayer.currentActivity.runOnUiThread(
				new Runnable()
				{
					@Override
					public void run()
					{
						internalDestroyBanner();
					}
			});
	}
	
	public void hideBanner()
	{
		_shouldBeVisible = false;
		UnityPlayer.currentActivity.runOnUiThread(
				new Runnable()
				{
					@Override
					public void run()
					{
						if(_activeBannerAd != null && _adLayout != null)
							_adLayout.setVisibility(View.INVISIBLE);
					}
			});
	}
	
	public void unhideBanner()
	{
		_shouldBeVisible = true;
		UnityPlayer.currentActivity.runOnUiThread(
				new Runnable()
				{
					@Override
					public void run()
					{
						// Shows the banner only if it is still attached to _adLayout.
						if(_activeBannerAd != null && _adLayout != null &&
						   _activeBannerAd.getParent() == _adLayout)
							_adLayout.setVisibility(View.VISIBLE);
					}
			});
	}
	
	private void sendUnityMessage(String pMethod, String pFormat, Object ...args)
	{
		// Callers pass "" as the format with no args, so every message sent is empty.
		String msg = String.format(pFormat,args);
		UnityPlayer.UnitySendMessage(_msgObjectName, pMethod, msg);
	}
	
	//
	// InneractiveAdListener implementation.
	//
	
	@Override
	public void onIaAdClicked()
	{
		Log.d(TAG,"Ad clicked");
		sendUnityMessage("AdClicked","");
	}

	@Override
	public void onIaAdExpand()
	{
		Log.d(TAG,"Ad expanded");
	}

	@Override
	public void onIaAdExpandClosed()
	{
		Log.d(TAG,"Ad unexpanded");
	}

	@Override
	public void onIaAdReceived()
	{
		Log.d(TAG,"Ad received");
		// When a banner is not meant to be visible, an arriving ad neither relayouts it nor sends
		// AdReceived.
		if(_shouldBeVisible)
		{
			sendUnityMessage("AdReceived","");
			refreshLayout();
		}
	}

	@Override
	public void onIaAdResize()
	{
		Log.d(TAG,"Ad resized");
	}

	@Override
	public void onIaAdResizeClosed()
	{
		Log.d(TAG,"Ad unresized");
	}

	@Override
	public void onIaDismissScreen()
	{
	}

	@Override
	public void onIaAdFailed()
	{
		Log.d(TAG,"Ad failed");
		// Failure is reported to Unity whatever the visibility state.
		sendUnityMessage("AdFailed","");
	}

	@Override
	public void onIaDefaultAdReceived()
	{
		Log.d(TAG,"Default ad received");
	}
}
