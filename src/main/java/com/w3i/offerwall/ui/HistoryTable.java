/*
 * Shows offer-history entries as a scrollable table under a "History" title, with an optional
 * load-more image below the rows. loadHistory rebuilds the table on every call. releaseTable first
 * tears down the old rows and any load-more view. Then a header row is added, followed by a data
 * row and a separator row for each item, and a LoadMore when the list reports more items. The
 * inner row classes read the outer instance's drawables, resolved sizes and stored listener. The
 * constructor therefore loads drawables and resolves sizes before any view is built. Storing the
 * listener lets a LoadMore created later still receive it.
 */
package com.w3i.offerwall.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.w3i.common.Log;
import com.w3i.offerwall.business.GetOfferHistoryResponseData;
import com.w3i.offerwall.custom.views.ScrollingTextView;
import com.w3i.offerwall.manager.HistoryManager;
import com.w3i.offerwall.manager.ImageService;
import com.w3i.offerwall.manager.ItemManager;
import com.w3i.offerwall.util.Unbinder;

public class HistoryTable extends RelativeLayout 
{
	public static final int ID_MAIN_LAYOUT = 1000;
	public static final int ID_TITLE = 102;
	public static final int ID_SCROLL_VIEW = 100;
	public static final int ID_LOADMORE_BUTTON = 1033;
	public static final int ID_HEADER = 103;
	public static final int ID_TABLE = 104;
	public static final int ID_TABLE_ROW_NAME = 105;
	public static final int ID_TABLE_ROW_DATE = 106;
	public static final int ID_TABLE_ROW_REWARD = 107;
	public static final int ID_TABLE_ROW_STATUS = 108;
	public static final int ID_HEADER_TEXT = 1031;
	public static final int ID_HEADER_SEPARATOR = 1032;
	public static final int ID_TABLE_HEADER_NAME = 4546;
	public static final int ID_TABLE_HEADER_DATE = 4547;
	public static final int ID_TABLE_HEADER_REWARD = 4548;
	public static final int ID_TABLE_HEADER_STATUS = 4549;
	
	private static final int MARGIN_ROW_LEFT = 5;
	private static final int MARGIN_ROW_RIGHT = 5;
	
	/**
	 * Both colors are read once, when the class is first loaded, so every table and row made
	 * afterwards uses the same values.
	 */
	private static int historyTextColor = ThemeManager.getInstance().getColor(1005);
	private static int historyHeaderColumnTextColor = ThemeManager.getInstance().getColor(1006);
	
	private TextView title = null;
	private TableLayout table = null;
	private HistoryHeader header = null;
	private ScrollView scroller = null;
	private LinearLayout scrollContainer = null;
	private LoadMore loadMore = null;
	/**
	 * The listener is kept here so that a LoadMore created by a later loadHistory call picks it up
	 * in setViews.
	 */
	private View.OnClickListener loadMoreListener = null;
	
	/**
	 * Every SeparatorRow uses this one drawable as its background. release sets it to null.
	 */
	private Drawable devider = null;
	private Drawable loadMoreBackground = null;
	
	private ScreenDependendSize loadMoreHeight = new ScreenDependendSize(30, 30, 30, 30);
	private ScreenDependendSize loadMoreWidth = new ScreenDependendSize(100, 100, 100, 100);
	private ScreenDependendSize headerHeight = new ScreenDependendSize(25, 25, 25, 25);
	private ScreenDependendSize loadMoreTopMargin = new ScreenDependendSize(10, 10, 10, 10);

	public HistoryTable(Context context, DeviceScreenSize screenSize)
	{
		super(context);
		
		// The four sizes are resolved before any view is built, because HeaderItem and LoadMore
		// read their .size values when they are constructed.
		ScreenDependendSize.setScreensizes(screenSize, loadMoreHeight, loadMoreWidth, headerHeight, loadMoreTopMargin);
		devider = new ImageService().getDrawableImage(context, "line.png");
		loadMoreBackground = new ImageService().getDrawableImage(getContext(), "load_more_btn.png");
		
		setupLayout();
		
		// The title must come first, because the scroll view is placed BELOW ID_TITLE. The table
		// must follow the scroll view, because it is added to the scrollContainer created there.
		createTitle(context);
		createScrollView(context);
		createTable(context);
	}
	
	private void setupLayout()
	{
		setId(ID_MAIN_LAYOUT);
		
		setBackgroundColor(Color.WHITE);
	}
	
	private void createTitle(Context context)
	{
		title = new TextView(context);
		
		LayoutParams titleParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		title.setTextSize(18);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setText("History");
		title.setTextColor(historyHeaderColumnTextColor);
		title.setBackgroundColor(Color.parseColor("#f4f7f7"));
		title.setId(ID_TITLE);
		title.setLayoutParams(titleParams);
		
		addView(title);
	}
	
	private void createScrollView(Context context)
	{
		scroller = new ScrollView(context);
		
		LayoutParams scrollerParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		scrollerParams.addRule(RelativeLayout.BELOW, ID_TITLE);	
		scroller.setLayoutParams(scrollerParams);
		scroller.setId(ID_SCROLL_VIEW);

 		scrollContainer = new LinearLayout(context);
		scrollContainer.setOrientation(LinearLayout.VERTICAL);
		// The table weight of 99.9 plus the LoadMore weight of 0.1 matches this sum of 100, so the
		// load-more view gets only a sliver of any extra space.
		scrollContainer.setWeightSum(100);
		scroller.addView(scrollContainer);
		
		addView(scroller);
	}
	
	private void createTable(Context context)
	{
		table = new TableLayout(context);
		
		// All columns stretch, but column 0, the name column, may also shrink. A long name then
		// gives up width instead of pushing the other three columns off screen.
		table.setColumnShrinkable(0, true);
		table.setStretchAllColumns(true);
		table.setId(ID_TABLE);
		
	    LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 99.9f);
		table.setLayoutParams(tableParams);

		scrollContainer.addView(table);
	}
	
	/**
	 * Each entry adds two children to the table: the data row and then a separator row. For three
	 * items that makes 1 header plus 6 children. If anything throws, the exception is logged and
	 * null is returned.
	 */
	private HistoryTableRow addRow(String name, String date, String reward, String status)
	{
		HistoryTableRow newRow = null;
		
		try
		{
			newRow = new HistoryTableRow(table.getContext());
			
			newRow.setupRow(name, date, reward, status);
			table.addView(newRow);
			
			table.addView(new SeparatorRow(table.getContext()));
		}
		catch(Exception e)
		{
			Log.d("HistoryTable: Unexpected exception caught in addRow().");
			e.printStackTrace();
			newRow = null;
		}
	
		return newRow;
	}
	
	public void loadHistory(ItemManager<GetOfferHistoryResponseData> historyList)
	{
		try
		{
			if(table != null)
			{
				// The old rows, header, separators and LoadMore are cleared first, so each call
				// shows only the list passed in.
				releaseTable();
				
    			// This header becomes a table child, so the next releaseTable finds and releases
    			// it along with the rows.
    			HistoryHeader header = new HistoryHeader(table.getContext());
    			
    			TableLayout.LayoutParams headerParams = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    			headerParams.gravity = Gravity.CENTER_VERTICAL;
    			header.setLayoutParams(headerParams);
    			header.setId(ID_HEADER);
    			table.addView(header);
    			
    			for(GetOfferHistoryResponseData item : historyList.getItems())
    			{
    				// The reward cell is the amount, a space and the currency's display name. An
    				// amount of 50 with the name Coins shows as "50 Coins". The click date is
    				// formatted by HistoryManager.calculateDate.
    				addRow(item.getDisplayName(), HistoryManager.calculateDate(item.getClickDate()), item.getDevicePayoutCurrency().getAmount() + " " + item.getDevicePayoutCurrency().getDisplayName(), item.getDisplayStatus());
    			}
    			
    			if(historyList.hasMore())
    			{
    				Log.d("HistoryTable.loadHistory(): HistoryList has more.");
    				// releaseTable has already removed any earlier LoadMore, so at most one sits
    				// in scrollContainer, placed below the table.
    				loadMore = new LoadMore(getContext());
    		    	
    				LinearLayout.LayoutParams loadMoreParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.1f);
    				loadMore.setLayoutParams(loadMoreParams);
    				scrollContainer.addView(loadMore);
    			}
    			else
    			{
    				Log.d("HistoryTable.loadHistory(): HistoryList doesn't have more.");
    			}
			}
		}
		catch(Exception e)
		{
			Log.d("HistoryTable: Unexpected exception caught in loadHistory().");
			e.printStackTrace();
		}
	}
	
	public void setOnLoadMore(View.OnClickListener listener)
	{
		loadMoreListener = listener;
		
		// The listener is applied at once to a LoadMore that is already showing. One built later
		// gets it from loadMoreListener.
		if(loadMore != null)
		{
			loadMore.setOnLoadMore(listener);
		}
	}
	
	public void release()
	{
		try
		{
			devider = null;
			loadMoreBackground = null;
			title = null;
			
			// releaseTable needs table to be non-null, so it runs before the field is cleared.
			if(table != null)
			{
				releaseTable();
				table = null;
			}
			
			if(header != null)
			{
				header.release();
				header = null;
			}
			
			if(scroller != null)
			{
				// Emptying the scroller also detaches scrollContainer, which holds the table and
				// any LoadMore.
				scroller.removeAllViews();
				scroller = null;
			}
			
			removeAllViews();
		}
		catch(Exception e)
		{
			Log.d("HistoryTable: Unexpected exception caught in release().");
			e.printStackTrace();
		}
	}
	
	private void releaseTable()
	{
		try
		{
			if(table != null)
			{
				View child = null;
				
				// Releasing a child does not remove it from the table, so the count and indexes
				// stay valid while looping. Children of other types are left to removeAllViews
				// below.
				int rowCount = table.getChildCount();
				for (int i = 0; i < rowCount; i++) 
				{
					child = table.getChildAt(i);
					if (child instanceof HistoryTableRow) 
					{
						HistoryTableRow r = (HistoryTableRow) child;
						r.release();	
						Unbinder.unbindReferences(r);
					} 
					else if (child instanceof HistoryHeader) 
					{
						HistoryHeader h = (HistoryHeader) child;
						h.release();
						Unbinder.unbindReferences(h);
					} 
					else if (child instanceof SeparatorRow) 
					{
						SeparatorRow s = (SeparatorRow) child;
						s.release();
						Unbinder.unbindReferences(s);
					}
				}
				
				if(loadMore != null)
				{
					loadMore.release();
					// LoadMore lives in scrollContainer, not in the table, so table.removeAllViews
					// alone would leave it on screen.
					scrollContainer.removeView(loadMore);
					loadMore = null;
				}
				
				table.removeAllViews();
			}
		}
		catch(Exception e)
		{
			Log.d("HistoryTable: Unexpected exception caught in releaseTable().");
			e.printStackTrace();
		}
	}
	
	public class HistoryTableRow extends TableRow
	{
		private TextView name = null;
		private TextView date = null;
		private TextView reward = null;
		private TextView status = null;
		
		/**
		 * Only addRow builds rows, and setupRow fills in their text afterwards.
		 */
		private HistoryTableRow(Context context) 
		{
			super(context);
			
			setPadding(0, 5, 0, 5);
			
			createViews(context);
			setupViews();
			addViews();
		}
		
		private void createViews(Context context)
		{
			name = new ScrollingTextView(context);
			date = new TextView(context);
			reward = new TextView(context);
			status = new TextView(context);
		}		
		
		private void setupViews()
		{
			// The four cells share this one params object, giving each a 5-pixel margin on the
			// left and right.
			TableRow.LayoutParams stdMargins = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			stdMargins.setMargins(MARGIN_ROW_LEFT, 0, MARGIN_ROW_RIGHT, 0);
			name.setLayoutParams(stdMargins);
			date.setLayoutParams(stdMargins);
			reward.setLayoutParams(stdMargins);
			status.setLayoutParams(stdMargins);
			
			name.setId(ID_TABLE_ROW_NAME);
			date.setId(ID_TABLE_ROW_DATE);
			reward.setId(ID_TABLE_ROW_REWARD);
			status.setId(ID_TABLE_ROW_STATUS);

			name.setTextSize(11);
			date.setTextSize(11);
			reward.setTextSize(11);
			status.setTextSize(11);

			name.setTextColor(historyTextColor);
			date.setTextColor(historyTextColor);
			reward.setTextColor(historyTextColor);
			status.setTextColor(historyTextColor);
			

			// Each cell's text is centered vertically, against its left or right edge.
			name.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			date.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			reward.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			status.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		}
		
		private void addViews()
		{
			addView(name);
			addView(date);
			addView(reward);
			addView(status);
		}
		
		public void setupRow(String name, String date, String reward, String status)
		{
			this.name.setText(name);
			this.date.setText(date);
			this.reward.setText(reward);
			this.status.setText(status);
		}
		
		public void release()
		{
			try
			{
				name = null;
				date = null;
				status = null;
				reward = null;
				
				removeAllViews();
			}
			catch(Exception e)
			{
				Log.d("HistoryTable: Unexpected exception caught in HistoryTableRow.release().");
				e.printStackTrace();
			}
		}
	}
	
	public class HistoryHeader extends TableRow
	{
		/**
		 * These four items fill the four table columns with equal weight 1 each.
		 */
		private HeaderItem name = null;
		private HeaderItem date = null;
		private HeaderItem reward = null;
		private HeaderItem status = null;
		
		private Drawable separatorImage = null;
		
		public HistoryHeader(Context context) 
		{
			super(context);
			
			// The image is loaded before createControls, because each HeaderItem's setupControls
			// sets it as its separator background.
			separatorImage = new ImageService().getDrawableImage(context, "menu_line.png");
			
			setBackgroundColor(Color.parseColor("#f4f7f7"));
			
			createControls(context);
			addViews();
		}
		
		public void release()
		{
			try
			{
				if(name != null)
				{
					name.release();
					name = null;
				}
				
				if(date != null)
				{
					date.release();
					date = null;
				}
				
				if(reward != null)
				{
					reward.release();
					reward = null;
				}
				
				if(status != null)
				{
					status.release();
					status = null;
				}
				
				separatorImage = null;
				
				removeAllViews();
			}
			catch(Exception e)
			{
				Log.d("HistoryTable: Unexpected exception caught in HistoryHeader.release().");
				e.printStackTrace();
			}
		}
		
		
		private void createControls(Context context)
		{
			name = new HeaderItem(context);
			date = new HeaderItem(context);
			reward = new HeaderItem(context);
			status = new HeaderItem(context);
			
			name.setText("Name");
			date.setText("Date");
			reward.setText("Reward");
			status.setText("Status");
			
			name.setId(ID_TABLE_HEADER_NAME);
			date.setId(ID_TABLE_HEADER_DATE);
			reward.setId(ID_TABLE_HEADER_REWARD);
			status.setId(ID_TABLE_HEADER_STATUS);
			
			TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
			params.gravity = Gravity.CENTER_VERTICAL;
			name.setLayoutParams(params);
			
			params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
			params.gravity = Gravity.CENTER_VERTICAL;
			date.setLayoutParams(params);
			
			params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
			params.gravity = Gravity.CENTER_VERTICAL;
			reward.setLayoutParams(params);
			
			params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
			params.gravity = Gravity.CENTER_VERTICAL;
			status.setLayoutParams(params);
			// The last column's divider is hidden but still takes up space, so the status heading
			// keeps the same width as the other headings.
			status.separator.setVisibility(View.INVISIBLE);
		}
		
		private void addViews()
		{
			addView(name);
			addView(date);
			addView(reward);
			addView(status);
		}
		
		public class HeaderItem extends LinearLayout
		{
			private TextView text = null;
			private ImageView separator = null;
			
			public HeaderItem(Context context) 
			{
				super(context);
				
				createControls(context);
				setupControls();
				addViews();
			}
			
			private void createControls(Context context)
			{
				text = new TextView(context);
				text.setId(ID_HEADER_TEXT);
				
				separator = new ImageView(context);
				separator.setId(ID_HEADER_SEPARATOR);
			}
			
			private void setupControls()
			{
				// The text takes all the width the item has left, which pushes the separator to
				// the item's right edge.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
				text.setLayoutParams(params);
				text.setTypeface(Typeface.DEFAULT_BOLD);
				text.setTextSize(14);
				text.setGravity(Gravity.CENTER_VERTICAL);
				text.setTextColor(historyHeaderColumnTextColor);
				text.setId(ID_HEADER_TEXT);
				
				// The separator's height is the resolved headerHeight, with 3-pixel gaps on each
				// side.
				params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, headerHeight.size);
				params.setMargins(3, 0, 3, 0);
				separator.setLayoutParams(params);
				separator.setBackgroundDrawable(separatorImage);
				separator.setId(ID_HEADER_SEPARATOR);
			}
			
			private void addViews()
			{
				addView(text);
				addView(separator);
			}
			
			public void setText(String text)
			{
				if(this.text != null)
				{
					this.text.setText(text);
				}
			}
			
			public void release()
			{
				try
				{
					text = null;
					
					if(separator != null)
					{
						separator.setBackgroundDrawable(null);
						separator = null;
					}
					
					removeAllViews();
				}
				catch(Exception e)
				{
					Log.d("HistoryTable: Unexpected exception caught in HeaderItem.release().");
					e.printStackTrace();
				}
			}
		}
		
		
	}
	
	public class SeparatorRow extends TableRow
	{	
		private ImageView separator = null;
		
		public SeparatorRow(Context context) 
		{
			super(context);
			
			setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			
			createSeparator(context);
		}
		
		private void createSeparator(Context context)
		{
		    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		    
			separator = new ImageView(context);
			
			// A span of 4 lets the divider run across all four columns of the table.
			layoutParams.span = 4;
			separator.setLayoutParams(layoutParams);
			separator.setBackgroundDrawable(devider);

			addView(separator);
		}

		public void release()
		{
			try
			{
				if(separator != null)
				{
					separator.setBackgroundDrawable(null);
					separator = null;
				}
				
				removeAllViews();	
			}
			catch(Exception e)
			{
				Log.d("HistoryTable: Unexpected exception caught in SeparatorRow.release().");
				e.printStackTrace();
			}
		}
	}
	
	public class LoadMore extends RelativeLayout
	{
		private ImageView row = null;
		
		public LoadMore(Context context) 
		{
			super(context);
			
			createControls(context);
			setViews();
		}
		
		private void createControls(Context context)
		{
			row = new ImageView(context);
			row.setId(ID_LOADMORE_BUTTON);
			addView(row);
		}
		
		private void setViews()
		{
			// The image gets the resolved width and height, is centered in the LoadMore, and sits
			// loadMoreTopMargin below its top.
			LayoutParams params = new LayoutParams(loadMoreWidth.size, loadMoreHeight.size);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			params.setMargins(0, loadMoreTopMargin.size, 0, 0);
			row.setLayoutParams(params);
			row.setBackgroundDrawable(loadMoreBackground);
			if(loadMoreListener != null)
			{
				row.setOnClickListener(loadMoreListener);
			}
		}
		
		public void release()
		{
			if(row != null)
			{
				row.setBackgroundDrawable(null);
				// The click listener is dropped along with the image, so a released LoadMore no
				// longer calls back.
				row.setOnClickListener(null);
				row = null;
			}
			
			removeAllViews();
		}
		
		public void setOnLoadMore(View.OnClickListener listener)
		{
			// Needs row to be set. HistoryTable.setOnLoadMore only calls this while loadMore is
			// non-null, and releaseTable clears loadMore right after releasing it.
			row.setOnClickListener(listener);
		}
	}
}
