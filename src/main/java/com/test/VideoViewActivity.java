/*
 * Fills the screen with a CustomVideoViewLayout, built from this activity and the screen size from
 * DensityManager, and keeps it reachable through the public videoView field.
 */
package com.test;

import android.app.Activity;
import android.os.Bundle;

import com.w3i.offerwall.custom.views.CustomVideoViewLayout;
import com.w3i.offerwall.manager.DensityManager;

public class VideoViewActivity extends Activity {
	
	public CustomVideoViewLayout videoView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoView = new CustomVideoViewLayout(this, DensityManager.getDeviceScreenSize(this));
		setContentView(videoView);
	}

}
