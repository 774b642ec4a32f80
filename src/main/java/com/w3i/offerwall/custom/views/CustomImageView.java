package com.w3i.offerwall.custom.views;

import android.content.Context;
import android.widget.ImageView;

import com.w3i.offerwall.manager.ImageDownloadManager;

/**
 * An ImageView that can show an image from the internet, downloaded and cached by
 * ImageDownloadManager.
 */
public class CustomImageView extends ImageView {

	public CustomImageView(Context context) {
		super(context);
	}

	/**
	 * The image appears when the download ends; a null or empty url clears it.
	 */
	public void setImageFromInternet(String url) {
		if (url == null || url.length() == 0) {
			setImageDrawable(null);
			return;
		}
		// Download and caching go through the shared manager; this view passes itself and the URL.
		ImageDownloadManager.getInstance().downloadBitmapToImageView(this, url);
	}

	public void release() {
		setImageDrawable(null);
		// Clears the background as well as the image, so the view holds neither drawable.
		setBackgroundDrawable(null);
	}
}
