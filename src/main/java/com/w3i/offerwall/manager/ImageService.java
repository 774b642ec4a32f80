package com.w3i.offerwall.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;

import com.w3i.common.Log;

import java.io.InputStream;

/**
 * The SDK's images by file name, read at once from the classpath folder IMAGES_PATH, where the
 * SDK ships them. The art is drawn for high density screens and scaled to the device's. An
 * unknown name or an unreadable file gives null.
 */
public class ImageService {

	/**
	 * The leading slash makes getResourceAsStream look from the classpath root, not from this
	 * class's package.
	 */
	private static final String IMAGES_PATH = "/com/w3i/offerwall/images/";

	public Drawable getDrawableImage(Context context, String name) {
		Bitmap bitmap = loadBitmap(context, name);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * A nine-patch when the file carries a compiled nine-patch chunk, otherwise a plain bitmap
	 * drawable.
	 */
	public Drawable getNinePatchDrawableImage(Context context, String name) {
		Bitmap bitmap = loadBitmap(context, name);
		if (bitmap == null) {
			return null;
		}
		Resources resources = context.getResources();
		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			// An empty Rect, so the drawable adds no padding of its own.
			return new NinePatchDrawable(resources, bitmap, chunk, new Rect(), name);
		}
		return new BitmapDrawable(resources, bitmap);
	}

	private Bitmap loadBitmap(Context context, String name) {
		if (context == null || name == null) {
			return null;
		}
		InputStream in = ImageService.class.getResourceAsStream(IMAGES_PATH + name);
		if (in == null) {
			Log.d("ImageService: no image named " + name);
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The art is taken as 240 dpi and scaled to the screen's dpi, e.g. a 90 px wide file
			// becomes 120 px wide on a 320 dpi screen.
			options.inDensity = DisplayMetrics.DENSITY_HIGH;
			options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
			// decodeStream returns null rather than throwing for data it cannot decode, so both
			// paths end in null.
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			Log.e("ImageService: Exception caught while reading " + name, e);
			return null;
		} finally {
			try {
				// Closed on every path; a failing close is ignored, since the bitmap has already
				// been read or given up.
				in.close();
			} catch (Exception e) {
			}
		}
	}
}
