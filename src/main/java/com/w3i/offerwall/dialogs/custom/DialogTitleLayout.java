package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.w3i.offerwall.custom.views.CustomImageView;
import com.w3i.offerwall.manager.ImageService;

/**
 * This class is used to hold the title of the dialog
 * The custom Title of the dialog is composed on a Linear Layout. This Linear Layout holds a TextView and, optionally, an icon, a progress bar and a close image
 *
 */
public class DialogTitleLayout extends LinearLayout {

	/*
	 * Constants
	 */
	private static final int MIN_HEIGHT = 30;

	/*
	 * Class fields
	 */
	private CustomImageView icon;
	private ImageView close;
	private TextView title;
	private Drawable closeDrawable;
	private ProgressBar progress;
	private Drawable backgroundDrawable;

	/**
	 * Class constructor
	 * @param context				The application context
	 */
	public DialogTitleLayout(Context context) {
		// Order matters: init loads the background before setupViews applies it, and the title is
		// added first, so it starts as the only child.
		super(context);
		init();
		createTitle(context);
		setupViews();
	}

	private void init(){
		
		// With a sum of 1 and a title weight of 1, the title takes all the width the other
		// children leave.
		setWeightSum(1f);
		/*
		 * Retriving image
		 */
		backgroundDrawable= new ImageService().getDrawableImage(getContext(), "header_bg_high.png");
	}
	
	/**
	 * Sets up the title layout view. Sets the background and the gravity.
	 */
	private void setupViews() {
		setBackgroundDrawable(backgroundDrawable);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Creates the progress bar and add it to the view. 
	 * @param context				The application context
	 */
	private void createProgress(Context context) {
		// Before layout the height is 0, so the bar wraps its content; once laid out it is sized
		// to height minus MIN_HEIGHT, e.g. a 60 px title gives a 30 x 30 bar.
		int dimension = LayoutParams.WRAP_CONTENT;
		if (getHeight()>0){
			dimension = getHeight()-MIN_HEIGHT;
		}
		progress = new ProgressBar(context);
	
		final LayoutParams lp = new LayoutParams(dimension, dimension);
		lp.setMargins(10, 10, 10, 10);
		progress.setLayoutParams(lp);
		progress.setMinimumHeight(MIN_HEIGHT);
		progress.setMinimumWidth(MIN_HEIGHT);
		// Index 0 keeps the bar before the icon and the title.
		addView(progress, 0);
	}

	/**
	 * Creates the icon and add it to the view. 
	 * @param context				The application context
	 */
	private void createIcon(Context context) {
		icon = new CustomImageView(context);
		final LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 10, 10, 10);
		icon.setLayoutParams(lp);
		icon.setMinimumHeight(MIN_HEIGHT);
		icon.setMinimumWidth(MIN_HEIGHT);
		// Placed after the progress bar when one exists, else first, so children keep the order
		// progress, icon, title, close.
		int offset = 0;
		if (progress != null){
			offset = 1;
		} 
		addView(icon, offset);
	}

	/**
	 * Creates the title and add it to the view. 
	 * @param context				The application context
	 */
	private void createTitle(Context context) {
		title = new TextView(context);
		final LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
		lp.setMargins(10, 10, 10, 10);
		title.setLayoutParams(lp);
		title.setMinHeight(MIN_HEIGHT);
		title.setMaxLines(1);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setTextSize(20);
		addView(title);
	}

	/**
	 * Creates the close button and add it to the view. 
	 * @param context				The application context
	 */
	private void createClose(Context context) {
		close = new ImageView(context);
		final LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 10, 10, 10);
		close.setMinimumHeight(MIN_HEIGHT);
		close.setMinimumWidth(MIN_HEIGHT);
		close.setLayoutParams(lp);
		close.setClickable(true);
		
		/**
		 * Retrieving image
		 */
		if (closeDrawable == null) {
			closeDrawable = new ImageService().getDrawableImage(getContext(), "close_button.png");	
		}
		close.setBackgroundDrawable(closeDrawable);
		// Added last, so the button always sits after the title.
		addView(close);
	}

	/**
	 * Displays the progress bar
	 */
	public void showProgress(){
		// Creates the bar, or shows again one that hideProgress hid.
		if (progress == null){
			createProgress(getContext());
		} else {
			progress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the progress bar
	 */
	public void hideProgress(){
		if (progress != null){
			progress.setVisibility(View.GONE);
		} 
	}
	
	/**
	 * Removes the progress bar
  	 */
	public void removeProgress(){
		if (progress != null){
			removeView(progress);
			progress = null;
		} 
	}

	/**
	 * Sets and displays the icon. 
	 * If the icon is not yet created, creates it and add it to the view.
	 * @param path				the icon internet path
	 */
	public void setIcon(String path){
		// The icon is created on first use, so both setIcon overloads also make it present.
		if (icon == null){
			createIcon(getContext());
		} 
		icon.setImageFromInternet(path);
	}

	/**
	 * Sets and displays the icon. 
	 * If the icon is not yet created, creates it and add it to the view.
	 * @param drawable			the icon drawable
	 */
	public void setIcon(Drawable drawable){
		if (icon == null){
			createIcon(getContext());
		} 
		icon.setImageDrawable(drawable);
	}

	/**
	 * Displays the icon, if the icon is not initialized it does nothing.
	 */
	public void showIcon(){
		if (icon!=null){
			icon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the icon, if the icon is not initialized it does nothing.
	 */
	public void hideIcon(){
		if (icon!=null){
			icon.setVisibility(View.GONE);
		}
	}

	/**
 	 * Removes the icon from the view
	 */
	public void removeIcon(){
		if (icon != null){
			icon.setImageDrawable(null);
			removeView(icon);
			icon = null;
		} 
	}

	
	/**
 	 * Displays the close button. If the button is not yet created, creates it and add it to the view.
	 * @param listener 			the onclick listener of the close button
	 */
	public void showClose(OnClickListener listener){
		if (close == null){
			createClose(getContext());
		} else {
			close.setVisibility(View.VISIBLE);
		} 
		// The listener is replaced on every call; a null listener clears it.
		close.setOnClickListener(listener);
	}

	/**
	 * Removes the close button
	 */
	public void removeClose(){
		if (close != null){
			close.setBackgroundDrawable(null);
			close.setOnClickListener(null);
			removeView(close);
			close = null;
		} 
	}
	
	/**
	 * Hides the close button. 
	 */
	public void hideClose(){
		if (close != null){
			close.setVisibility(View.GONE);
		} 
	}


	/**
	 * Sets the Title 
	 * @param string the string that should be placed inside the title
	 */
	public void setTitle(String string){
		// Must not be called after release, which nulls the title.
		title.setText(string);
	}

	/**
	 * Sets the icon size. Creates the new layout params with the given value as the width and height of the icon if the icon is not null
	 * @param dp	the size in DP, this wont be translated
	 */
	public void setIconSize(int dp) {
		if (icon!= null){
			LayoutParams lp = new LayoutParams(dp, dp);
			icon.setLayoutParams(lp);
		}
		
	}

	/**
	 * Returns whether its currently displaying an Icon or not.
	 * @return true if it has an icon. False otherwise.
	 */
	public boolean hasIcon() {
		return (icon != null);
	}
	
	/**
	 * Returns whether its currently displaying an close button or not.
	 * @return true if it has a close button. False otherwise.
	 */
	public boolean hasCloseButton() {
		return (close != null);
	}
	
	
	/**
	 * Returns whether its currently displaying an progress bar or not.
	 * @return true if it has a progress bar. False otherwise.
	 */
	public boolean hasProgress() {
		return (progress != null);
	}
	

	/**
	 * Removes all the views and nulls all the class fields
	 */
	public void release(){
		removeIcon();
		removeClose();
		removeProgress();
		// The title has no remove method of its own, so it is detached here; removeAllViews then
		// clears any remaining children.
		if (title != null){
			removeView(title);
			title = null;
		}
		setBackgroundDrawable(null);
		backgroundDrawable = null;	
		closeDrawable = null;
		removeAllViews();
	}
}
