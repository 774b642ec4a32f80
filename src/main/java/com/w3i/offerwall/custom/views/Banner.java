/*
 * Builds a white offer banner with an icon on the left and the offer's name above a short
 * description to its right, filled from an OfferBasic through setOffer. Every constructor runs
 * init, which creates the three children and wires the click handler. The text and icon setters
 * check for null children, and setOfferIcon does nothing once release has dropped the icon. A tap
 * either opens OfferDescriptionActivity, handing the offer over through a static field, or reports
 * the click to ServerRequestManager.
 */
package com.w3i.offerwall.custom.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.ui.OfferDescriptionActivity;

public class Banner extends RelativeLayout{
	/**
	 * Fixed view ids let the RelativeLayout rules in init place the name and description relative
	 * to the icon and the name.
	 */
	public final static int ID_OFFER_ICON = 4500;
	public final static int ID_OFFER_DESCRIPTION = 4501;
	public final static int ID_OFFER_NAME = 4502;
	public final static int ID_BANNER = 4504;
	/**
	 * Used as both icon width and height, passed straight to LayoutParams and so in pixels.
	 */
	public final static int DEFAULT_ICON_SIZE = 80;
	private final static String BANNER_BACKGROUND = "banner_background.9.png";
	
	//Our graphic widgets
	private CustomImageView icon;
	private ScrollingTextView offerName;
	private TextView offerDescription;
	
	private OfferBasic offer;
	
	public Banner(Context context) {
		super(context);
		init(context);
	}
	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public Banner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	protected void init(Context context){
		//create our graphic widgets.
		icon = new CustomImageView(getContext());
		offerName = new ScrollingTextView(getContext());
		offerDescription = new TextView(getContext());
		
		//set ids
		icon.setId(ID_OFFER_ICON);
		offerName.setId(ID_OFFER_NAME);
		offerDescription.setId(ID_OFFER_DESCRIPTION);
		this.setId(ID_BANNER);
		
		//font settings
		offerName.setTextSize(15f);
		offerName.setTypeface(Typeface.DEFAULT_BOLD);
		offerName.setTextColor(Color.BLACK);
		offerDescription.setTextColor(Color.BLACK);
		offerDescription.setTextSize(12f);
		
		//white background
		RelativeLayout.LayoutParams params;
		this.setBackgroundColor(Color.WHITE);

		//icon settings
		params = new RelativeLayout.LayoutParams(DEFAULT_ICON_SIZE, DEFAULT_ICON_SIZE);
		// The icon sits at the left edge, centred vertically; the name is pinned to the top, right
		// of the icon, and the description goes below the name, so these rules rely on the ids set
		// above.
		params.setMargins(5, 5, 5, 5);
		params.addRule(ALIGN_PARENT_LEFT);
		params.addRule(CENTER_VERTICAL);
		icon.setLayoutParams(params);
		
		
		//offer name settings
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 5, 5);
		params.addRule(ALIGN_PARENT_TOP);
		params.addRule(RIGHT_OF, ID_OFFER_ICON);
		offerName.setLayoutParams(params);
		
		//offer description settings
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 5, 5);
		params.addRule(BELOW, ID_OFFER_NAME);
		params.addRule(RIGHT_OF, ID_OFFER_ICON);
		offerDescription.setLayoutParams(params);
		
		this.addView(icon);
		addView(offerName);
		addView(offerDescription);
		this.setPadding(10, 10, 10, 10);
		this.setOnClickListener(onBannerClicked);
	}
	
	public void setOffer(OfferBasic offer){
		this.offer = offer;
		loadOffer();
	}
	
	protected void loadOffer(){
		// With no offer nothing changes, so the banner keeps whatever text and icon it showed
		// before.
		if(offer != null){
			setOfferName(offer.getDisplayName());
			setOfferDescription(offer.getShortConversionActionMessage());
			setOfferIcon(offer.getSmallIconUrl());
		}
	}
	
	@Override
	public void setAnimation(Animation animation) {
		// Forces a 500 ms duration on the given animation and attaches that same object to each
		// child rather than to the banner itself; the animation must not be null.
		animation.setDuration(500);
		if(icon != null)
			icon.setAnimation(animation);
		if(offerName != null)
			offerName.setAnimation(animation);
		if(offerDescription != null)
			offerDescription.setAnimation(animation);
	}
	
	public OfferBasic getOffer(){
		return offer;
	}
	
	public void release(){
		// Only the icon reference is dropped: afterwards the name and description setters still
		// reach their detached views, while setOfferIcon becomes a no-op.
		if(icon != null ){
			icon.setImageBitmap(null);
			icon = null;
		}
		setBackgroundDrawable(null);
		setOnClickListener(null);
		offer = null;
		removeAllViews();
	}
	
	public void setOfferIcon(String url){
		if(icon != null){
			icon.setImageFromInternet(url);
		}
	}
	
	public void setOfferIcon(Drawable icon){
		if(this.icon != null){
			this.icon.setImageDrawable(icon);
		}
	}
	
	public void setOfferName(String name){
		if(offerName != null){
			offerName.setText(name);
		}
	}
	
	public void setOfferDescription(String description){
		if(offerDescription != null){
			offerDescription.setText(description);
		}
	}
	
	private OnClickListener onBannerClicked = new OnClickListener(){
		public void onClick(View v) {
			// Offers with a full message open the detail screen; others are reported as a click
			// straight away. With no offer set, a click does nothing.
			if(offer == null){
				return;
			}
			if(offer.hasFullConvertionActionMessage()){
				Intent intent = new Intent(getContext(), OfferDescriptionActivity.class);
				// The offer travels to the activity through a static field rather than the intent,
				// so it has to be set before startActivity.
				OfferDescriptionActivity.transitOffer = offer;
				getContext().startActivity(intent);
			}else{
				ServerRequestManager.getInstance().saveOfferClick(getContext(), offer);
			}
		}
		
	};
}
