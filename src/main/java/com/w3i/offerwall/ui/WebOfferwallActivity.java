/*
 * Shows the web offerwall in a full-screen activity: a WebOfferwallWebView fills a RelativeLayout,
 * and a thin horizontal progress bar is laid over its top edge. The URL comes from the intent
 * extra "WebOfferwallUrl". The web view reports load progress, close requests and feedback
 * requests back through two listener objects. A static flag allows one live instance at a time,
 * and a second launch finishes itself in onCreate. A SessionManager session is started on resume
 * and ended on pause.
 */
package com.w3i.offerwall.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.w3i.offerwall.custom.views.WebOfferwallWebView;
import com.w3i.offerwall.interfaces.OnWebOfferwallEvent;
import com.w3i.offerwall.listeners.OnWebViewProgressChanged;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.util.SupportMailData;

public class WebOfferwallActivity extends Activity 
{
	public static final int LAYOUT_WEBVIEW_ID = 344324; 
	public static final int PROGRESS_BAR_HEIGHT = 7;
	
	/**
	 * Whether an instance of this activity is already showing
	 */
	private static boolean instantiated = false;
	
	/**
	 * Web offerwall url
	 */
	private String url;
	
	/**
	 * Layout that holds the web offerwall and
	 * progress bar
	 */
	private RelativeLayout layout;
	
	/**
	 * Displays the web offerall
	 */
	private WebOfferwallWebView webView;
	
	/**
	 * Indicates the loading progress
	 */
	private ProgressBar progressBar;
	
	/**
	 * Called when web offerwall close event is
	 * triggered
	 */
	private OnWebOfferwallEvent onOfferwallCloseListener = new OnWebOfferwallEvent()
	{
		@Override
		public void closeOfferwall() 
		{
			finish();
		}

		@Override
		public void sendFeedback() 
		{
			// Sending a support email
			new SupportMailData().sendEmail(WebOfferwallActivity.this);
		}
	};
	
	/**
	 * Listens for page loading progress
	 */
	private OnWebViewProgressChanged onProgressChanged = new OnWebViewProgressChanged()
	{
		public void progressChanged(WebView webView, int newProgress) 
		{
			// Example: progress 45 shows the bar at 45 of 100, while 0 or 100 resets and hides it,
			// so the bar disappears once a page finishes.
			if(newProgress > 0 && newProgress < 100)
			{
				if(progressBar != null)
				{
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
			}
			else if(progressBar != null)
			{
				progressBar.setProgress(0);
				progressBar.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// A launch while another instance is showing finishes at once and leaves webView null,
		// which onDestroy uses to tell the two cases apart.
		if(instantiated)
		{
			finish();
		}
		else
		{
			instantiated = true;
			
			url = getIntent().getStringExtra("WebOfferwallUrl");
			
			layout = new RelativeLayout(this);
			webView = new WebOfferwallWebView(this);
			
			progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
			// A maximum of 100 matches the 0 to 100 progress values the listener receives.
			progressBar.setMax(100);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			webView.setLayoutParams(params);
			webView.setId(LAYOUT_WEBVIEW_ID);
			webView.setBackgroundColor(Color.WHITE);
			
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, PROGRESS_BAR_HEIGHT);
			// Aligning the bar to the web view's top and adding it after the web view places the
			// 7-pixel bar over the top edge of the page.
			params.addRule(RelativeLayout.ALIGN_TOP, LAYOUT_WEBVIEW_ID);
			progressBar.setLayoutParams(params); 
		    
			layout.addView(webView);
			layout.addView(progressBar);
			
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		    
			setContentView(layout, lp);
			
			webView.setOnProgressChangedListener(onProgressChanged);
			webView.setOfferwallUrl(url);
			webView.setOnCloseOfferwall(onOfferwallCloseListener);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// When the web view has history to go back through, nothing happens here and the press is
		// not passed to super, so the activity stays open.
		if(!webView.canGoBack())
		{
			finish();
		}
	}
	
	/**
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	protected void onResume()
	{
		super.onResume();
		
		SessionManager.createSession();
		
		if(webView != null)
		{
			webView.onResume();
		}
	}
	
	/**
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	protected void onPause()
	{
		super.onPause();
		
		SessionManager.endSession();
	}
	
	/**
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		// Only the instance that showed resets the flag, not one that finished in onCreate().
		if(webView != null)
		{
			instantiated = false;
			webView.setOnCloseOfferwall(null);
			webView.destroy();
			webView = null;
		}
		
		if(layout != null)
		{
			layout.removeAllViews();
			layout = null;
		}
		
		SessionManager.createSession();
		
		super.onDestroy();
	}
}
