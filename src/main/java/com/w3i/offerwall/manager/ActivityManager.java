/*
 * Launches the offerwall's screens from whatever Context the caller passes: the complex video
 * offer, history, offer description, native and web offerwall activities by explicit intent, plus
 * an implicit view intent for a URL. Data reaches the new screen as intent extras, except the
 * offer description, which receives its offer through a static field set just before launch. Every
 * method catches any exception from building or starting the intent and only logs it, so a failed
 * launch never reaches the caller.
 */
package com.w3i.offerwall.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.w3i.common.Log;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.ui.ComplexVideoOfferActivity;
import com.w3i.offerwall.ui.HistoryActivity;
import com.w3i.offerwall.ui.OfferDescriptionActivity;
import com.w3i.offerwall.ui.OfferwallActivity;
import com.w3i.offerwall.ui.WebOfferwallActivity;

public class ActivityManager {

	/**
	 * The four extras are read back on the receiving side by these exact keys.
	 */
	public void startComplexVideoOfferActivity(Context applicationContext, String videoUrl, String actionUrl, String currencyId, long parentOfferID)
	{
		try 
		{
			Intent intent = new Intent(applicationContext, ComplexVideoOfferActivity.class);

			//starting from the application context requires a new task
			if (applicationContext.getApplicationContext() == applicationContext)
			{
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			//put as extra - 3 regular Strings, one long
			intent.putExtra("VideoURL", videoUrl);
			intent.putExtra("ActionURL", actionUrl);
			// Stored as a long extra, so it has to be read as a long, not an int.
			intent.putExtra("ParentOfferId", parentOfferID);
			// The currency id travels under the key "CurencyId", and the reading side must use
			// that exact spelling.
			intent.putExtra("CurencyId", currencyId);

			//start activity
			applicationContext.startActivity(intent);
		} 
		catch (Exception e) 
		{
			Log.e("ActivityManager: Unexpected exception caught in startComplexVideoOffer()" , e);
		}
	}
	
	public void startHistoryActivity(Context applicationContext)
	{
		try 
		{
			Intent intent =new Intent(applicationContext, HistoryActivity.class);
			// setFlags replaces all flags, but the intent is freshly built with none, so this
			// matches the addFlags used in the video offer launch.
			if ( applicationContext == applicationContext.getApplicationContext() )
			{
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			applicationContext.startActivity(intent);
		} 
		catch (Exception e) 
		{
			Log.e("ActivityManager: Unexpected exception caught in startHistoryActivty()" , e);
		}
	}
	
	public void startOfferDescriptionActivity(Context applicationContext, OfferBasic offer)
	{
		try 
		{
			Intent intent = new Intent(applicationContext, OfferDescriptionActivity.class);
			// Unlike the other explicit launches, a new task is requested for every context, not
			// just the application context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The offer is handed over by a static field rather than an extra, and it is assigned
			// before startActivity so it is in place when the activity starts.
			OfferDescriptionActivity.transitOffer = offer;
			applicationContext.startActivity(intent);
		} 
		catch (Exception e) 
		{
			Log.e("ActivityManager: Unexpected exception caught in startOfferDescriptionActivity()" , e);
		}
	}
	
	public void moveToMarket(Context appContext, String url)
	{
		try 
		{
			// No component is named, so the system picks a handler for the URL; if none exists,
			// startActivity throws ActivityNotFoundException, which the catch below logs.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(intent);			
		} 
		catch (Exception e) 
		{
			Log.e("ActivityManager: Unexpected exception caught in moveToMarket()" , e);
		}
	}
	
	public void startOfferwallActivity(Context applicationContext) 
	{
		try 
		{
			Intent intent = new Intent(applicationContext, OfferwallActivity.class);
			if (applicationContext == applicationContext.getApplicationContext()) 
			{
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			applicationContext.startActivity(intent);
		} 
		catch (Exception e) 
		{
			Log.e("ActivityManager: Unexpected exception caught in startOfferwallActivity()" , e);
		}
	}
	
	public void startWebOfferwallActivity(Context applicationContext, String webOfferwallUrl)
	{
		try 
		{
			Intent intent = new Intent(applicationContext, WebOfferwallActivity.class);
			// The URL travels under the key "WebOfferwallUrl".
			intent.putExtra("WebOfferwallUrl", webOfferwallUrl);
			if ( applicationContext == applicationContext.getApplicationContext() ) 
			{
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			applicationContext.startActivity(intent);
		} 
		catch (Exception e) 
		{
			Log.e("ActivityManager: Unexpected exception caught in startWebOfferwallActivity()" , e);
		}
	}
}
