/*
 * Activity showing two stacked labels in a RelativeLayout. A right-aligned reward amount sits at
 * the top, and a centered free/paid tag sits directly below it with the same width. Each label
 * gets a nine-patch background loaded through ImageService.
 */
package com.test;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w3i.offerwall.manager.ImageService;

public class TestRewardsTextViews extends Activity {
    
    private RewardsLayout mainLayout = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainLayout = new RewardsLayout(this);
        setContentView(mainLayout);
        
    }
    
    private class RewardsLayout extends RelativeLayout {
        
        /**
         * These ids let the RelativeLayout rules refer to the reward view. They must differ from
         * each other for the BELOW and ALIGN rules to resolve.
         */
        private static final int ID_REWARD = 100;
        private static final int ID_FREE_PAID = 101;
        private TextView reward = null;
        private TextView freePaid = null;

        public RewardsLayout(Context context) {
            super(context);
            reward = new TextView(context);
            freePaid = new TextView(context);
            
            reward.setId(ID_REWARD);
            freePaid.setId(ID_FREE_PAID);
            
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_TOP);
            reward.setLayoutParams(params);
            
            // A second LayoutParams object is needed because each view keeps its own rules.
            // Reusing the first would give the reward view these rules too.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(BELOW, ID_REWARD);
            // Aligning both the left and right edges to the reward view makes freePaid exactly as
            // wide as reward.
            params.addRule(ALIGN_RIGHT, ID_REWARD);
            params.addRule(ALIGN_LEFT, ID_REWARD);
            freePaid.setLayoutParams(params);
            
            Drawable bg = new ImageService().getNinePatchDrawableImage(context, "bg_reward.9.png");
            reward.setBackgroundDrawable(bg);            
            
            bg = new ImageService().getNinePatchDrawableImage(context, "bg_free_paid.9.png");
            freePaid.setBackgroundDrawable(bg);
            
            reward.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            // The 15-pixel right padding keeps the right-aligned "+3000" off the edge of its
            // background.
            reward.setPadding(0, 0, 15, 0);
            freePaid.setGravity(Gravity.CENTER);
            
            this.addView(reward);
            this.addView(freePaid);
            
            reward.setText("+3000");
            freePaid.setText("PAID");
        }
        
    }

}
