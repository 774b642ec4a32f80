package com.w3i.offerwall.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.w3i.common.Log;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.custom.views.CustomImageView;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.ImageService;

/**
 * This Layout contains the instance of {@link OfferDescriptionLayout.OfferDescription} and serves
 * as a layout that represents offers details section.
 *
 */
public class OfferDescriptionLayout extends LinearLayout
{
    private OfferwallTopBar      topBar                    = null;
    private OfferDescription     description               = null;
    private ImageView            separator                 = null;
    private ScrollTextView       fullDescription           = null;
    private ImageView            proceed                   = null;
    private OfferwallBottomBar   bottomBar                 = null;
    private LinearLayout         offerDescriptionLayout    = null; 
    private OfferBasic           offer                     = null;
    private int                  backgroundColor           = Color.WHITE;
    private int                  titleColor                = Color.BLACK;
    private int                  shortDescriptionColor     = Color.GRAY;
    private Drawable             proceedBackground         = null;
    private Drawable             separatorBackground       = null;
    private ProgressDialog       progressDialog            = null;
    /**
     * Each size holds four values, one per screen size class. The .size field is only filled in by
     * setScreensizes in init(), so no code may read .size before init() has run.
     */
    private ScreenDependendSize  topBarHeight              = new ScreenDependendSize(35, 40, 40, 40);
    private ScreenDependendSize  bottomBarHeight           = new ScreenDependendSize(30, 35, 35, 35);
    private ScreenDependendSize  proceedHeight             = new ScreenDependendSize(35, 40, 40, 50);
    private ScreenDependendSize  proceedWidth              = new ScreenDependendSize(140, 160, 200, 200);
    private ScreenDependendSize  iconSize                  = new ScreenDependendSize(60, 80, 100, 120);
    private ScreenDependendSize  proceedPadding            = new ScreenDependendSize(10, 10, 10, 10);
    private ScreenDependendSize  descriptionPadding        = new ScreenDependendSize(10, 10, 10, 10);
    
    /**
     * These ids are what the RelativeLayout rules refer to (RIGHT_OF, BELOW), so they must stay
     * unique within each parent.
     */
    public static final int ID_OFFER_DESCRIPTION    = 3000;
    public static final int ID_DESCRIPTION_ICON     = 3001;
    public static final int ID_DESCRIPTION_TITLE    = 3002;
    public static final int ID_DESCRIPTION_SHORT    = 3003;
    public static final int ID_FULL_MESSAGE         = 3004;
    public static final int ID_SEPARATOR            = 3005;
    public static final int ID_PROCEED              = 3006;
    public static final int ID_TOPBAR               = 3007;
    public static final int ID_BOTTOMBAR            = 3008;
    public static final int ID_DESCRIPTION_LAYOUT   = 3009;

    /**
     * Represents the inner text view class, that serves only
     * to present offer full description to a user. The view uses
     * {@link android.widget.ScrollView} and a WebView to display
     * the offer details.
     */
    public class ScrollTextView extends ScrollView
    {
        private WebView webView = null;
        private String  text;
        /**
         * Constructs a new instance of this Class.
         *
         * @param context an Activity where this view is contained
         */
        public ScrollTextView(Context context){
            super(context);
            this.webView = new WebView(context);
            // JavaScript is enabled for the description HTML loaded below.
            webView.getSettings().setJavaScriptEnabled(true);
            addView(this.webView);
        }
        /**
         * Sets the text shown in the web view.
         *
         * @param text a full description text of an offer
         */
        public void setText(String text){
            String header = "<html>";
            String footer = "</html>";
            String mimeType = "text/html";
            String encoding = "utf-8";
            // The offer text is inserted as-is, so any markup in it renders. For example, "Get
            // <b>100</b> coins" shows 100 in bold.
            String htmlText = "<font color='gray'>" + header + text + footer + "</font>";
            // getText returns this raw text, not the wrapped HTML.
            this.text = text;
            webView.loadDataWithBaseURL(null, htmlText, mimeType, encoding, null);
        }
        /**
         * Gets a full description of an offer.
         *
         * @return a full description of an offer
         */
        public String getText(){
            return this.text;
        }
        /**
         * Sets offer's full description text size.
         *
         * @param textSize offer's full description text size
         */
        public void setTextSize(int textSize){
            // This sets the WebView's default font size, which is separate from the TextView sizes
            // used in OfferDescription.
            webView.getSettings().setDefaultFontSize(textSize);
        }
        /**
         * Performs deallocation of the resources used in this instance of the class.
         */
        public void release(){
            // After destroy the WebView must not be used again, so this has to be the last call on
            // it.
            webView.destroy();
        }
    }
    /**
     * Represents an information about an offerwall offer.
     * It is composed of offer's Icon and two lines, where first one displays offer's Name,
     * second one displays offer's short description.
     *
     */
    public class OfferDescription extends RelativeLayout
    {
        private CustomImageView icon              = null;
        private TextView        title             = null;
        private TextView        shortDescription  = null;

        /**
         * The order matters: setupLayouts and setupViews work on the views created by createViews.
         * setupLayouts also reads the outer iconSize and descriptionPadding, so this constructor
         * must run after the outer init().
         */
        public OfferDescription(Context context){
            super(context);
            init();
            createViews(context);
            setupLayouts();
            setupViews();
        }
        private void init(){ }
        private void createViews(Context context){
            this.icon = new CustomImageView(context);
            this.title = new TextView(context);
            this.shortDescription = new TextView(context);
            this.icon.setId(ID_DESCRIPTION_ICON);
            this.title.setId(ID_DESCRIPTION_TITLE);
            this.shortDescription.setId(ID_DESCRIPTION_SHORT);
            addView(this.icon);
            addView(this.title);
            addView(this.shortDescription);
        }
        private void setupLayouts(){
            // The icon is square, iconSize.size on both sides.
            LayoutParams iconParams = new LayoutParams(iconSize.size, iconSize.size);
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.icon.setLayoutParams(iconParams);

            LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.setMargins(descriptionPadding.size, 0, descriptionPadding.size, 0);
            // RIGHT_OF resolves the sibling by id, so the icon's id must be set before layout.
            titleParams.addRule(RelativeLayout.RIGHT_OF, ID_DESCRIPTION_ICON);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            this.title.setLayoutParams(titleParams);

            LayoutParams shortDescriptionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The top margin separates the short description from the title above it.
            shortDescriptionParams.setMargins(descriptionPadding.size, descriptionPadding.size, descriptionPadding.size, 0);
            shortDescriptionParams.addRule(RelativeLayout.RIGHT_OF, ID_DESCRIPTION_ICON);
            shortDescriptionParams.addRule(RelativeLayout.BELOW, ID_DESCRIPTION_TITLE);
            this.shortDescription.setLayoutParams(shortDescriptionParams);
        }
        private void setupViews(){
            this.title.setTextColor(titleColor);
            this.title.setTypeface(Typeface.DEFAULT_BOLD);
            // TextView sizes are in sp: 18 for the title and 15 for the short description.
            this.title.setTextSize(18);
            this.shortDescription.setTextColor(shortDescriptionColor);
            this.shortDescription.setTextSize(15);
        }
        /**
         * Performs deallocation of the resources used in this instance of the class.
         */
        public void release(){
            try{
                removeAllViews();
            }catch(Exception e){
                Log.d("OfferDescriptionLayout: Unexpected exception caught in OfferDescription.release().");
                e.printStackTrace();
            }
        }
        /**
         * Sets an image icon for this instance of the class.
         *
         * @param url an url to an offer small icon.
         */
        public void setIcon(String url){
            this.icon.setImageFromInternet(url);
        }
        /**
         * Sets a title text for the offer.
         *
         * @param text a text representing offers display name.
         */
        public void setTitle(String text){
            this.title.setText(text);
        }
        /**
         * Sets a short description text for this instance of the class.
         *
         * @param text a short description text.
         */
        public void setShortDescription(String text){
            this.shortDescription.setText(text);
        }
    }
    /**
     * Constructs a new instance of this Class.
     * Fetch an active Activity as a context, and {@link DeviceScreenSize}.
     * Applies arrays of size/weight per screen size for the created views.
     *
     * @param context an active Activity.
     * @param deviceScreenSize {@link DeviceScreenSize}.
     */
    public OfferDescriptionLayout(Context context, DeviceScreenSize deviceScreenSize)
    {
        super(context);
        // The order matters: init() fills every ScreenDependendSize, and createViews and
        // setupLayouts then read those sizes.
        init(context, deviceScreenSize);
        createViews(context, deviceScreenSize);
        setupLayouts();
        setupViews();
    }
    public void init(Context context, DeviceScreenSize deviceScreenSize){
        this.proceedBackground = new ImageService().getDrawableImage(context, "click_here_btn.png");
        this.separatorBackground = new ImageService().getDrawableImage(context, "line.png");

        // This picks the value for the device's size class into each .size. For example, iconSize
        // resolves to one of 60, 80, 100 or 120.
        ScreenDependendSize.setScreensizes( deviceScreenSize,
                                            bottomBarHeight,
                                            proceedHeight,
                                            proceedWidth,
                                            topBarHeight,
                                            iconSize,
                                            proceedPadding,
                                            descriptionPadding);
    }
    public void createViews(Context context, DeviceScreenSize deviceScreenSize){
        this.offerDescriptionLayout = new LinearLayout(context);
        this.offerDescriptionLayout.setId(ID_DESCRIPTION_LAYOUT);

        this.topBar = new OfferwallTopBar(context, deviceScreenSize);
        this.topBar.setId(ID_TOPBAR);
        this.description = new OfferDescription(context);
        this.description.setId(ID_OFFER_DESCRIPTION);
        this.separator = new ImageView(context);
        this.separator.setId(ID_SEPARATOR);
        this.fullDescription = new ScrollTextView(context);
        this.fullDescription.setId(ID_FULL_MESSAGE);
        this.proceed = new ImageView(context);
        this.proceed.setId(ID_PROCEED);
        this.bottomBar = new OfferwallBottomBar(context, deviceScreenSize);
        this.bottomBar.setId(ID_BOTTOMBAR);

        // The top bar, the content column and the bottom bar are stacked vertically.
        setOrientation(LinearLayout.VERTICAL);
        this.offerDescriptionLayout.setOrientation(LinearLayout.VERTICAL);
        this.offerDescriptionLayout.addView(this.description);
        this.offerDescriptionLayout.addView(this.separator);
        this.offerDescriptionLayout.addView(this.fullDescription);
        this.offerDescriptionLayout.addView(this.proceed);
        addView(this.topBar);
        addView(this.offerDescriptionLayout);
        addView(this.bottomBar);
    }
    public void setupLayouts(){
        // Extra space is split by weight. Outer: 0.1 + 99.8 + 0.1 = 100. Inner: 0.1 + 0.1 + 99.7 +
        // 0.1 = 100. The content column and the full description therefore take nearly all of it.
        setWeightSum(100);
        this.offerDescriptionLayout.setWeightSum(100);

        LayoutParams offerDescriptionParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.1f);
        // This margin is a fixed 5 px and is not scaled by screen size.
        offerDescriptionParams.setMargins(5, 5, 5, 5);
        this.description.setLayoutParams(offerDescriptionParams);

        LayoutParams separatorParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.1f);
        separatorParams.setMargins(0, proceedPadding.size, 0, 0);
        this.separator.setLayoutParams(separatorParams);

        LayoutParams fullDescriptionParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,  99.7f);
        fullDescriptionParams.setMargins(descriptionPadding.size, 0 , descriptionPadding.size, 0);
        this.fullDescription.setLayoutParams(fullDescriptionParams);

        LayoutParams proceedParams = new LayoutParams(proceedWidth.size, proceedHeight.size, 0.1f);
        proceedParams.setMargins(0, proceedPadding.size, 0 , proceedPadding.size);
        // The proceed button has a fixed size, so gravity centers it horizontally within the
        // column.
        proceedParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.proceed.setLayoutParams(proceedParams);

        LayoutParams topBarParams = new LayoutParams(LayoutParams.FILL_PARENT, topBarHeight.size, 0.1f);
        this.topBar.setLayoutParams(topBarParams);
        LayoutParams offerDescriptionLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 99.8f);
        this.offerDescriptionLayout.setLayoutParams(offerDescriptionLayoutParams);
        LayoutParams bottomBarParams = new LayoutParams(LayoutParams.FILL_PARENT, bottomBarHeight.size, 0.1f);
        this.bottomBar.setLayoutParams(bottomBarParams);
    }
    public void setupViews(){
        this.proceed.setBackgroundDrawable(this.proceedBackground);
        this.separator.setBackgroundDrawable(this.separatorBackground);
        this.topBar.hideButton();
        this.fullDescription.setTextSize(15);
        this.bottomBar.setBackgroundColor(Color.GRAY);
        setBackgroundColor(backgroundColor);
    }  
    /**
     * Sets an offer that is related to the particular layout instance.
     *
     * @param offer an {@link com.w3i.offerwall.business.OfferBasic}.
     */
    public void setOffer(OfferBasic offer){
        // A null offer is ignored and the previous contents stay.
        if(offer != null){
            // If a getter throws, the fields already set keep their new values and the later ones
            // are skipped.
            try{
                this.offer = offer;
                this.description.setTitle(this.offer.getDisplayName());
                this.description.setShortDescription(this.offer.getShortConversionActionMessage());
                this.description.setIcon(this.offer.getSmallIconUrl());
                this.fullDescription.setText(this.offer.getFullConversionActionMessage());
            }catch(Exception e){
                Log.d("OfferDescriptionLayout: Unexpected exception caught in setOffer().");
                e.printStackTrace();
            }
        }
    }
    /**
     * Sets a click listener that is triggered when the close button was clicked. 
     *
     * @param closeListener an instance of {@link android.view.View.OnClickListener}
     */
    public void setOnCloseListener(View.OnClickListener closeListener) {
        // topBar is null after release(), and a call made then does nothing.
        if(this.topBar != null){
            this.topBar.setCloseListener(closeListener);
        }
    }
    /**
     * Performs deallocation of the resources used in this instance of the class.
     *
     */
    public void release(){
        // Each member is nulled after it is released, so a second release() skips it.
        try{
            if(this.description != null){
                this.description.release();
                this.description = null;
            }
            if(this.proceed != null){
                this.proceed.setBackgroundDrawable(null);
                this.proceed = null;
            }
            if(this.separator != null){
                this.separator.setBackgroundDrawable(null);
                this.separator = null;
            }
            if(this.topBar != null){
                this.topBar.release();
                this.topBar = null;
            }
            if(this.fullDescription != null){
                // The WebView is destroyed before it is detached from the scroll view.
                this.fullDescription.release();
                this.fullDescription.removeAllViews();
                this.fullDescription = null;
            }
            if(this.offerDescriptionLayout != null){
                this.offerDescriptionLayout.removeAllViews();
                this.offerDescriptionLayout = null;
            }
            // The dialog is dismissed so that none stays attached to the Activity being destroyed.
            dismissProgressDialog();
            this.separatorBackground = null;
            this.proceedBackground = null;
            removeAllViews();
        }catch (Exception e) {
            Log.d("OfferDescriptionLayout: Unexpected exception caught in release().");
            e.printStackTrace();
        }
    }
    /**
     * Sets a description icon from the given url.
     *
     * @param url an url to an offer small icon.
     */
    public void setIcon(String url){
        if(this.description != null){
            this.description.setIcon(url);
        }
    }
    /**
     * Sets a click listener that is triggered when the proceed button was clicked. 
     *
     * @param proceedListener an instance of {@link android.view.View.OnClickListener}
     */
    public void setOnProceedClicked(View.OnClickListener proceedListener){
        // proceed is null after release(), and the listener is then dropped.
        if(this.proceed != null){
            this.proceed.setOnClickListener(proceedListener);
        }
    }
    /**
     * Shows the progress dialog.
     */
    public void showProgressDialog(){
        // At most one dialog exists at a time. Repeated calls keep the existing one.
        if(progressDialog == null){
            progressDialog = DialogManager.getInstance().showProgressDialog(getContext());
        }
    }
    /**
     * Dismisses the progress dialog.
     */
    public void dismissProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
            // Clearing the field lets the next showProgressDialog create a new dialog.
            progressDialog = null;
        }
    }
}
