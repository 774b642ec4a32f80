package com.inneractive.api.ads;

import java.util.Hashtable;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.widget.LinearLayout;

/**
 * Stand-in for the Inneractive ad SDK's banner view. No network: it is a plain solid box of the size (in
 * pixels) given in the meta data, and once created it reports a received ad to the listener on the UI thread.
 */
public class InneractiveAd extends LinearLayout {

	public enum IaOptionalParams {
		Key_Alignment, Key_Gender, Key_Age, Key_OptionalAdWidth, Key_OptionalAdHeight
	}

	public enum IaAdAlignment {
		CENTER
	}

	public enum IaAdType {
		Banner
	}

	public InneractiveAd(Context context, String appId, IaAdType adType, int reloadSecs,
			Hashtable<IaOptionalParams, String> meta, final InneractiveAdListener listener) {
		super(context);
		setMinimumWidth(Integer.parseInt(meta.get(IaOptionalParams.Key_OptionalAdWidth)));
		setMinimumHeight(Integer.parseInt(meta.get(IaOptionalParams.Key_OptionalAdHeight)));
		setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onIaAdReceived();
			}
		});
	}
}
