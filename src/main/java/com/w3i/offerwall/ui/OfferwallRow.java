/*
 * Builds one horizontal list row for an offer: an icon on the left, a title and description block
 * in the middle, and a box on the right with the reward amount and a FREE/PAID label. The
 * constructor first turns the screen-dependent sizes into pixels, then creates and adds the child
 * views, then gives them layout params that read those pixel sizes, so that order matters.
 * settingListData fills the children from an OfferBasic, using the currency index kept by
 * SelectedCurrencyManager. release nulls the inner text views and detaches everything, so it ends
 * the row's use.
 */
package com.w3i.offerwall.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.business.PublisherCurrency;
import com.w3i.offerwall.custom.views.CustomImageView;
import com.w3i.offerwall.custom.views.ScrollingTextView;
import com.w3i.offerwall.manager.SelectedCurrencyManager;

/**
 * Offerwall Listing row
 * 
 */

public class OfferwallRow extends LinearLayout
{

  /**
   * View ids for the children; ID_OFFER_TITLE is also the anchor of the description's BELOW rule
   * in RowDescriptionLayout.
   */
  public static final int ID_OFFER_AWARDED              = 2001;
  public static final int ID_OFFER_COST                 = 2002;
  public static final int ID_OFFER_TITLE                = 2003;
  public static final int ID_OFFER_DESCRIPTION          = 2004;
  public static final int ID_DESCRIPTION_LAYOUT         = 2005;
  public static final int ID_OFFER_ICON                 = 2006;
  public static final int ID_REWARD_BOX                 = 2007;

  public static final boolean COLOR_FEATURED_OFFERS       = false;

  public static final int BACKGROUND_NORMAL               = Color.WHITE;
  public static final int BACKGROUND_FEATURED             = Color.argb(80, 0, 162, 232);

  /**
   * Read from ThemeManager once, when the class is initialised; every row built afterwards uses
   * these static values.
   */
  public static int       OFFER_TITLE_COLOR               = ThemeManager.getInstance().getColor(1002);
  public static int       OFFER_DESCRIPTION_COLOR         = ThemeManager.getInstance().getColor(1003);

  /**
   * Label chosen in settingListData: FREE when the purchase price parses to exactly zero, PAID
   * otherwise.
   */
  public static final String PRICE_PAID                   = "PAID";
  public static final String PRICE_FREE                   = "FREE";

  private RewardLayout      rewardBox;
  private CustomImageView   offerIcon;

  private RowDescriptionLayout descriptionLayout;

  /**
   * Passed to TextView.setTextSize(float), so these are scaled (sp) units, not pixels.
   */
  private int             CURRENCY_AWARDER_TEXT_SIZE      = 20;
  private int             OFFER_COST_TEXT_SIZE            = 12;

  private String          REWARD_TOP_BG_SMALL             = "bg_reward_top.png";
  private String          REWARD_TOP_BG_NORMAL            = "bg_reward_top.png";
  private String          REWARD_BOTTOM_BG_SMALL          = "bg_reward_bottom.png";
  private String          REWARD_BOTTOM_BG_NORMAL         = "bg_reward_bottom.png";

  /**
   * Arguments are dp for small, normal, large and extra-large screens; the size field stays 0
   * until init converts the matching value to pixels.
   */
  private ScreenDependendSize rewardRightPadding          = new ScreenDependendSize(10, 10, 10, 10);
  private ScreenDependendSize rewardBottomHeight          = new ScreenDependendSize(40, 45, 40, 30);

  private ScreenDependendSize rowPaddingHorizontal        = new ScreenDependendSize( 5, 10, 10, 10);
  private ScreenDependendSize rowPaddingVertical          = new ScreenDependendSize(10, 10, 10, 10);
  private ScreenDependendSize iconSize                    = new ScreenDependendSize(50, 80,  80, 80);
  private ScreenDependendSize rewardBoxWidth              = new ScreenDependendSize(90,120, 120,120);
  private ScreenDependendSize rewardBoxHeight             = new ScreenDependendSize(60, 70,  80, 80);

  private String          REWARD_TOP_BG;
  private String          REWARD_BOTTOM_BG;

  /**
   * @param mcontext
   */
  public OfferwallRow(Context mcontext, DeviceScreenSize screenSize)
  {
    super(mcontext);
    // Must run before setViewsLayout and before RewardLayout is built, because both read the .size
    // fields, which are 0 until init fills them.
    init(screenSize);
    createViews(mcontext);
    setViewsLayout();
  }

  /**
   * populate layout variables (e.g. TextSize, BG Resources)
   */
  private void init(DeviceScreenSize screenSize)
  {
    //set screensizes
    ScreenDependendSize.setScreensizes(screenSize, rowPaddingHorizontal, rowPaddingVertical, iconSize,
        rewardBottomHeight, rewardBoxWidth, rewardBoxHeight, rewardRightPadding);

    //select background images
    switch (screenSize.getScreenSize())
    {
      // SMALL screens take the *_SMALL names; the other three screen classes share the *_NORMAL
      // names.
      case SMALL:
        REWARD_TOP_BG = REWARD_TOP_BG_SMALL;
        REWARD_BOTTOM_BG = REWARD_BOTTOM_BG_SMALL;
        break;

      case NORMAL:
      case LARGE:
      case EXTRA_LARGE:
        REWARD_TOP_BG = REWARD_TOP_BG_NORMAL;
        REWARD_BOTTOM_BG = REWARD_BOTTOM_BG_NORMAL;
    }
  }
  
  /**
   * @return the offerIcon
   */
  public ImageView getOfferIcon()
  {
    return offerIcon;
  }

  /**
   * creates the child views of the offerwall row
   * 
   * @param mcontext
   *          , the context of OfferwallRow
   */
  private void createViews(Context mcontext)
  {
    /*
     * set OfferwallRow image view (will show the application icon)
     */

    rewardBox = new RewardLayout(mcontext);
    offerIcon = new CustomImageView(mcontext);
    descriptionLayout = new RowDescriptionLayout(mcontext);

    rewardBox.setId(ID_REWARD_BOX);
    offerIcon.setId(ID_OFFER_ICON);
    descriptionLayout.setId(ID_DESCRIPTION_LAYOUT);

    /*
     * Add views to layout
     */
    addView(offerIcon);
    // Children are laid out left to right in the order they are added: icon, description, reward
    // box.
    addView(descriptionLayout);
    addView(rewardBox);

  }

  /**
   * Set views layout properties
   */
  private void setViewsLayout()
  {
    // The child weights set below, 1 for the icon, 18 for the description and 1 for the reward
    // box, add up to this sum.
    setWeightSum(20);
    
    /*
     * reward box layout
     */
    android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rewardBoxWidth.size, rewardBoxHeight.size, 1);
    rewardBox.setLayoutParams(params);
    // The reward box's right padding uses the row's horizontal padding, matching the icon's left
    // padding, so both outer edges get the same inset; the vertical 5 is raw pixels with no
    // density scaling.
    rewardBox.setPadding(0, 5, rowPaddingHorizontal.size, 5);
    
    /*
     * offer icon layout
     */
    params = new LinearLayout.LayoutParams(iconSize.size, iconSize.size, 1);
    offerIcon.setLayoutParams(params);
    offerIcon.setPadding(rowPaddingHorizontal.size, 5, 0, 5);

    /*
     * description box layout
     */
    params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
        LayoutParams.WRAP_CONTENT, 18);
    descriptionLayout.setLayoutParams(params);
    descriptionLayout.setPadding(rowPaddingHorizontal.size, rowPaddingVertical.size, rowPaddingHorizontal.size, rowPaddingVertical.size);

    /*
     * set general LinearLayout parameters
     */
    setGravity(Gravity.CENTER_VERTICAL);
  }

  /**
   * set application icon image
   * 
   * @param appIcon
   */
  public void setAppIconImageView(Drawable appIcon)
  {
    // Sets the background layer; settingListData loads the offer icon into the same view as its
    // image, which is drawn over it.
    offerIcon.setBackgroundDrawable(appIcon);
  }

  /**
   * method that sets the data used in the listview and populate the variables
   * elements
   * 
   * @param offer
   * 
   */
  public void settingListData(OfferBasic offer)
  {
    descriptionLayout.offerDescription.setText(offer.getShortConversionActionMessage());
    // A price such as "0" or "0.00" gives FREE and "0.99" gives PAID; a non-numeric string makes
    // parseDouble throw NumberFormatException and a null one a NullPointerException.
    if (Double.parseDouble(offer.getPurchasePrice()) == 0)
    {
      rewardBox.offerCost.setText(PRICE_FREE);
    }
    else
    {
      rewardBox.offerCost.setText(PRICE_PAID);
    }
    // With an amount of "50" the box shows "+50"; an offer with no publisher currencies shows just
    // "+".
    rewardBox.reward.setText("+" + getCurrency(offer));
    descriptionLayout.offerTitle.setText(offer.getDisplayName());
    offerIcon.setImageFromInternet(offer.getSmallIconUrl());
  }

  /**
   * returns the amount of the selected currency for the offer, or an empty
   * string if the offer has no publisher currencies
   * 
   * @param offer
   * @return
   * 
   */
  private String getCurrency(OfferBasic offer) 
  {
    // The same selected index is used for every row, and the size check below only rules out an
    // empty list, so get throws IndexOutOfBoundsException when the offer has fewer currencies than
    // index + 1.
    int currencyIndex = SelectedCurrencyManager.getInstance().getSelectedCurrencyIndex();
    String cur = "";
    if (offer.getPublisherCurrencies().size() > 0)
    {
      PublisherCurrency pub = offer.getPublisherCurrencies().get(currencyIndex);
      cur = pub.getAmount();
    }
    else
    {
      cur = "";
    }
    return cur;
  }

  /**
   * release resources
   */
  public void release()
  {
    // Children are released before removeAllViews so each drops its own views first. Only
    // offerIcon is cleared here, so rewardBox and descriptionLayout stay referenced after
    // release.
    if (rewardBox != null)
    {
      rewardBox.release();
    }
    
    if (descriptionLayout != null)
    {
      descriptionLayout.release();
    }
    
    if (offerIcon != null)
    {
      offerIcon.release();
      offerIcon = null;
    }
    
    // Detaches the icon, description and reward box from the row itself after each has cleared its
    // own children.
    this.removeAllViews();
  }
  
  /**
   * Title pinned to the top with the description below it; the outer row writes the two text views
   * directly from settingListData.
   */
  private class RowDescriptionLayout extends RelativeLayout
  {
    private ScrollingTextView offerTitle;
    private TextView offerDescription;

    /**
     * Views are created and given ids before setViewsLayout, whose BELOW rule refers to the
     * title's id.
     */
    private RowDescriptionLayout(Context context)
    {
      super(context);
      
      createViews(context);
      setViewsLayout();
      setViewsStyles();
    }
    
    /**
     * creates the title and description views
     */
    private void createViews(Context context)
    {
      offerTitle = new ScrollingTextView(context);
      offerDescription = new TextView(context);
      
      offerTitle.setId(ID_OFFER_TITLE);
      offerDescription.setId(ID_OFFER_DESCRIPTION);
      
      addView(offerTitle);
      addView(offerDescription);
    }
    
    private void setViewsLayout()
    {
      /*
       * offer title text
       */
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      offerTitle.setLayoutParams(params);
      
      /*
       * offer description text
       */
      params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // Depends on the title carrying ID_OFFER_TITLE, set in createViews; without the id the
      // description would not be placed under the title.
      params.addRule(RelativeLayout.BELOW, ID_OFFER_TITLE);
      offerDescription.setLayoutParams(params);
    }
    
    /**
     * Set the views style, colors, sizes
     */
    private void setViewsStyles()
    {
      offerTitle.setTextColor(OFFER_TITLE_COLOR);
      offerTitle.setTypeface(Typeface.DEFAULT_BOLD);
      // The title stays on one line at size 16 and the description is capped at two lines at size
      // 11.
      offerTitle.setMaxLines(1);
      offerTitle.setTextSize(16);
      
      offerDescription.setTextColor(OFFER_DESCRIPTION_COLOR);
      offerDescription.setTypeface(Typeface.DEFAULT);
      offerDescription.setMaxLines(2);
      offerDescription.setTextSize(11);
    }
    
    /**
     * release resources
     */
    public void release()
    {
      // After these are nulled, settingListData on this row would fail on the description and
      // title fields.
      offerTitle = null;
      offerDescription = null;
      
      this.removeAllViews();
    }
  }
  
  /**
   * Vertical column with the reward amount above the FREE/PAID label, both right-aligned.
   */
  private class RewardLayout extends LinearLayout
  {
    private ScrollingTextView reward;
    private TextView  offerCost;
    
    public RewardLayout(Context context)
    {
      super(context);
      
      createViews(context);
      setViewsLayouts();
      // As an inner class it reads the outer row's rewardRightPadding, which is already in pixels
      // because the row's init runs before createViews builds this box.
      setViewsStyle(context);
    }
    
    private void createViews(Context context)
    {
      reward    = new ScrollingTextView(context);
      offerCost = new TextView (context);

      reward.setId(ID_OFFER_AWARDED);
      offerCost.setId(ID_OFFER_COST);

      /*
       * add texts to views
       */
      addView(reward);
      addView(offerCost);
    }
    
    private void setViewsLayouts()
    {
      // The two weight-1 children add up to this sum, so the box's spare height is split evenly
      // between amount and label.
      setWeightSum(2);
      
      /*
       * award text
       */
      android.widget.LinearLayout.LayoutParams params;
      params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
      reward.setLayoutParams(params);
      
      /*
       * offer cost text
       */
      params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
      offerCost.setLayoutParams(params);
    }
    
    private void setViewsStyle(Context context)
    {
      // Orientation is read at measure time, so setting it after the layout params still stacks
      // the children vertically.
      setOrientation(LinearLayout.VERTICAL);
      
      /*
       * reward styles
       */
      reward.setTextSize(CURRENCY_AWARDER_TEXT_SIZE);
      reward.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
      reward.setTypeface(Typeface.DEFAULT_BOLD);
      reward.setTextColor(Color.BLACK);
      // Both texts use the same right padding so their right edges line up.
      reward.setPadding(0, 0, rewardRightPadding.size, 0);

      /*
       * offer cost styles, which is right justified inside the view.
       */
      offerCost.setTextSize(OFFER_COST_TEXT_SIZE);
      offerCost.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
      offerCost.setTypeface(Typeface.DEFAULT_BOLD);
      offerCost.setTextColor(Color.GRAY);
      offerCost.setPadding(0, 0, rewardRightPadding.size, 0);
    }
    
    /**
     * release resources
     */
    private void release()
    {
      // Clears backgrounds and drops the text view fields before removing the children, so later
      // calls on reward or offerCost would fail.
      if (reward != null)
      {
        reward.setBackgroundDrawable(null);
        reward = null;
      }

      if (offerCost != null)
      {
        offerCost.setBackgroundDrawable(null);
        offerCost = null;
      }
      
      removeAllViews();
    }
  }
}
