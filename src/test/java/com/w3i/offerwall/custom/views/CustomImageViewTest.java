/*
 * Checks that a CustomImageView fetches an icon URL from the StandInServer once and shows the
 * decoded bitmap. A second view with the same URL gets its image from ImageCacheManager with no
 * new request, and a null URL clears the image.
 */
package com.w3i.offerwall.custom.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.w3i.Waits;
import com.w3i.offerwall.manager.ImageCacheManager;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CustomImageViewTest {

	private static final String ICON = "https://api.offerwall.example/Icons/1001.png";

	@Test
	public void showsTheIconTheStandInServesThenFromTheCache() throws Exception {
		StandInServer.ensureStarted();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Emptying the cache forces the first view to fetch; before is the request count at that
		// moment.
		ImageCacheManager.getInstance().release();
		int before = StandInServer.received("/Icons/1001.png").size();

		final CustomImageView icon = new CustomImageView(activity);
		icon.setImageFromInternet(ICON);
		Waits.until("the icon", () -> icon.getDrawable() != null);
		Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
		// The decoded bitmap is 36 px wide and its centre pixel has the served colour, so the view
		// shows the downloaded icon itself.
		assertEquals(36, bitmap.getWidth());
		assertEquals(0xFF2E7D32, bitmap.getPixel(18, 18));
		assertEquals(before + 1, StandInServer.received("/Icons/1001.png").size());

		CustomImageView again = new CustomImageView(activity);
		again.setImageFromInternet(ICON);
		// The cached image is set with no wait, and the request count stays at before + 1.
		assertNotNull(again.getDrawable());
		assertEquals(before + 1, StandInServer.received("/Icons/1001.png").size());

		// A null URL leaves the view without a drawable.
		again.setImageFromInternet(null);
		assertNull(again.getDrawable());
	}
}
