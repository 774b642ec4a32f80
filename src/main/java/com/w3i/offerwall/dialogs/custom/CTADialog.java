/*
 * Builds a cancelable dialog whose top is a CTADialogTitle and whose body is a CTADialogBody that
 * pages through offers. The constructor runs init, createLayout, setLayouts and setupViews in that
 * order, because each step works on views made by the one before it. Callers then feed offers in
 * with addOffer or addOffers and register a listener that receives the CTAOffer behind a tapped
 * page. Progress, balance and removal calls are passed on to the body or title. Each of those
 * calls logs and swallows its own exceptions instead of throwing.
 */
package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.w3i.common.Log;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.manager.ImageService;

import java.util.List;

public class CTADialog extends BaseDialog
{
	public interface OnOfferClickedListener
	{
		public void onClick(CTAOffer offer);
	}
	
	/**
	 * View ids given to the body and title, so other views can refer to them.
	 */
	public static final int ID_BODY = 123423;
	public static final int ID_TITLE = 123434;
	
	private CTADialogTitle title;
	private CTADialogBody body;
	private OnOfferClickedListener onOfferClicked;
	private Drawable dialogBackground;
	private View.OnClickListener onCloseListener;

	
	/**
	 * If any setup step throws, the dialog logs the error and dismisses itself, so a half-built
	 * dialog is never left on screen.
	 */
	public CTADialog(Context context)
	{
		super(context);
		
		try
		{
			init();
			createLayout(context);
			setLayouts();
			setupViews();
		} catch(Exception x)
		{
			Log.d("CTADialog: Caught unexpected exception while creating CTA Dialog.");
			x.printStackTrace();
			
			this.dismiss();
		}
	}

	private void init()
	{
		setCancelable(true);
		
		dialogBackground = new ImageService().getNinePatchDrawableImage(getContext(), "cta_dialog_bg.9.png");
		setDialogBackground(dialogBackground);
		// Cancelling, for example with the back key, forwards to the close listener with a null
		// view. Listeners must therefore not rely on the View argument.
		this.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			public void onCancel(DialogInterface dialog) {
				if(onCloseListener!=null)
					onCloseListener.onClick(null);
			}
		});
	}

	private void createLayout(Context context)
	{
		body = new CTADialogBody(context);
		title = new CTADialogTitle(context);
		
		body.setId(ID_BODY);
		title.setId(ID_TITLE);
		
		// The title is added before the body.
		addView(title);
		addView(body);
	}

	private void setLayouts()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Only the body gets 10-pixel margins on all sides; the title below is given full width
		// with no margin.
		params.setMargins(10,10,10,10);
		body.setLayoutParams(params);
		
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		title.setLayoutParams(params);
	}

	private void setupViews()
	{
		title.setPrimaryText("Thanks for Watching");
		// This default close action is replaced, not joined, when setOnCloseListener installs a
		// listener on the same button. After that, the close button only dismisses the dialog if
		// the new listener does so itself.
		title.setOnCloseListener(new View.OnClickListener() {
			
			public void onClick(View v)
			{
				CTADialog.this.dismiss();
			}
		});
	}
	
	/**
	 * A null list throws inside the try and is only logged. A single bad offer does not stop the
	 * loop, because addOffer catches its own errors.
	 */
	public void addOffers(List<CTAOffer> offerList)
	{
		try
		{
			for(int i=0; i<offerList.size(); i++)
				addOffer(offerList.get(i));
			
		} catch(Exception x)
		{
			Log.d("CTADialog: Caught unexpected exception in setOffers().");
			x.printStackTrace();
		}
	}

	public void addOffer(CTAOffer offer)
	{
		try
		{
    		// Each offer is wrapped in its own OfferLayout page. The page's click is routed
    		// through onOfferLayoutClicked, so the registered listener gets the CTAOffer and not
    		// the view.
    		OfferLayout layout = new OfferLayout(getContext());
    		layout.setOffer(offer);
    		layout.setOnClickListener(onOfferLayoutClicked);
    		body.addOffer(layout);
		} catch(Exception x)
		{
			Log.d("CTADialog: Unexpected exception caught in setOffer().");
			x.printStackTrace();
		}
	}

	public void setOnOfferClickedListener(OnOfferClickedListener listener)
	{
		onOfferClicked = listener;
	}

	/**
	 * This is a field initializer, so it is set before the constructor body runs and is never null
	 * when addOffer uses it.
	 */
	private View.OnClickListener onOfferLayoutClicked = new View.OnClickListener() {
		
		public void onClick(View v)
		{
			try
			{
				if(onOfferClicked!=null)
				{
					// Make sure it's an OfferLayout
					try
					{
						// A click from any view that is not an OfferLayout is dropped without a
						// log, through the empty ClassCastException handler.
						OfferLayout offerLayout = (OfferLayout)v;
						onOfferClicked.onClick(offerLayout.getCTAOffer());
					} catch(ClassCastException x){}
				}
			} catch(Exception x)
			{
				Log.e("CTADialog: Unexpected exception caught in onOfferLayoutClicked");
				x.printStackTrace();
			}
		}
	};

	public void startProgress()
	{
		startProgress(null);
	}
	
	public void startProgress(View.OnClickListener listener)
	{
		try
		{
			if(body!=null)
				body.showProgress(true, listener);
		} catch(Exception x)
		{
			Log.e("CTADialog: Unexpected exception caught in startProgress()");
			x.printStackTrace();
		}
	}
	
	public void stopProgress()
	{
		try
		{
			if(body!=null)
				body.showProgress(false, null);
		} catch(Exception x)
		{
			Log.e("CTADialog: Unexpected exception caught in stopProgress()");
			x.printStackTrace();
		}
	}

	/**
	 * The parameter order is swapped when passed to the title: quantity comes first there. Once
	 * the text is set, the title is told to switch to the reward view.
	 */
	public void setRedeemedBalance(String currencyName, String quantity)
	{
		try
		{
    		title.setSecondaryText(quantity, currencyName);
    		title.switchText();
		} catch(Exception x)
		{
			Log.e("CTADialog: Unexpected exception caught in setRedeemedBalance");
			x.printStackTrace();
		}
	}

	public void setOnCloseListener(View.OnClickListener onCloseListener) 
	{
		try
		{
    		if(title!=null)
    		{
    			title.setOnCloseListener(onCloseListener);
    			// The listener is stored only when the title exists, so the cancel path and the
    			// close button always share the same listener.
    			this.onCloseListener = onCloseListener;
    		}
		} catch(Exception x)
		{
			Log.e("CTADialog: Unexpected exception caught in setOnCloseListener()");
			x.printStackTrace();
		}
	}
	
	public void removeOffer(CTAOffer offer)
	{
		try
		{
			if(body!=null)
				body.removeOffer(offer);
		} catch(Exception x)
		{
			Log.e("CTADialog: Unexpected exception caught in removeOffer()");
			x.printStackTrace();
		}
	}

	/**
	 * Called by the owner activity after a rotation: lays the body out again, so the pages take
	 * the new width and the current page stays in view.
	 */
	public void onOrientationChange()
	{
		try
		{
			if(body!=null)
				body.requestLayout();
		} catch(Exception x)
		{
			Log.e("CTADialog: Unexpected exception caught in onOrientationChange()");
			x.printStackTrace();
		}
	}
}
