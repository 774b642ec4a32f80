/*
 * Builds a horizontal bar with two labelled spinners and forwards the user's picks to a
 * SortByListener. One spinner lists every SortOrder value and the other lists the publisher
 * currencies held by SelectedCurrencyManager. The constructor lays out the views first and only
 * then attaches the selection handlers, each of which uses a counter to ignore its spinner's first
 * selection event. A currency pick is written back to SelectedCurrencyManager before the listener
 * hears of it, and notifyCurrenciesChanged reloads the list from that manager and reapplies its
 * stored index. After release the bar must not be used.
 */
package com.w3i.offerwall.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.w3i.common.Log;
import com.w3i.offerwall.business.PublisherCurrency;
import com.w3i.offerwall.enums.SortOrder;
import com.w3i.offerwall.manager.ImageService;
import com.w3i.offerwall.manager.SelectedCurrencyManager;

import java.util.List;

/**
 * This class represents the sorting bar on the Offerwall
 * 
 */
public class SortingBar extends RelativeLayout
{
	// View IDs
	public static final int ID_SORT_LABEL= 434;
	/**
	 * These ids are assigned to the spinners and labels in initializeLayout so that RelativeLayout
	 * rules and view lookups can find them.
	 */
	public static final int ID_SORT_SPINNER= 435;
	public static final int ID_CURRENCY_LABEL= 436;
	public static final int ID_CURRENCY_SPINNER= 437;
	
	// Counts SortBy selection events so that the initial selection is not reported.
	private int spinnerlock = 0;
	// Counts currency selection events so that the initial one neither stores nor reports a change.
	private int currencylock = 0;
	
	/**
	 * Containers built in initializeLayout: mainLayout holds sortByLayout and currencyLayout side
	 * by side, and each of those stacks a label over its spinner.
	 */
	private LinearLayout currencyLayout = null;
	private LinearLayout mainLayout = null;
	private LinearLayout sortByLayout = null;
	
	private TextView currencyLabel = null;
	private TextView sortByLabel = null;
	private Spinner currencySelectSpinner;
	/**
	 * Replaced each time setCurrencyAdapter runs, whereas notifyCurrenciesChanged swaps only its
	 * item list in place.
	 */
	private CustomCurrencySpinnerAdapter currencyAdapter;
	private Spinner sortByTypeSpinner;
	private CustomSortBySpinnerAdapter sortByTypeSpinnerAdapter = null;
	/**
	 * May be null, so both selection handlers check it before calling.
	 */
	private SortByListener sortListener;
	
	/**
	 * Class constructor
	 * @param context activity context
	 * @param listener receives sort and currency changes
	 */
	public SortingBar(Context context, SortByListener listener)
	{
		super(context);
		
		sortListener = listener;
		
		// The spinners only exist once this call returns, so the handlers below must be attached
		// afterwards; the first selection event each spinner reports is what the lock counters
		// absorb.
		initializeLayout(context);
        
        sortByTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id)
			{
				// Example: the first event arrives with spinnerlock at 0, so nothing is reported
				// and the counter becomes 1; a later pick of position 2 sees 1 and calls
				// onSortSelectionChange(2). The position indexes SortOrder.values() in the order
				// the adapter lists them.
				if(sortListener != null && spinnerlock > 0)
				{
					// Notify the listener of the new sort order.
					sortListener.onSortSelectionChange(position);
				}
				spinnerlock++;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView)
			{
				// Nothing to do.
			}
        });
        
        currencySelectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id)
			{
				// The post-increment compares the old value: the first event sees 0 and returns
				// with the counter at 1, so the starting selection is neither saved nor reported,
				// while every later event passes.
				if(currencylock++ == 0)
					return;
		         // Make sure to save the selected currency.
		         SelectedCurrencyManager.getInstance().setSelectedCurrencyIndex(position);
		         
		         // Saving before notifying means a listener that reads SelectedCurrencyManager
		         // already sees the new index.
		         if(sortListener != null)
		        	 sortListener.onCurrencyChange(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView)
			{
				// Nothing to do.
			}
        });
	}
	
	/**
	 * Changes selected currency index
	 * @param index currency index
	 */
	public void setSelectedCurrencyIndex(int index)
	{
		// This only moves the spinner; any resulting selection event goes through the currency
		// handler above, which saves and reports the index once its first event has been consumed.
		currencySelectSpinner.setSelection(index);
	}
	
	/**
	 * Reloads the currency list from the currency manager and
	 * restores the selected currency
	 */
	public void notifyCurrenciesChanged()
	{
		// Any exception during the reload is logged and swallowed, so callers never see it.
		try 
        {
			// The adapter's release sets items to null, and in that case nothing is reloaded.
			if(currencyAdapter.items != null)
			{
				currencyAdapter.items = SelectedCurrencyManager.getInstance().getCurrencies();
				currencyAdapter.notifyDataSetChanged();
				
				// The stored index is reapplied after the new list is in place, so the spinner
				// points at the currency the manager records.
				setSelectedCurrencyIndex(SelectedCurrencyManager.getInstance().getSelectedCurrencyIndex());
			} 
        }
        catch(Exception ex)
        {
        	Log.d("SortingBar: Unexpected exception caught in notifyCurrenciesChanged().");
        	ex.printStackTrace();
        }
	}
	
	/**
	 * Builds the currency adapter from the current currencies and attaches it
	 * to the currency spinner. An empty list gets a blank placeholder entry.
	 */
	public void setCurrencyAdapter(Context context)
	{
		List<PublisherCurrency> items = SelectedCurrencyManager.getInstance().getCurrencies();
		
		// An empty list would leave the spinner with nothing to show, so one entry with an empty
		// display name is added to the returned list; a non-empty list is used as it is.
		if(items.size() == 0)
		{
			PublisherCurrency pc = new PublisherCurrency();
			pc.setDisplayName("");
			
			items.add(pc);
		}
		
		currencyAdapter = new CustomCurrencySpinnerAdapter(context, items);
        
        currencySelectSpinner.setAdapter(currencyAdapter);
	}
	
	/**
	 * Creates the spinners, labels and layouts of the bar
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	private void initializeLayout(Context context)
	{
		// The bar background and both spinner boxes use images fetched by file name through
		// ImageService.
		ImageService imageService = new ImageService();
		
		setBackgroundDrawable(imageService.getDrawableImage(context, "sort_bg_landscape_high.png"));
		
		sortByTypeSpinner = new Spinner(context);
		sortByTypeSpinner.setId(ID_SORT_SPINNER);
		
		currencySelectSpinner = new Spinner(context);
		currencySelectSpinner.setId(ID_CURRENCY_SPINNER);
		
        // Initialize Sort by spinner
        SortOrder[] sortOrder = SortOrder.values();

        // The adapter keeps the SortOrder.values() array, so spinner position n maps to the nth
        // constant, which getSelectedSortOrder relies on.
        sortByTypeSpinnerAdapter = new CustomSortBySpinnerAdapter(context, sortOrder);
        
        sortByTypeSpinner.setAdapter(sortByTypeSpinnerAdapter);
        
        sortByTypeSpinner.setBackgroundDrawable(imageService.getDrawableImage(context, "select_box_landscape_high.png"));
        currencySelectSpinner.setBackgroundDrawable(imageService.getDrawableImage(context, "select_box_landscape_high.png"));

        List<PublisherCurrency> items = SelectedCurrencyManager.getInstance().getCurrencies();
        currencyAdapter = new CustomCurrencySpinnerAdapter(context, items);
        
        // setCurrencyAdapter builds its own adapter from the manager's list, adding the blank
        // entry when that list is empty, and assigns it to currencyAdapter and the spinner.
        setCurrencyAdapter(context);
        
        mainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mainLayoutParams = 
			new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.FILL_PARENT, 
											ViewGroup.LayoutParams.WRAP_CONTENT);
			
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		// Layout
		sortByLayout = new LinearLayout(context);
		LinearLayout.LayoutParams sortByLayoutParams = 
			new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.FILL_PARENT, 
											ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		// The weight of 1.0f lets this column take a share of the row's width; the margins are
		// left, top, right and bottom in pixels.
		sortByLayoutParams.setMargins(5, 0, 5, 5);
		
		sortByLayout.setOrientation(LinearLayout.VERTICAL);
        sortByLayout.setId(2000);
        sortByLayout.setLayoutParams(sortByLayoutParams);
        
        // Sort by label
        sortByLabel = new TextView(context);
		RelativeLayout.LayoutParams sortByLabelParams = 
			new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
											ViewGroup.LayoutParams.WRAP_CONTENT);
		
		sortByLabelParams.addRule(RelativeLayout.ABOVE, 1000);
		
		// The labels use text size 10, the same size as the closed spinner text.
		sortByLabel.setText("Sort By");
		sortByLabel.setTextColor(Color.BLACK);
		sortByLabel.setTextSize(10);
        sortByLabel.setLayoutParams(sortByLabelParams);
        sortByLabel.setId(ID_SORT_LABEL);
	      
        sortByLayout.addView(sortByLabel);
        sortByLayout.addView(sortByTypeSpinner);
		
        // Currency Layout
		currencyLayout = new LinearLayout(context);
		LinearLayout.LayoutParams currencyLayoutParams = 
			new LinearLayout.LayoutParams(	ViewGroup.LayoutParams.WRAP_CONTENT, 
											ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		currencyLayoutParams.setMargins(5, 0, 5, 5);
		
		currencyLayout.setOrientation(LinearLayout.VERTICAL);
		currencyLayout.setId(2001);
		currencyLayout.setLayoutParams(sortByLayoutParams);
		
		// Currency label
        currencyLabel = new TextView(context);
		RelativeLayout.LayoutParams currencyLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		currencyLabelParams.addRule(RelativeLayout.ABOVE, 1001);
		
		currencyLabel.setText("Currency Type");
		currencyLabel.setTextColor(Color.BLACK);
		currencyLabel.setTextSize(10);
        currencyLabel.setLayoutParams(currencyLabelParams);
        currencyLabel.setId(ID_CURRENCY_LABEL);
	      
        currencyLayout.addView(currencyLabel);
		currencyLayout.addView(currencySelectSpinner);
		
		// The sort column is added first, so it sits on the left of the horizontal row.
		mainLayout.addView(sortByLayout);
		mainLayout.addView(currencyLayout);
		
		addView(mainLayout);
	}
	
	/**
	 * Release all memory associated with this view.  The view object will be useless
	 * after calling this method.
	 */
	public void release()
	{
		// Each block nulls its field after cleanup, so a second call skips whatever is already
		// gone; any exception is logged instead of thrown.
		try
		{
			if(sortByTypeSpinner != null)
			{
				// Clearing the listener, adapter and background drops the spinner's references to
				// the handlers, which capture this bar, and to the adapter and drawable.
				sortByTypeSpinner.setOnItemSelectedListener(null);
				sortByTypeSpinner.setAdapter(null);
				sortByTypeSpinner.setBackgroundDrawable(null);
				sortByTypeSpinner = null;
			}
			
			if(currencySelectSpinner != null)
			{
	        	currencySelectSpinner.setOnItemSelectedListener(null);
	        	currencySelectSpinner.setAdapter(null);
	        	currencySelectSpinner.setBackgroundDrawable(null);
	        	currencySelectSpinner = null;
			}
			
	        if (currencyAdapter != null)
	        {
	            currencyAdapter.release();
	            currencyAdapter = null;
	        }
	        
	        if(sortByTypeSpinnerAdapter != null)
	        {
	        	sortByTypeSpinnerAdapter.release();
	        	sortByTypeSpinnerAdapter = null;
	        }
	        
	        if(mainLayout != null)
	        {
	        	mainLayout.removeAllViews();
	        	mainLayout = null;
	        }
	        
	        if(currencyLayout != null)
	        {
	        	currencyLayout.removeAllViews();
	        	currencyLayout = null;
	        }
	        
	        if(sortByLayout != null)
	        {
	        	sortByLayout.removeAllViews();
	        	sortByLayout = null;
	        }
	        
	        // Finally the bar's own background and children are dropped; after this,
	        // getSelectedSortOrder and setSelectedCurrencyIndex would reach the nulled spinner
	        // fields.
	        setBackgroundDrawable(null);
			removeAllViews();
		}
		catch(Exception ex)
		{
			Log.d("SortingBar: Unexpected exception caught while releasing.");
			ex.printStackTrace();
		}
	}
	
	/**
	 * Only delegates to the superclass; no resize behaviour is added.
	 */
	@Override
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld)
	{
		super.onSizeChanged(xNew, yNew, xOld, yOld);
	}
	
	/**
	 * The cast holds because the sort adapter's getItem returns an element of the SortOrder array;
	 * this must be called before release nulls the spinner.
	 */
	public SortOrder getSelectedSortOrder()
	{
		return (SortOrder) sortByTypeSpinner.getSelectedItem();
	}

	/**
	 * Shows each PublisherCurrency by its display name: size 10 black text in the closed spinner,
	 * and size 14 dark gray text on white with 10-pixel padding in the drop-down. It keeps the
	 * application context, not the context passed in.
	 */
	class CustomCurrencySpinnerAdapter extends BaseAdapter implements SpinnerAdapter 
    {
        private List<PublisherCurrency> items;
        private Context context;

        public CustomCurrencySpinnerAdapter(Context context, List<PublisherCurrency> items) 
        {
            this.items = items;
            this.context = context.getApplicationContext();
        }
        
        public void release()
        {
        	context = null;
        	
        	// The list is cleared and dropped; afterwards notifyCurrenciesChanged sees null items
        	// and does nothing.
        	if(items != null)
        	{
        		items.clear();
        		items = null;
        	}
        }

        public int getCount() 
        {
            return items.size();
        }

        public Object getItem(int position) 
        {
            return items.get(position);
        }

        /**
         * Item ids are the positions themselves and carry no meaning beyond the index.
         */
        public long getItemId(int position) 
        {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) 
        {
        	TextView text;

        	if (view == null) 
            {
                text = new TextView(context);
                
                text.setText(items.get(position).getDisplayName());
                text.setTextSize(10);
                text.setTextColor(Color.BLACK);
            } 
            else 
            {
                // A recycled view is cast to TextView, which holds because this adapter only ever
                // creates TextViews.
                text = (TextView) view;
                
                text.setText(items.get(position).getDisplayName());
                text.setTextSize(10);
                text.setTextColor(Color.BLACK);
            }

            return text;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) 
        {
            TextView text;
            
            if (convertView == null) 
            {
                text = new TextView(context);
            } 
            else 
            {
                text = (TextView) convertView;
            }

            text.setText(items.get(position).getDisplayName());
            text.setTextSize(14);
            text.setTextColor(Color.DKGRAY);
            text.setBackgroundColor(Color.WHITE);
            text.setPadding(10, 10, 10, 10);

            return text;
        }
    }
	
	/**
	 * Renders the same way as the currency adapter, but the text is each SortOrder constant's
	 * toString().
	 */
	class CustomSortBySpinnerAdapter extends BaseAdapter implements SpinnerAdapter 
    {
        private SortOrder[] items;
        private Context context;

        public CustomSortBySpinnerAdapter(Context context, SortOrder[] items) 
        {
            this.items = items;
            this.context = context.getApplicationContext();
        }

        public int getCount() 
        {
            return items.length;
        }

        public Object getItem(int position) 
        {
            return items[position];
        }

        public long getItemId(int position) 
        {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) 
        {
        	TextView text;

        	if (view == null) 
            {
                text = new TextView(context);
                
                text.setText(items[position].toString());
                text.setTextSize(10);
                text.setTextColor(Color.BLACK);
            } 
            else 
            {
                text = (TextView) view;
                
                text.setText(items[position].toString());
                text.setTextSize(10);
                text.setTextColor(Color.BLACK);
            }

            return text;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) 
        {
            TextView text;
            
            if (convertView == null) 
            {
                text = new TextView(context);
            } 
            else 
            {
                text = (TextView) convertView;
            }

            text.setText(items[position].toString());
            text.setTextSize(14);
            text.setTextColor(Color.DKGRAY);
            text.setBackgroundColor(Color.WHITE);
            text.setPadding(10, 10, 10, 10);

            return text;
        }
        
        /**
         * Every slot and then the reference are nulled; the array came from SortOrder.values(),
         * which returns a new array on each call, so the enum itself is untouched.
         */
        public void release()
        {
        	context = null;
        	
        	if(items != null)
        	{
        		for (int i = 0; i < items.length; i++) 
            	{
            		items[i] = null;
            	}
        		
        		items = null;
        	}
        }
    }
}
