/*
 * Checks that ImageService loads shipped images by file name, as plain and nine-patch drawables
 * scaled to the screen density, and returns null for unknown or null names rather than failing.
 */
package com.w3i.offerwall.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.graphics.drawable.Drawable;

@RunWith(RobolectricTestRunner.class)
public class ImageServiceTest {

	@Test
	public void shippedNamesGiveDrawablesScaledToTheScreenAndUnknownNamesNull() {
		Context context = RuntimeEnvironment.getApplication();
		ImageService images = new ImageService();

		// close_button.png is 45 px wide, drawn for 240 dpi; this screen has 160.
		Drawable close = images.getDrawableImage(context, "close_button.png");
		assertNotNull(close);
		assertEquals(30, close.getIntrinsicWidth());
		// Nine-patch images go through their own method and use the .9.png name.
		assertNotNull(images.getNinePatchDrawableImage(context, "cta_dialog_bg.9.png"));

		// An unknown name gives null from both methods, and so does a null name.
		assertNull(images.getDrawableImage(context, "no_such_image.png"));
		assertNull(images.getNinePatchDrawableImage(context, "no_such_image.9.png"));
		assertNull(images.getDrawableImage(context, null));
	}
}
