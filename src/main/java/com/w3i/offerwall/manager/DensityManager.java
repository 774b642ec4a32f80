/*
 * Reports the screen as a DeviceScreenSize: its configured size class, its density and its
 * diagonal in inches, worked out from pixels and dots per inch.
 */
package com.w3i.offerwall.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.w3i.offerwall.ui.DeviceScreenSize;
import com.w3i.offerwall.ui.DeviceScreenSize.ScreenSize;

/**
 * Reads the screen class, density and diagonal of the device.
 */
public class DensityManager {

	public static DeviceScreenSize getDeviceScreenSize(Context context) {
		Configuration configuration = context.getResources().getConfiguration();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		ScreenSize screenSize;
		// Only the size bits of screenLayout are compared; any other value, undefined included,
		// counts as NORMAL.
		switch (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				screenSize = ScreenSize.SMALL;
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				screenSize = ScreenSize.LARGE;
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				screenSize = ScreenSize.EXTRA_LARGE;
				break;
			default:
				screenSize = ScreenSize.NORMAL;
				break;
		}

		// Each side in inches is pixels over dots per inch; the diagonal follows by Pythagoras, so
		// 3 by 4 inches gives 5.
		double width = metrics.widthPixels / metrics.xdpi;
		double height = metrics.heightPixels / metrics.ydpi;
		return new DeviceScreenSize(screenSize, metrics.density, Math.sqrt(width * width + height * height));
	}
}
