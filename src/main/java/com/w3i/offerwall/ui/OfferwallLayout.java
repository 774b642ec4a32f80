/*
 * Builds the offer wall screen from four child views stacked top to bottom: a top bar, a sorting
 * bar, the offer list and a bottom bar. It also drives loading offers into the list. Offers come
 * from the OfferManager singleton. downloadOffers and sort changes empty it and request a fresh
 * set from the server, while refresh and currency changes only rebuild rows from what it already
 * holds. The progress dialog lives in a field shared by the request callbacks,
 * dismissProgressDialog and release. Only the constructor taking a DeviceScreenSize creates the
 * children, and release nulls them again, so most public methods check them for null first.
 */
package com.w3i.offerwall.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.Log;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.enums.SortOrder;
import com.w3i.offerwall.listeners.OnCloseOfferwall;
import com.w3i.offerwall.listeners.ProcessCompleteListener;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.ItemManager;
import com.w3i.offerwall.manager.OfferDownloadParams;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.manager.SelectedCurrencyManager;

public class OfferwallLayout extends RelativeLayout {

	// layout ids:
	public final static int ID_TOPBAR=10;
	/**
	 * setViewLayout's BELOW and ABOVE rules refer to these ids, so createViews must give each
	 * child its id before the layout params are applied.
	 */
	public final static int ID_OFFER_LIST=11;
		
	
	public final static int ID_BOTTOM_BAR=12;	
	public final static int ID_SORTING_BAR=13;

	// children:
	private OfferwallTopBar topBar=null;
	private OfferwallOfferList offerList=null;
	private OfferwallBottomBar bottomBar=null;
	private SortingBar sortingBar=null;
	private ProgressDialog progress=null;
	
	/**
	 * Static, so one close listener is shared by every OfferwallLayout instance;
	 * OfferwallOfferList fires it after an offer row is clicked.
	 */
	private static OnCloseOfferwall onCloseOfferwall=null;
	
	// screen dependent size:
	private ScreenDependendSize topbarHeight=new ScreenDependendSize(40,40,40,40);
	/**
	 * Each ScreenDependendSize holds four candidate heights; init hands all three to
	 * setScreensizes with the device screen size before setViewLayout reads their size field.
	 */
	private ScreenDependendSize bottomBarHeight=new ScreenDependendSize(25,35,40,40);
	private ScreenDependendSize sortingBarHeight=new ScreenDependendSize(50,50,50,60);
	
	public OfferwallLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}	
	
	public OfferwallLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public OfferwallLayout(Context context) {
		super(context);
	}
	
	public OfferwallLayout(Context context, DeviceScreenSize screenSize) {
		super(context);
		
		Log.d("OfferwallLayout: screen size = " + screenSize.getDiagonalInches());
		
		// Order matters: sizes must be resolved before setViewLayout reads them, and the children
		// must exist with ids set before layout rules can name those ids.
		init(screenSize);
		createViews(context, screenSize);
		setViewLayout();
		setViewProperties();	
	}

	private void init(DeviceScreenSize screenSize) {
		ScreenDependendSize.setScreensizes(screenSize, 
				topbarHeight, 
				bottomBarHeight, 
				sortingBarHeight);
		
	}
	
	private void createViews(Context context, DeviceScreenSize screenSize) {
		topBar=new OfferwallTopBar(context, screenSize);
		offerList=new OfferwallOfferList(context, screenSize);
		bottomBar=new OfferwallBottomBar(context, screenSize);
		// sortByListener is a field initializer, which Java runs right after super(context) and
		// before this constructor body, so it is already set here.
		sortingBar=new SortingBar(context, sortByListener);
				
		topBar.setId(ID_TOPBAR);
		offerList.setId(ID_OFFER_LIST);
		bottomBar.setId(ID_BOTTOM_BAR);
		sortingBar.setId(ID_SORTING_BAR);
		
		addView(topBar);
		addView(sortingBar);
		addView(offerList);
		addView(bottomBar);
	}
	
	public void dismissProgressDialog() {
		if (progress!=null) {
			progress.dismiss();
			progress=null;
		}
		
	}
	
	
	//-------------------------------------------------------------------------------
	private void setViewLayout() {
		RelativeLayout.LayoutParams params;

		// top bar:
		params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, topbarHeight.size);
		params.addRule((RelativeLayout.ALIGN_PARENT_TOP));
		topBar.setLayoutParams(params);

		// offer list:
		params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// MATCH_PARENT height bounded by BELOW the sorting bar and ABOVE the bottom bar makes the
		// list fill exactly the gap between them.
		params.addRule((RelativeLayout.BELOW), ID_SORTING_BAR);
		params.addRule((RelativeLayout.ABOVE), ID_BOTTOM_BAR);
		offerList.setLayoutParams(params);	
		
		// bottom bar:
		params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, bottomBarHeight.size);
		params.addRule((RelativeLayout.ALIGN_PARENT_BOTTOM));
		bottomBar.setLayoutParams(params);		
		
		// sorting bar:
		params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, sortingBarHeight.size);
		params.addRule((RelativeLayout.BELOW), ID_TOPBAR);
		sortingBar.setLayoutParams(params);		
	}
	
	private void setViewProperties() {
		setBackgroundColor(Color.WHITE);
	}
	
	//-----------------------------------------------------------------------------------------
	public SortOrder getSortingOrder() {
		
		if(sortingBar != null)
			return(sortingBar.getSelectedSortOrder());
		else
			return null;
	}
	
	
	//-----------------------------------------------------------------------------------------
	
	public void addOffers() {
		try {
			ItemManager<OfferBasic> offers = OfferManager.getInstance();
			// A row is added for every offer the manager holds, from index 0 upward; only index 0
			// is passed as first, so only that row has no separator above it.
			if (offers.size() > 0) {
				boolean isFirst = true;
				for (int i=0; i < offers.size(); i++) {
					offerList.addRow(i, isFirst);
					isFirst=false;
				}
				
				// The load-more click fetches without clearing anything, and the success
				// callback's refresh then rebuilds every row, replacing this button.
				if (offers.hasMore()) {
					offerList.addLoadMore(new OnClickListener() {

						public void onClick(View v) {
							getQualifiedOffers();
						}
						
					});
				}
			}
		}
		catch (Exception e) {
			Log.d("OfferwallLayout: Unexpected exception caught in addOffers.");
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds rows from cached offers with no network request; once release has nulled offerList
	 * this does nothing, which also covers a download finishing after release.
	 */
	public void refresh() {
		if (offerList != null) {
			offerList.clear();
			addOffers();
		}
	}

	public void downloadOffers() {
		try {
			// first release existing offers:
			OfferManager.getInstance().clear();
			offerList.clear();
			
			getQualifiedOffers();
		}
		catch (Exception e) {
			Log.d("OfferwallLayout: Unexpected exception caught in downloadOffers().");
			e.printStackTrace();
		}
	}
	
	private void getQualifiedOffers() {
		try {
			// With no connection only a dialog is shown; no request is made and the progress field
			// is left untouched.
			if (!NetworkConnectionManager.getInstance().isConnected()) {
				DialogManager.getInstance().showNoNetrowkConnectivityDialog(getContext());
			}
			else {
				OfferDownloadParams params=OfferManager.getInstance().getDownloadParams(sortingBar.getSelectedSortOrder());
				progress = DialogManager.getInstance().showProgressDialog(getContext());
				// start download:
				ServerRequestManager.getInstance().getQualifiedOffers(
						getContext(), 
						params,  
						new ProcessCompleteListener() {
						
							public void onSuccess() {
								try {
									// progress is nulled after dismissing so dismissProgressDialog
									// or release later skip the already closed dialog.
									if (progress!=null) {
										progress.dismiss();
										progress=null;
									}
									
									refresh();
									
									if(sortingBar != null)
										sortingBar.notifyCurrenciesChanged();
								}
								catch (Exception e) {
									Log.d("OfferwallLayout: Unexpected exception caught in getQualifiedOffers() onSuccess().");
									e.printStackTrace();
								}
							}
							
							// On failure only the dialog is closed; the list stays as it was,
							// which after downloadOffers means empty.
							public void onFailure() {
								try {
									if (progress!=null) {
										progress.dismiss();
										progress=null;
									}
								}
								catch (Exception e) {
									Log.d("OfferwallLayout: Unexpected exception caught in getQualifiedOffers() onFailure().");
									e.printStackTrace();
								}
							}
						});	
			}
		}
		catch (Exception e) {
			Log.d("OfferwallLayout: Unexpected exception caught in getQualifiedOffers().");
			e.printStackTrace();
		}
	}

	
	//-----------------------------------------------------------------------------------------
	public void setHistoryListener(OnClickListener onHistoryClicked) {
		if (topBar!= null)
			topBar.setHistoryListener(onHistoryClicked);
	}
	
	public void setRewardsListener(OnClickListener onRewardsClicked) {
		if (topBar!= null)
			topBar.setRewardsListener(onRewardsClicked);
	}

	public void setCloseListener(OnClickListener onCloseClicked) {
		if (topBar!= null)
			topBar.setCloseListener(onCloseClicked);
	}
	
	//----------------------------------------------------------------------------------------
	
	public void setHistorySelected() {
		if (topBar!= null)
			topBar.setHistorySelected();
	}
	
	public void setRewardsSelected() {
		if (topBar!= null)
			topBar.setRewardsSelected();
	}

	//-----------------------------------------------------------------------------------------

	public void release() {
		// Children are released and nulled one by one, the progress dialog is closed, then all
		// views are detached; afterwards the null-guarded methods do nothing.
		try {
			if (topBar!= null) {		
				topBar.release();
				topBar=null;
			}
			
			if (offerList!= null) {
				offerList.release();
				offerList=null;
			}
			
			if (sortingBar!= null) {
				sortingBar.release();
				sortingBar=null;
			}
			
			if (bottomBar!= null) {
				bottomBar.release();
				bottomBar=null;
			}
			
			if (progress!= null) {
				progress.dismiss();
				progress=null;
			}
			
			removeAllViews();
		}
		catch (Exception e) {
			Log.d("OfferwallLayout: Exception caught while releasing.");
			e.printStackTrace();
		}
	}
	

	
	//---------------------------------------------------------------------------------------
	private SortByListener sortByListener=new SortByListener() {

		// A currency change stores the new index in SelectedCurrencyManager and rebuilds rows from
		// the offers already held, with no download.
		public void onCurrencyChange(int newIndex) {
			try {
				SelectedCurrencyManager.getInstance().setSelectedCurrencyIndex(newIndex);
				refresh();
			}
			catch (Exception e) {
				Log.d("OfferwallLayout: Unexpected exception caught in sortByListener onCurrencyChange.");
				e.printStackTrace();
			}
			
		}
	
		// A new sort order makes the loaded offers stale, so this follows the same
		// clear-then-fetch steps as downloadOffers.
		public void onSortSelectionChange(int newPos) {
			try {
				// clear existing offers first:
				offerList.clear();

				// clear OfferManager:
				OfferManager.getInstance().clear();
				
				getQualifiedOffers();
			}
			catch (Exception e) {
				Log.d("OfferwallLayout: Unexpected exception caught in sortByListener onSortSelectionChange.");
				e.printStackTrace();
			}
			
		}
		
	};

	public static void setOnCloseOfferwallListener(OnCloseOfferwall listener) {
		onCloseOfferwall = listener;
	}
	
	public static void fireOnCloseOfferwallListener() {
		if (onCloseOfferwall != null) {
			onCloseOfferwall.closeOfferwall();
		}
	}
	

	
}
