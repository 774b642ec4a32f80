/*
 * Lays out a pager of offer pages (a ViewFlinger) with a dot indicator (a ViewFlingerScroller)
 * centred below it. The indicator follows the pager through the screen-change callback. A progress
 * page can be appended to the pager while offers load. showProgress defers the work to the view's
 * message queue, then startProgress locks the pager on that page and stopProgress moves away from
 * it. After the progress page has shown, the next offer added fades in. release clears the pager
 * and its pages; afterwards addOffer does nothing.
 */
package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.egoclean.android.widget.flinger.ViewFlinger;
import com.w3i.common.Log;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.manager.ImageService;

public class CTADialogBody extends RelativeLayout
{
	public static final int ID_VIEW_FLIPPER = 1025;
	public static final int ID_AWARD = 1026;
	public static final int ID_SCROLLER = 1027;
	public static final int ID_AWARD_LAYOUT = 1028;
	public static final int ID_PROGRESS = 1029;
	
	/**
	 * Side length in pixels of the offer progress bar; the award size is not used in this class.
	 */
	public static final int SIZE_AWARD_PROGRESS = 20;
	public static final int SIZE_OFFER_PROGRESS = 100;
	
	private ViewFlinger flipper;
	private ProgressBar progressBar;
	private LinearLayout progressLayout;
	private ViewFlingerScroller scroller;
	/**
	 * Set when progress starts and cleared by the first addOffer that follows, so only that one
	 * offer gets the fade-in.
	 */
	private boolean animateOffer = false;
	/**
	 * Guards against appending the progress page twice across repeated start calls; it is cleared
	 * only when stopProgress removes the page.
	 */
	private boolean progressInFlinger = false;

	
	public CTADialogBody(Context context)
	{
		super(context);
		
		init(context);
		createViews(context);
		setViewAttributes();
		setViewLayouts();
	}

	private void init(Context context)
	{	
	}

	private void createViews(Context context)
	{
		flipper = new ViewFlinger(context, null);
		scroller = new ViewFlingerScroller(context);
		
		// The pager's id must be set because the indicator's BELOW rule in setViewLayouts refers
		// to ID_VIEW_FLIPPER.
		flipper.setId(ID_VIEW_FLIPPER);
		scroller.setId(ID_SCROLLER);
		
		addView(flipper);
		addView(scroller);
	}

	private void setViewAttributes()
	{
		scroller.setSelected(0);
		flipper.setBackgroundDrawable(new ImageService().getDrawableImage(getContext(), "cta_offer_bg_x2.png"));
		flipper.setOnScreenChangeListener(new ViewFlinger.OnScreenChangeListener() {

			public void onScreenChanging(View newScreen, int newScreenIndex)
			{
				// The dot is updated as the pager starts moving, not when it settles, so the
				// indicator leads the animation.
				scroller.setSelected(newScreenIndex);
			}

			public void onScreenChanged(View newScreen, int newScreenIndex){}
		});
	}

	/**
	 * Releases the OfferLayout children and detaches listeners. It then sets flipper to null,
	 * which turns later addOffer calls into no-ops through their null check.
	 */
	public void release()
	{
		if(flipper!=null)
		{
			flipper.setBackgroundDrawable(null);
			flipper.setOnScreenChangeListener(null);
			for(int i=0; i<flipper.getChildCount(); i++)
			{
				View child = flipper.getChildAt(i);
				if(child instanceof OfferLayout)
				{
					OfferLayout offer = (OfferLayout)child;
					offer.release();
				}
				
			}
			flipper.removeAllViews();
			scroller.removeAllViews();
			
			flipper = null;
		}
		
		removeAllViews();
	}

	private void setViewLayouts()
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		flipper.setLayoutParams(params);
		// A minimum of 150 pixels keeps the pager from collapsing to zero height while it has no
		// pages.
		flipper.setMinimumHeight(150);
		
		params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_HORIZONTAL);
		params.addRule(BELOW, ID_VIEW_FLIPPER);
		params.setMargins(10, 10, 10, 0);
		scroller.setLayoutParams(params);
	}
	
	/**
	 * While the progress page is in the pager, a new offer lands after it. The child count is then
	 * already 2, so the selection is not reset to 0.
	 */
	public void addOffer(View offerLayout)
	{
		try
		{
			if(flipper!=null)
			{
				flipper.addView(offerLayout);
				scroller.addItem();
				// If it's the first offer added we have to set it to 0.
				if(flipper.getChildCount()==1)
					scroller.setSelected(0);
			}
			
			// An offer is being added, so animate it
			if(animateOffer)
			{
				animateOffer = false;
				// The cast requires a ViewGroup, because the fade is a layout animation applied to
				// the page's children. Any other view type throws and is only logged.
				this.setFadeInAnimation((ViewGroup)offerLayout);
			}
		} catch(Exception x)
		{
			Log.e("CTADialogBody: Unexpected exception caught in addOffer()");
			x.printStackTrace();
		}
	}
	
	/**
	 * The progress page is a full-size LinearLayout with 25-pixel top and bottom padding and a
	 * 100x100-pixel spinner centred in it. It is created once and cached, so only the listener
	 * from the first showProgress(true, ...) call is ever attached.
	 */
	private void createProgress(OnClickListener listener)
	{
		progressLayout = new LinearLayout(getContext());
		ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		progressLayout.setLayoutParams(layoutparams);
		progressLayout.setPadding(0, 25, 0, 25);
		progressLayout.setGravity(Gravity.CENTER);
		
		progressBar = new ProgressBar(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				SIZE_OFFER_PROGRESS, 
				SIZE_OFFER_PROGRESS
			);
		progressBar.setLayoutParams(params);
		progressBar.setId(ID_PROGRESS);
		progressLayout.addView(progressBar);
		
		progressLayout.setOnClickListener(listener);
	}
	
	public void setSelected(int index)
	{
		try
		{
			scroller.setSelected(index);
		} catch(Exception x)
		{
			Log.e("CTADialogBody: Unexpected exception caught in setSelected()");
			x.printStackTrace();
		}
	}
	
	public void showProgress(final boolean show)
	{
		showProgress(show, null);
	}

	public void showProgress(final boolean show, final OnClickListener listener)
	{
		try
		{
			// The work is posted to the view's queue, so it runs after the current call returns. A
			// stop posted after a start therefore runs after it.
			post(new Runnable() {
				
				public void run()
				{
					if(show)
					{
						if(progressLayout==null)
							createProgress(listener);
						startProgress();
					} else
					{
						// Stopping before any progress page was created does nothing.
						if(progressLayout!=null)
							stopProgress();
					}
				}
			});
		
		} catch(Exception x)
		{
			Log.e("CTADialogBody: Unexpected exception caught in showProgress()");
			x.printStackTrace();
		}
	}
	
	private void startProgress()
	{
		try
		{
			animateOffer = true;
			if(!progressInFlinger)
			{
				progressInFlinger = true;
				flipper.addView(progressLayout);
			}
			
			// The pager jumps to the last child and is locked there, which is the progress page
			// when it has just been appended. The dots are hidden because they count offers only.
			flipper.snapToScreen(flipper.getChildCount()-1, true);
			flipper.lockCurrentScreen();
			scroller.setVisibility(INVISIBLE);
		} catch(Exception x)
		{
			Log.e("CTADialogBody: Unexpected exception caught in startProgress().");
			x.printStackTrace();
		}
	}

	/**
	 * The fade-out is set up first, and the pager is unlocked before it is snapped to another
	 * screen.
	 */
	private void stopProgress() 
	{
		try
		{
			Animation anim = setFadeOutAnimation(progressLayout);
			flipper.unlockCurrentScreen();
			// With at most two children, the progress page stays in the pager and the pager locks
			// on the other screen. For example, with [offer, progress] on screen 1, it snaps to 0.
			// With more pages, it returns to page 0 and removes the progress page.
			if(flipper.getChildCount()<=2)
			{
				if(flipper.getCurrentScreen()==0)
					flipper.snapToScreen(1, true);
				else
					flipper.snapToScreen(0, true);
				
				flipper.lockCurrentScreen();
			} else
			{
				flipper.snapToScreen(0, true);
				progressInFlinger = false;
				flipper.removeView(progressLayout);
			}
			anim.startNow();
			scroller.setVisibility(VISIBLE);
		} catch(Exception x)
		{
			Log.e("CTADialogBody: Unexpected exception caught in stopProgress().");
			x.printStackTrace();
		}
	}

	public void removeOffer(CTAOffer offer)
	{
		try
		{
			// The dots count offers only, not the progress page.
			int dot = 0;
			// Offers are matched by reference, and only the first match is removed. For example,
			// with [offer A, progress, offer B], removing B removes dot 1.
			for(int i=0; i<flipper.getChildCount(); i++)
			{
				View v = flipper.getChildAt(i);
				if(v instanceof OfferLayout)
				{
					OfferLayout pickedOffer = (OfferLayout)v;
					if(pickedOffer.getCTAOffer()==offer)
					{
						flipper.removeView(pickedOffer);
						scroller.removeItem(dot);
						break;
					}
					dot++;
				}
			}
		} catch(Exception x)
		{
			Log.e("CTADialogBody: Unexpected exception caught in removeOffer().");
			x.printStackTrace();
		}
	}
	
	/**
	 * Both fade helpers run 500 ms alpha animations on the children of v at its next layout. They
	 * return the animation, or null if setup failed.
	 */
	private Animation setFadeInAnimation(ViewGroup v)
	{
		Animation animation = null;
		try
		{
			animation = new AlphaAnimation(0,1);
			animation.setDuration(500);
			LayoutAnimationController controller = new LayoutAnimationController(animation);
			v.setLayoutAnimation(controller);
		} catch(Exception x)
		{
			Log.e("CTADialogBody: Unexpected exception caught in setAnimation()");
			x.printStackTrace();
			animation = null;
		}
		
		return animation;
	}
	
	private Animation setFadeOutAnimation(ViewGroup v)
	{
		Animation animation = null;
		try
		{
			animation = new AlphaAnimation(1,0);
			animation.setDuration(500);
			LayoutAnimationController controller = new LayoutAnimationController(animation);
			v.setLayoutAnimation(controller);
		} catch(Exception x)
		{
			Log.e("CTADialogBody: Unexpected exception caught in setAnimation()");
			x.printStackTrace();
			animation = null;
		}
		
		return animation;
	}
}
