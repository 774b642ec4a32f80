package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.manager.ImageService;

/**
 * This is a custom dialog. 
 * It is composed of a title and a body and is used for the featured offer dialog 
 *
 */
public class FeaturedOfferDialog extends BaseDialog {

	/*
	 * Class fields
	 */
	private FeaturedDialogTitle title;
	private FeaturedDialogBody body;
	
	private OfferFull offer;
	
	/**
	 * Class constructor
	 * @param context				The application context
	 */
	public FeaturedOfferDialog(Context context) {
		super(context);
		init();
	}

	
	/**
	 * Class constructor
	 * @param context				The application context
	 * @param theme					The application current theme
	 */
	public FeaturedOfferDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	
	private void init(){
		// The nine-patch background lets the dialog frame stretch to the content size.
		Drawable ninePatch = new ImageService().getNinePatchDrawableImage(getContext(), "cta_dialog_bg.9.png");
		
		setDialogBackground(ninePatch);
		setCancelable(true);
		
		title = new FeaturedDialogTitle(getContext());
		body = new FeaturedDialogBody(getContext());
		
		/*
		 * Attach an on click listener to the close button of the title
		 */
		title.setOnCloseClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				dismiss();
			}
		});
		
		
		// The title wraps its height, and the body's weight of 1 gives it all the remaining
		// height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(title, lp);
		
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);
		addView(body, lp2);
		
		title.setTitle("Featured Offer Dialog");
	}

	


	/**
	 * Sets the text of the body button
	 * @param text		the text to be set
	 */
	public void setButtonText(String text){
		if (body!=null){
			body.setButtonText(text);
		}
	}


	/**
	 * The title must be a String, because of the cast; after release this does nothing.
	 */
	@Override
	public void setTitle(CharSequence title) {
		if (this.title!=null){
			this.title.setTitle((String) title);
		}
	}
	
	
	/**
	 * Set the offer that will be displayed. This calls the accompanying body setOffer method.
	 * @param offer			the offer to be set
	 */
	public void setOffer(OfferFull offer){
		// Unlike the other setters there is no null check, so this must be called before the
		// dialog is dismissed.
		body.setOffer(offer);
		// The offer is kept after release, so getOffer still returns it once the dialog is
		// dismissed.
		this.offer = offer;
	}
	
	
	public OfferFull getOffer(){
		return this.offer;
	}

	/**
	 * Sets the on click listener of the offer image view
	 * @param listener		the onclick listener to be set
	 */
	public void setOnOfferClickListener(View.OnClickListener listener){
		if (body!=null){
			body.setOnOfferClickListener(listener);
		}
	}
	
	
	/*
	 * Sets the offer description
	 * @param desc		the description text to be set
	 */
	public void setOfferDescription(String desc){
		if (body != null){
			body.setOfferDescription(desc);
		}
	}

	/*
	 * Sets the offer name
	 * @param name		the name to be set
	 */
	public void setOfferName(String name){
		if (body!=null){
			body.setOfferName(name);
		}
	}

	
	/**
	 * Sets the on click listener of the offer button
	 * @param listener		the onclick listener to be set
	 */
	public void setOnButtonClickListener(View.OnClickListener listener){
		if (body!=null){
			body.setOnButtonClickListener(listener);
		}
	}
	
	
	
	@Override
	public void dismiss() {
		super.dismiss();
		// After dismissing, title and body are gone, so the setters become no-ops and the dialog
		// cannot be shown again with content.
		release();
	}
	
	
	/**
	 * Calls the release method on the body and title. Nulls the class fields
	 */
	public void release(){
		if (body != null){
			body.release();
			body = null;
		}
		
		if (title != null){
			title.release();
			title = null;
		}
		setDialogBackground(null);
	}
}
