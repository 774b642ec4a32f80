/*
 * Draws the dialog's header row: a switcher that holds a thanks line and an earned-reward line,
 * next to a 40-pixel close button. The switcher, Title, adds ThanksTitle first and RewardTitle
 * second. Callers set the reward text and then call switchText to move to the next child. release
 * tears down the switcher and clears the close button; after that the text setters and switchText
 * do nothing, because the title reference is null.
 */
package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w3i.common.Log;
import com.w3i.offerwall.custom.views.FadingViewSwitcher;
import com.w3i.offerwall.manager.ImageService;

public class CTADialogTitle extends LinearLayout
{
	public static final int ID_REWARD_TITLE = 6780;
	public static final int ID_THANKS_TITLE_TEXT = 6781;
	public static final int ID_REWARD_TITLE_EARNED = 6782;
	public static final int ID_REWARD_TITLE_QUANTITY  = 6783;
	public static final int ID_REWARD_TITLE_CURRENCY = 6784;
	public static final int ID_THANKS_TITLE = 6789;
	public static final int ID_CLOSE = 1004;
	public static final int ID_TITLE = 89585;
	public static final int CLOSE_BUTTON_SIZE = 40;
	
	/**
	 * These sizes and colors are static and non-final, so changing one affects every header
	 * instance. The sizes go to TextView.setTextSize(float), which reads them as scaled pixels.
	 */
	private static int EARNED_TEXT_SIZE = 16;
	private static int EARNED_TEXT_COLOR = Color.argb(255, 208, 213, 221);
	
	private static int QUANTITY_TEXT_SIZE = 32;
	private static int QUANTITY_TEXT_COLOR = Color.WHITE;
	
	private static int CURRENCY_TEXT_SIZE = 18;
	private static int CURRENCY_TEXT_COLOR = Color.WHITE;
	
	private static int THANKS_TEXT_SIZE = 25;
	private static int THANKS_TEXT_COLOR = Color.WHITE;
	
	private Title title;
	private Button close;
	
	public CTADialogTitle(Context context)
	{
		super(context);
		
		init();
		createViews(context);
		setViewAttributes();
		setViewLayoutParams();
	}
	
	private void init(){}
	
	private void createViews(Context context)
	{
		title = new Title(context);
		close = new Button(context);
		
		title.setId(ID_TITLE);
		close.setId(ID_CLOSE);
		
		addView(title);
		addView(close);
	}
	
	private void setViewAttributes()
	{
		// With a weight sum of 1.0, the title's weight of 1.0 takes all width left after the fixed
		// 40x40-pixel close button.
		setWeightSum(1.0f);
		close.setBackgroundDrawable(new ImageService().getDrawableImage(getContext(), "cta_close_x2.png"));
	}
	
	private void setViewLayoutParams()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				CLOSE_BUTTON_SIZE,
				CLOSE_BUTTON_SIZE
		);
		params.setMargins(0, 5, 5, 0);
		// Right and top gravity keep the button in the upper-right corner, 5 pixels in from the
		// top and right edges.
		params.gravity = Gravity.RIGHT | Gravity.TOP;
		close.setLayoutParams(params);
		
		params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT,
				1.0f);
		// The title gets a 10-pixel left margin and 5-pixel vertical margins, and it is centred
		// vertically against the close button.
		params.setMargins(10, 5, 0, 5);
		params.gravity = Gravity.CENTER_VERTICAL;
		title.setLayoutParams(params);
	}
	
	/**
	 * Replaces any earlier click listener on the close button, because a View holds only one.
	 */
	public void setOnCloseListener(OnClickListener listener)
	{
		try
		{
    		if(close!=null)
    			close.setOnClickListener(listener);
		} catch(Exception x)
		{
			Log.e("CTADialogTitle: Unexpected exception caught in setOnCloseListener()");
			x.printStackTrace();
		}
	}
	
	public void setPrimaryText(String title)
	{
		try
		{
    		if(this.title!=null)
    			this.title.setPrimaryText(title);
		} catch(Exception x)
		{
			Log.e("CTADialogTitle: Unexpected exception caught in setPrimaryText()");
			x.printStackTrace();
		}
	}
	
	public void setSecondaryText(String quantity, String currency)
	{
		try
		{
			if(title!=null)
				title.setSecondaryText(quantity, currency);
		} catch(Exception x)
		{
			Log.e("CTADialogTitle: Unexpected exception caught in setSecondaryText()");
			x.printStackTrace();
		}
	}
	
	/**
	 * Asks the switcher for its next child. The first call moves from the thanks line to the
	 * reward line.
	 */
	public void switchText()
	{
		try
		{
			if(title!=null)
				title.showNext();
		} catch(Exception x)
		{
			Log.e("CTADialogTitle: Unexpected exception caught in switchText()");
			x.printStackTrace();
		}
	}
	
	public void release()
	{
		try
		{
			if(title!=null)
    		{
    			title.release();
    			// The title is set to null so that setPrimaryText, setSecondaryText and switchText
    			// become no-ops after release.
    			title = null;
    		}
			
			// The close button keeps its place in the layout; only its background and listener are
			// cleared.
			if(close!=null)
			{
				close.setBackgroundDrawable(null);
				close.setOnClickListener(null);
			}
			
			setBackgroundDrawable(null);
			
		} catch(Exception x)
		{
			Log.d("CTADialogTitle: Caught unexpected exception in release().");
			x.printStackTrace();
		}
	}
	
	/**
	 * Holds the primary (thanks) line and the secondary (reward) line as two switcher children,
	 * both pinned to the bottom. Both lines share the same baseline area when the switcher moves
	 * between them.
	 */
	private class Title extends FadingViewSwitcher
	{
		RewardTitle secondaryTitle;
		ThanksTitle primaryTitle;
		
		public Title(Context context){
			super(context);
			init();
		}
		
		public Title(Context context, AttributeSet attributes){
			super(context, attributes);
			init();
		}
		
		private void init()
		{
			primaryTitle = new ThanksTitle(getContext());
			secondaryTitle = new RewardTitle(getContext());
			
			primaryTitle.setId(ID_THANKS_TITLE);
			secondaryTitle.setId(ID_REWARD_TITLE);
			// The add order fixes which line shows first and which one switchText reaches next.
			addView(primaryTitle);
			addView(secondaryTitle);
			
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.BOTTOM;
			primaryTitle.setLayoutParams(params);

			params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.BOTTOM;
			secondaryTitle.setLayoutParams(params);
		}
		
		public void setPrimaryText(String text)
		{
			if(primaryTitle!=null)
				primaryTitle.setText(text);
		}
		
		public void setSecondaryText(String quantity, String currency)
		{
			if(secondaryTitle!=null)
				secondaryTitle.setText(quantity, currency);
		}
		
		public void release()
		{
    		if(primaryTitle!=null)
    		{
    			primaryTitle.release();
    			primaryTitle = null;
    		}
    		
    		if(secondaryTitle!=null)
    		{
    			secondaryTitle.release();
    			secondaryTitle = null;
    		}
    		
    		removeAllViews();
		}
	}
	
	// Secondary Title
	private class RewardTitle extends LinearLayout
	{
		/**
		 * The three views sit in one horizontal row: "You've earned" over two lines, the quantity
		 * in a large bold font, then the currency name.
		 */
		private TextView earnedText;
		private TextView quantity;
		private TextView currency;
		
		public RewardTitle(Context context) {
			super(context);
			init();
		}
		
		public RewardTitle(Context context, AttributeSet attr){
			super(context, attr);
			init();
		}
		
		private void init()
		{
			earnedText = new TextView(getContext());
			quantity = new TextView(getContext());
			currency = new TextView(getContext());
			
			earnedText.setId(ID_REWARD_TITLE_EARNED);
			quantity.setId(ID_REWARD_TITLE_QUANTITY);
			currency.setId(ID_REWARD_TITLE_CURRENCY);
			
			addView(earnedText);
			addView(quantity);
			addView(currency);
			
			// Only the currency view has weight, so with a sum of 1.0 it absorbs the leftover
			// width, while the other two keep their wrapped sizes.
			setWeightSum(1.0f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT
			);
			params.gravity = Gravity.BOTTOM;
			params.setMargins(0, 0, 10, 0);
			earnedText.setLayoutParams(params);
			
			params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT
			);
			params.setMargins(0, 0, 10, 0);
			quantity.setLayoutParams(params);
			params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT,
					1.0f
				);
			currency.setLayoutParams(params);
			
			setupViews();
		}
		
		private void setupViews()
		{
			earnedText.setTextSize(EARNED_TEXT_SIZE);
			// A 1-pixel black shadow offset 2 pixels upward is drawn behind each of the three
			// texts.
			earnedText.setShadowLayer(1.0f, 0.0f, -2.0f, Color.BLACK);
			earnedText.setTextColor(EARNED_TEXT_COLOR);
			earnedText.setText("You've\nearned");
			earnedText.setGravity(Gravity.CENTER_VERTICAL);
			
			quantity.setTextSize(QUANTITY_TEXT_SIZE);
			quantity.setTextColor(QUANTITY_TEXT_COLOR);
			quantity.setShadowLayer(1.0f, 0.0f, -2.0f, Color.BLACK);
			quantity.setTypeface(Typeface.DEFAULT_BOLD);
			quantity.setGravity(Gravity.CENTER_VERTICAL);
			
			currency.setTextSize(CURRENCY_TEXT_SIZE);
			currency.setTextColor(CURRENCY_TEXT_COLOR);
			currency.setShadowLayer(1.0f, 0, -2.0f, Color.BLACK);
			currency.setGravity(Gravity.CENTER_VERTICAL);
		}
		
		/**
		 * The currency gets an exclamation mark appended. For example, ("50", "Coins") shows "50"
		 * and "Coins!", and a null currency shows "null!" because of string concatenation.
		 */
		public void setText(String quantity, String currency)
		{
			this.quantity.setText(quantity);
			this.currency.setText(currency+"!");
		}
		
		/**
		 * Only detaches the three text views; their fields keep their references.
		 */
		public void release()
		{
			removeAllViews();
		}
	}
	
	// Primary Title
	private class ThanksTitle extends LinearLayout
	{
		private TextView titleText;
		
		public ThanksTitle(Context context){
			super(context);
			init();
		}
		public ThanksTitle(Context context, AttributeSet attr){
			super(context, attr);
			init();
		}
		
		private void init()
		{
			titleText = new TextView(getContext());
			addView(titleText);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.BOTTOM;
			titleText.setLayoutParams(params);
			titleText.setId(ID_THANKS_TITLE_TEXT);
			
			setupViews();
		}
		
		private void setupViews()
		{
			titleText.setTextSize(THANKS_TEXT_SIZE);
			titleText.setTextColor(THANKS_TEXT_COLOR);
		}
		
		/**
		 * This is private but is still called from Title, because nested classes of one outer
		 * class can reach each other's private members.
		 */
		private void setText(String text)
		{
			titleText.setText(text);
		}

		/**
		 * Detaches the single text view; the field still refers to it.
		 */
		public void release()
		{
			removeAllViews();
		}
	}
}
