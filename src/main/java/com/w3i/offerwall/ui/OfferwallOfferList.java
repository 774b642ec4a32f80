/*
 * Shows the offers held by OfferManager as a scrolling vertical list of rows, each an OfferwallRow
 * under a separator image, optionally ending in a load-more button. The ScrollView holds one
 * vertical LinearLayout, and every row and the button are added to that inner layout. A row keeps
 * its offer's index as its tag. Clicking it records the offer as selected, then either opens a
 * description screen or saves the click on the server behind a progress dialog, and finally fires
 * the offer wall's close listener. clear empties the inner layout for a rebuild, while release
 * also drops the shared separator and detaches the layout.
 */
package com.w3i.offerwall.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.w3i.common.Log;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.ImageService;
import com.w3i.offerwall.manager.OfferClickManager;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.manager.SelectedCurrencyManager;

public class OfferwallOfferList extends ScrollView {

	/**
	 * These ids are reused inside every OfferRow and LoadMore; they only need to be distinct
	 * within each of those RelativeLayouts, where the content is placed BELOW the separator id.
	 */
	public static int ID_SEPARATOR=10000;
	public static int ID_ROW=10001;
	
	public static int ID_LIST=10002;
	
	
	
	/**
	 * Loaded once in init and set as the background of every row's and button's separator.
	 */
	private Drawable separator=null;
	private LinearLayout layout=null;

	private DeviceScreenSize screenSize=null;
	private LoadMore loadMore=null;
	
	/**
	 * Kept so showProgressDialog opens at most one dialog at a time and dismissProgressDialog
	 * closes that same one.
	 */
	private ProgressDialog progressDialog = null;
	
	private int COLOR_LAYOUT=Color.WHITE;
	 
	
	public OfferwallOfferList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OfferwallOfferList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public OfferwallOfferList(Context context) {
		super(context);
	}	
	
	public OfferwallOfferList(Context context, DeviceScreenSize screenSize) {
		super(context);
		this.screenSize=screenSize;
		init(context, screenSize);
	}

	
	//-------------------------------------------------------------
	private void init(Context context, DeviceScreenSize screenSize) {
		
		// rowHeight and the load-more sizes are declared at the end of the class, but as field
		// initializers they are already built before this constructor body runs.
		ScreenDependendSize.setScreensizes(
				screenSize,
				rowHeight,
				loadMoreHeight,
				loadMoreWidth);		
		
		separator= new ImageService().getDrawableImage(context, "line.png");
		layout=new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setId(ID_LIST);
		
		setBackgroundColor(COLOR_LAYOUT);
		
		// The LinearLayout is the ScrollView's only direct child; rows and the button are added to
		// it, not to the ScrollView.
		addView(layout);
	}
	
	
	public void addRow(int row, boolean first) {
		OfferBasic offerBasic = OfferManager.getInstance().get(row);
		
		OfferRow offerRow = new OfferRow(getContext());
		FrameLayout.LayoutParams layoutParams;
		// the first row has no separator above it
		if (first) {
			offerRow.sep.setVisibility(View.GONE);
			// It is also 3 shorter, the bottom margin setViews gives each separator; with
			// rowHeight.size 80 the first row is 77 high and later rows 80.
			layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight.size-3);
		}
		else
			layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight.size);
		offerRow.setLayoutParams(layoutParams);
		
		layout.addView(offerRow);
				
		offerRow.setData(offerBasic);
	
		// add click handler:
		offerRow.setTag(row);
		offerRow.setClickable(true);
		offerRow.setOnClickListener(new View.OnClickListener() {
			// synchronized locks only this row's own listener object; what stops a second click on
			// any row is the shared OfferClickManager state set just below.
			public synchronized void onClick(View v) {
				
				if (!OfferClickManager.isClickDisabled()) {
					OfferClickManager.disableClick();
					
					int rowIndex = (Integer)v.getTag();
					OfferBasic offerBasic = OfferManager.getInstance().get(rowIndex);
					if (offerBasic != null) {
						// store selected offer in OfferManager
						OfferManager.getInstance().setSelectedOffer(offerBasic);
						// The currency chosen in the sorting bar is copied onto the offer before
						// it is passed on.
						offerBasic.setSelectedCurrencyIndex(SelectedCurrencyManager.getInstance().getSelectedCurrencyIndex());
						
						// A non-blank conversion message opens the description screen and
						// re-enables clicks at once; otherwise the click is saved on the server
						// while the progress dialog shows, closed when the task completes.
						if (offerBasic.getFullConversionActionMessage() != null && offerBasic.getFullConversionActionMessage().trim().length() > 0) {
							new ActivityManager().startOfferDescriptionActivity(getContext(), offerBasic);
							OfferClickManager.enableClick();
						}
						else {
							showProgressDialog();
							ServerRequestManager.getInstance().saveOfferClick(getContext(), offerBasic, new OnTaskCompletedListener() { 
								
						        public void onTaskCompleted(String result) {
									dismissProgressDialog();
						        }
							});
						}	
						// Runs on both paths, after the description screen is started or the save
						// request is sent.
						OfferwallLayout.fireOnCloseOfferwallListener();
						
						

					}
				}
			}
		});
		
	}
	
	public void addLoadMore(View.OnClickListener onLoadMore) {
		loadMore = new LoadMore(getContext());
		
		// Wrap-content height with a 5 bottom margin; the image inside is sized by loadMoreWidth
		// and loadMoreHeight.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, 5);
		loadMore.setLayoutParams(layoutParams);
		loadMore.setOnClickListener(onLoadMore);
		
		layout.addView(loadMore);
	}
	
	/**
	 * Releases the button, detaches its listener and removes it from the list; a no-op when no
	 * button is shown.
	 */
	public void removeLoadMore() {
		if (loadMore != null) {
			loadMore.release();
			loadMore.setOnClickListener(null);
			layout.removeView(loadMore);
			loadMore = null;
		}
	}
	
	/**
	 * Same teardown as clear, but it also drops the shared separator and removes the inner layout
	 * from the ScrollView, leaving nothing on screen.
	 */
	public void release() {
		try {
			separator = null;
			
			View child = null;
			// Each child loses its click listener and is released before any child is removed;
			// removal waits until after the loop so indexes stay valid while iterating.
			for (int i=0; i < layout.getChildCount(); i++) {
				child = layout.getChildAt(i);
				if (child instanceof OfferRow) {
					OfferRow offerRow = (OfferRow)child;
					offerRow.setOnClickListener(null);
					offerRow.release();
				}
				else if (child instanceof LoadMore) {
					LoadMore loadMoreView = (LoadMore)child;
					loadMoreView.setOnClickListener(null);
					loadMoreView.release();
					loadMore = null;

				}
			}
			layout.removeAllViews();
			removeView(layout);
		}
		catch (Exception e) {
			Log.d("OfferwallOfferList: Unexpected exception caught while releasing.");
			e.printStackTrace();
		}
	}
	
	public void clear() {
		View child = null;
		// Same per-child walk as release, but the inner layout stays attached so addRow can refill
		// it.
		for (int i=0; i < layout.getChildCount(); i++) {
			child = layout.getChildAt(i);
			if (child instanceof OfferRow) {
				OfferRow offerRow = (OfferRow)child;
				offerRow.setOnClickListener(null);
				offerRow.release();
			}
			else if (child instanceof LoadMore) {
				LoadMore loadMoreView = (LoadMore)child;
				loadMoreView.setOnClickListener(null);
				loadMoreView.release();
				// Nulled because the button is removed with the other children, so a later
				// removeLoadMore finds nothing to do.
				loadMore = null;

			}
		}
		layout.removeAllViews();
	}
	
	
	//---------------------------------------------------------------
	// load more:
	public class LoadMore extends RelativeLayout {
		
		private ImageView row=null;
		private ImageView sep=null;
		
		public LoadMore(Context context) {
			super(context);
			createControls(context);
			setViews();
		}	
		
		private void createControls(Context context) {
			row=new ImageView(context);
			sep=new ImageView(context);

			row.setId(ID_ROW);
			sep.setId(ID_SEPARATOR);
			
			addView(sep);
			addView(row);
		}

		private void setViews() {
			
			LayoutParams params=null;
			
			params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			params.addRule((RelativeLayout.ALIGN_PARENT_TOP));
			params.setMargins(0, 0, 0, 3);	
			sep.setLayoutParams(params);
			
			sep.setBackgroundDrawable(separator);

			
			
			// The button image has a fixed screen-dependent width and height and is centred under
			// the separator.
			params=new RelativeLayout.LayoutParams(loadMoreWidth.size, loadMoreHeight.size);
			params.addRule((RelativeLayout.BELOW), ID_SEPARATOR);
			params.addRule((RelativeLayout.CENTER_HORIZONTAL));
			row.setLayoutParams(params);
			
			
			row.setImageDrawable(new ImageService().getDrawableImage(
					getContext(), 
					"load_more_btn.png"));

		}
		
		/**
		 * Clears both images before removing the child views.
		 */
		public void release() {
			
			if(sep!=null)
				sep.setBackgroundDrawable(null);
			if(row != null)
				row.setImageDrawable(null);
			
			removeAllViews();
		}

		
	};
	//--------------------------------------------------------------------------
	
	
	
	//--------------------------------------------------------------------------
	public class OfferRow extends RelativeLayout {

		private OfferwallRow row=null;
		private ImageView sep=null;
		
		public OfferRow(Context context) {
			super(context);
			createControls(context);
			setViews();
		}
		
		private void createControls(Context context) {
			// Each row builds its OfferwallRow with the screen size the list was created with.
			row=new OfferwallRow(getContext(), screenSize);
			sep=new ImageView(context);

			row.setId(ID_ROW);
			sep.setId(ID_SEPARATOR);
			
			addView(sep);
			addView(row);
		}

		private void setViews() {
			LayoutParams params=null;
			
			params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			params.addRule((RelativeLayout.ALIGN_PARENT_TOP));
			params.setMargins(0, 0, 0, 3);	
			sep.setLayoutParams(params);
			
			sep.setBackgroundDrawable(separator);
			
			params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			params.addRule((RelativeLayout.BELOW), ID_SEPARATOR);
			
			row.setLayoutParams(params);
		}
		
		public void setData(OfferBasic data) {
			row.settingListData(data);
		}
		
		public void release() {
			if(sep != null)
				sep.setBackgroundDrawable(null);
			if(row != null)
				row.release();
			
			removeAllViews();
		}
	}
	
	//-----------------------------------------------------------
	// progress dialog
	public void showProgressDialog() {
		// Reuses an open dialog rather than stacking a second one.
		if(progressDialog == null)
			progressDialog = DialogManager.getInstance().showProgressDialog(this.getContext());
	}
	
	public void dismissProgressDialog() {
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	//------------------------------------------------------------------------------------------
	
	private ScreenDependendSize rowHeight=new ScreenDependendSize(60,80,80,80);
	/**
	 * Like rowHeight, these hold four candidate sizes each that init resolves through
	 * ScreenDependendSize.setScreensizes before any row or button reads size.
	 */
	private ScreenDependendSize loadMoreHeight=new ScreenDependendSize(30,35,40,45);
	private ScreenDependendSize loadMoreWidth=new ScreenDependendSize(100,110,125,140);
	
}
