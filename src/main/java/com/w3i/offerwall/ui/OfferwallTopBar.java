package com.w3i.offerwall.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.w3i.common.Log;
import com.w3i.offerwall.custom.views.ScrollingTextView;
import com.w3i.offerwall.manager.ImageService;
import com.w3i.offerwall.manager.PublisherSharedDataManager;

/**
 * Title bar with a close icon on the left, the app name in the middle and Rewards and History
 * buttons on the right.
 */
public class OfferwallTopBar extends RelativeLayout
{
  public static final int ID_CLOSE = 101;
  public static final int ID_TITLE = 102;
  public static final int ID_REWARDS = 103;
  public static final int ID_HISTORY = 104;
  
  private ScrollingTextView title = null;
  private ImageView closeButton = null;
  
  private Button rewards = null;
  private Button history = null;
    
  private Drawable buttonNormalBackground = null;
  private Drawable buttonPushedBackground = null;
  private Drawable buttonCloseBackground = null;
  
  private ScreenDependendSize closeSize = new ScreenDependendSize(30,30,30,30);
  private ScreenDependendSize buttonWidth = new ScreenDependendSize(80,80,80,80);  
  private ScreenDependendSize titleHorizontalMargins = new ScreenDependendSize(3,5,10,10);  
  
  private int inactiveColor = 0;
  private int activeColor = 0;

  public OfferwallTopBar(Context context, DeviceScreenSize screenSize)
  {
    super(context);
    // init must run first: it loads the drawables and colors and sets the size fields that
    // setViewsLayouts and setViewsProperties read.
    init(context, screenSize);
    createViews(context);
    setViewsLayouts();
    setViewsProperties(context);  
  }  
  
  private void init(Context context, DeviceScreenSize screenSize)
  { 
    //initialize the themes.
    buttonNormalBackground = new ImageService().getDrawableImage(context, ThemeManager.getInstance().getButtonNormal());
    buttonPushedBackground = new ImageService().getDrawableImage(context, ThemeManager.getInstance().getButtonPressed());
    buttonCloseBackground = new ImageService().getDrawableImage(context, ThemeManager.getInstance().getCloseButton());
    
    inactiveColor = ThemeManager.getInstance().getColor(1008);
    activeColor = ThemeManager.getInstance().getColor(1007);
        
    // Converts closeSize, buttonWidth and titleHorizontalMargins to pixels for this screen; before
    // this call their size fields are 0.
    ScreenDependendSize.setScreensizes(screenSize, closeSize, buttonWidth, titleHorizontalMargins); 
  }
  
  private void createViews(Context context)
  {
    title = new ScrollingTextView(context);
    closeButton = new ImageView(context);    
    rewards = new Button(context);
    history = new Button(context);
    
    //set the ids
    title.setId(ID_TITLE);
    closeButton.setId(ID_CLOSE);   
    rewards.setId(ID_REWARDS);   
    history.setId(ID_HISTORY);
    
    //add all the views.
    addView(closeButton);
    // Children are added here, but placement comes from the RelativeLayout rules in
    // setViewsLayouts, not from this order.
    addView(title);
    addView(rewards);
    addView(history);    
  }
  
  private void setViewsLayouts()
  {
    /*
     * close button position rules
     */
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(closeSize.size, closeSize.size);
    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    params.addRule(RelativeLayout.CENTER_VERTICAL);
    params.setMargins(3, 0, 0, 0);
    closeButton.setLayoutParams(params);
    
    /*
     * title
     */
    params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    // The title is stretched between the close icon and the Rewards button, so it narrows as the
    // buttons widen.
    params.addRule(RelativeLayout.RIGHT_OF, ID_CLOSE);
    params.addRule(RelativeLayout.LEFT_OF, ID_REWARDS);
    params.addRule(RelativeLayout.CENTER_VERTICAL);    
    params.setMargins(titleHorizontalMargins.size, 0, titleHorizontalMargins.size, 0);
    title.setLayoutParams(params);
        
    /*
     * History Button position rules
     */
    params = new RelativeLayout.LayoutParams(buttonWidth.size, LayoutParams.FILL_PARENT);
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    params.addRule(RelativeLayout.CENTER_VERTICAL);
    params.setMargins(3, 3, 0, 3);
    history.setLayoutParams(params);
    
    /*
     * Rewards Button position rules
     */
    params = new RelativeLayout.LayoutParams(buttonWidth.size, LayoutParams.FILL_PARENT);
    // Rewards sits left of History, which is pinned to the right edge; moving History moves
    // Rewards and the title with it.
    params.addRule(RelativeLayout.LEFT_OF, ID_HISTORY);
    params.addRule(RelativeLayout.CENTER_VERTICAL);
    params.setMargins(3, 3, 0, 3);
    rewards.setLayoutParams(params);
  }
  
  private void setViewsProperties(Context context)
  {
    /*
     * close button
     */
    closeButton.setImageDrawable(buttonCloseBackground);
    closeButton.setPadding(3, 0, 3, 0);
    
    /*
     * rewards button
     */
    rewards.setBackgroundDrawable(buttonNormalBackground);
    rewards.setPadding(2, 2, 4, 2);
    rewards.setText("Rewards");
    rewards.setTypeface(Typeface.DEFAULT);
    rewards.setTextSize(13);
    rewards.setTextColor(inactiveColor);
    
    /*
     * history Button
     */
    history.setBackgroundDrawable(buttonNormalBackground);
    history.setPadding(2,2, 4, 2);
    history.setText("History");
    history.setTypeface(Typeface.DEFAULT);
    history.setTextSize(13);
    history.setTextColor(inactiveColor);
    
    /*
     * title
     */
    title.setText(PublisherSharedDataManager.getApplicationName());
    title.setTextColor(ThemeManager.getInstance().getColor(1001));    
    
    /*
     * top bar bg
     */
    setBackgroundDrawable(new ImageService().getDrawableImage(context, ThemeManager.getInstance().getTopBarLandscapeHighResolution()));   
  }
  
  /**
   * Releases any resources taken by this top bar.
   */
  public void release()
  {
    // Errors during release are caught and logged so tearing down the bar cannot crash the caller.
    try
    {
      if (closeButton != null)
      {
        closeButton.setImageBitmap(null);
        closeButton = null;
      }
      if (rewards != null)
      {
        rewards.setBackgroundDrawable(null);
        rewards = null;
      }
      if (history != null)
      {
        history.setBackgroundDrawable(null);
        history = null;
      }
      // After this closeButton, rewards and history are null, so the listener and selection setters
      // skip their work instead of throwing; title is kept.
      setBackgroundDrawable(null);
      
      buttonNormalBackground = null;
      buttonPushedBackground = null;
      buttonCloseBackground = null;
      removeAllViews();
    }
    catch (Exception e)
    { //unexpected error.
      //We should not break the app in this case.
      Log.d("OfferwallTopBar: Unexpected exception caught while releasing.");
      e.printStackTrace();
    }
  }
  
  /**
   * Sets a new title for the view.
   * @param titleString The new title.
   */
  public void setTitle(String titleString)
  {
    if (title != null)
    {
      title.setText(titleString);
    }
  }

  /**
   * Hides the rewards and history buttons.
   */
  public void hideButton()
  { 
    // GONE rather than INVISIBLE, so the buttons take no space; the title's LEFT_OF rule then uses
    // the Rewards slot.
    if(rewards!=null)
    {
      rewards.setVisibility(RelativeLayout.GONE);
    }
    if(history!=null)
    {
      history.setVisibility(RelativeLayout.GONE);
    }
  }

  /**
   * Shows the rewards and history buttons.
   */
  public void viewButton()
  {    
    if (rewards != null)
    {
      rewards.setVisibility(RelativeLayout.VISIBLE);
    }
    
    if (history != null)
    {
      history.setVisibility(RelativeLayout.VISIBLE);
    }
  }
  
  /**
   * Sets a new listener for history button clicks.
   * @param onHistoryClicked The listener for the history button click.
   */
  public void setHistoryListener(View.OnClickListener onHistoryClicked)
  {
    if (history != null)
    {
      history.setOnClickListener(onHistoryClicked);
    }
  }
  
  /**
   * Sets a new listener for rewards button clicks.
   * @param onRewardsClicked The listener for the rewards button click.
   */
  public void setRewardsListener(View.OnClickListener onRewardsClicked)
  {
    if (rewards != null)
    {
      rewards.setOnClickListener(onRewardsClicked);
    }
  }
  
  /**
   * Sets a new listener for close button clicks.
   * @param onCloseClicked The listener for the close button click.
   */
  public void setCloseListener(View.OnClickListener onCloseClicked)
  {
    if (closeButton != null)
    {
      closeButton.setOnClickListener(onCloseClicked);
    }
  }
  
  /**
   * Modifies the status of the buttons to enhance the information of the rewards button being pressed.
   */
  public void setRewardsSelected()
  {
    if (rewards != null)
    {
      rewards.setBackgroundDrawable(buttonPushedBackground);
      rewards.setTextColor(activeColor);
      // The selected button is made not clickable so pressing it again does nothing; the other
      // button is made clickable again.
      rewards.setClickable(false);
    }
    
    if (history != null)
    {
      history.setBackgroundDrawable(buttonNormalBackground);
      history.setTextColor(inactiveColor);
      history.setClickable(true);
    }
  }
  
  /**
   * Modifies the status of the buttons to enhance the information of the history button being pressed.
   */
  public void setHistorySelected()
  {
    if (rewards != null)
    {
      rewards.setBackgroundDrawable(buttonNormalBackground);
      rewards.setTextColor(inactiveColor);
      rewards.setClickable(true);
    }
    
    if (history != null)
    {
      history.setBackgroundDrawable(buttonPushedBackground);
      history.setTextColor(activeColor);
      history.setClickable(false);
    }
  }
}
