/*
 * Builds the offer-history screen as a vertical stack of a top bar, a history table and a bottom
 * bar, and fetches history from the server to fill the table. downloadHistory empties the
 * HistoryManager singleton and then calls getHistory. getHistory shows either a no-network dialog
 * or a progress dialog and sends the request. When the request completes with a non-null result,
 * the items held by HistoryManager are handed to the table. The progress field is shared by the
 * fetch, loadHistory, dismissProgressDialog and release, and any of them may dismiss it.
 */
package com.w3i.offerwall.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.Log;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.business.GetOfferHistoryResponseData;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.HistoryManager;
import com.w3i.offerwall.manager.ItemManager;

public class HistoryLayout extends LinearLayout
{
	private ProgressDialog progress = null;
	private OfferwallTopBar topBar = null;
	private HistoryTable table = null;
	private OfferwallBottomBar bottomBar = null;
	
	private ScreenDependendSize topbarHeight = new ScreenDependendSize(40, 40, 40, 40);
	private ScreenDependendSize bottomBarHeight = new ScreenDependendSize(25, 35, 40, 40);
	
	public static final int ID_TOPBAR = 2342;
	public static final int ID_TABLE = 1321;
	public static final int ID_BOTTOMBAR = 5454;

	public HistoryLayout(Context context, DeviceScreenSize screenSize) 
	{
		super(context);

		// init must run before setupLayouts, because setupLayouts reads topbarHeight.size and
		// bottomBarHeight.size, and those fields are first handed to setScreensizes here together
		// with the screen size.
		init(screenSize);
		createViews(context, screenSize);
		setupLayouts();
		setupViews();
	}
	
	private void init(DeviceScreenSize screenSize)
	{
		ScreenDependendSize.setScreensizes(screenSize, topbarHeight, bottomBarHeight);	
	}
	
	private void createViews(Context context, DeviceScreenSize screenSize)
	{
		topBar = new OfferwallTopBar(context, screenSize);
		table = new HistoryTable(context, screenSize);
		bottomBar = new OfferwallBottomBar(context, screenSize);
		
		topBar.setId(ID_TOPBAR);
		table.setId(ID_TABLE);
		bottomBar.setId(ID_BOTTOMBAR);
		
		addView(topBar);
		addView(table);
		addView(bottomBar);
	}
	
	public void dismissProgressDialog()
	{
		if(progress != null)
		{
			progress.dismiss();
			progress = null;
		}
	}
	
	private void setupLayouts()
	{
		// The three child weights, 0.1 + 99.8 + 0.1, add up to this sum of 100. The table gets
		// nearly all of the weighted space, while the bars are sized mainly by their fixed
		// heights.
		setWeightSum(100);
		setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams topBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, topbarHeight.size, 0.1f);
		topBar.setLayoutParams(topBarParams);
		
		LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 99.8f);
		table.setLayoutParams(tableParams);
		
		LinearLayout.LayoutParams bottomBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, bottomBarHeight.size, 0.1f);
		bottomBar.setLayoutParams(bottomBarParams);
	}
	
	private void setupViews()
	{
		topBar.setHistorySelected();
		
		setBackgroundColor(Color.WHITE);
		
		// A load-more click calls getHistory directly rather than downloadHistory, so
		// HistoryManager is not cleared before the next request.
		table.setOnLoadMore(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				getHistory();
			}
		});
	}

	/**
	 * The progress dialog is dismissed before the table is rebuilt. The fetch callback passes
	 * HistoryManager.getInstance() here.
	 */
	public void loadHistory(ItemManager<GetOfferHistoryResponseData> historyList)
	{
		try
		{
			if(progress != null)
			{
				progress.dismiss();
				progress = null;
			}
			
			if(table != null)
			{
				table.loadHistory(historyList);
			}
		}
		catch(Exception e)
		{
			Log.d("HistoryLayout: Unexpected exception caught in loadHistory().");
			e.printStackTrace();
		}
	}
	
	/**
	 * Once the children are nulled, setOnRewardClick, setOnCloseClick and setOnLoadMore no longer
	 * do anything.
	 */
	public void release()
	{
		try
		{
			if(topBar != null)
			{
				topBar.release();
				topBar = null;
			}
			
			if(table != null)
			{
				table.release();
				table = null;
			}
			
			if(bottomBar != null)
			{
				bottomBar.release();
				bottomBar = null;
			}
			
			if(progress != null)
			{
				progress.dismiss();
				progress = null;
			}	
			
			removeAllViews();
		}
		catch(Exception e)
		{
			Log.d("HistoryLayout: Unexpected exception caught in release().");
			e.printStackTrace();
		}
	}
	
	public void downloadHistory() 
	{
		try
		{
			// The manager is emptied first, so the following request starts from an empty history
			// instead of adding to the old one.
			HistoryManager.getInstance().clear();
			
			getHistory();		
		}
		catch(Exception e)
		{
			Log.d("HistoryLayout: Unexpected exception caught in downloadHistory().");
			e.printStackTrace();
		}
	}
	

	private void getHistory()
	{
		try
		{
			// With no connection, only the dialog is shown: no request is sent and no progress
			// dialog is opened.
			if(!NetworkConnectionManager.getInstance().isConnected())
			{
				DialogManager.getInstance().showNoNetrowkConnectivityDialog(getContext());
			}	
			else
			{
				progress = DialogManager.getInstance().showProgressDialog(getContext());
				ServerRequestManager.getInstance().getHistory(getContext(), new OnTaskCompletedListener() 
				{
					@Override
					public void onTaskCompleted(String result) 
					{
						try
						{
							if(result != null)
							{
								// A null result skips the reload, but the progress dialog is still
								// closed below.
								loadHistory(HistoryManager.getInstance());
							}
							
							// After a successful loadHistory, progress is already null. This
							// branch therefore only closes the dialog when the result was null.
							if(progress != null)
							{
								progress.dismiss();
								progress = null;
							}
						}
						catch(Exception e)
						{
							Log.d("HistoryLayout: Unexpected exception caught in getHistoy() onTaskCompleted().");
							e.printStackTrace();
						}
					}
				});
			}
		}
		catch(Exception e)
		{
			Log.d("HistoryLayout: Unexpected exception caught in getHistory().");
			e.printStackTrace();
		}
	}
	
	public void setOnRewardClick(View.OnClickListener listener)
	{
		if(topBar != null)
		{
			topBar.setRewardsListener(listener);
		}
	}
	
	public void setOnCloseClick(View.OnClickListener listener)
	{
		if(topBar != null)
		{
			topBar.setCloseListener(listener);
		}
	}
	
	/**
	 * The check is on topBar, not table; release() clears both, so after release this call does
	 * nothing.
	 */
	public void setOnLoadMore(View.OnClickListener listener)
	{
		// A listener passed here replaces the one setupViews installed, so a load-more click then
		// no longer triggers getHistory.
		if(topBar != null)
		{
			table.setOnLoadMore(listener);
		}
	}
}
