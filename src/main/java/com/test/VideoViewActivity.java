package com.test;

import android.app.Activity;
import android.os.Bundle;

import com.w3i.offerwall.custom.views.CustomVideoViewLayout;
import com.w3i.offerwall.manager.DensityManager;
import com.w3i.offerwall.ui.DeviceScreenSize;

public class VideoViewActivity extends Activity {
	
	public CustomVideoViewLayout videoView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen size is read first because the video layout is built for it.
		DeviceScreenSize dss = DensityManager.getDeviceScreenSize(this);
		videoView = new CustomVideoViewLayout(this, dss);
		setContentView(videoView);
	}

}
