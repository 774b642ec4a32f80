package com.w3i.offerwall.interfaces;

import android.widget.ImageView;

import com.w3i.offerwall.manager.ImageDownloadManager.OnDownloadComplete;

/**
 * Puts images from the internet into ImageViews.
 */
public interface IImageDownloader {

	/**
	 * With this form, nothing is told how the download ends.
	 */
	public void downloadBitmapToImageView(ImageView imageView, String bitmapUrl);

	/**
	 * The listener hears when the image is set, or that the download failed.
	 */
	public void downloadBitmapToImageView(ImageView imageView, String bitmapUrl, OnDownloadComplete listener);

	/**
	 * Forgets the views still waiting for an image.
	 */
	public void clear();

	public void release();
}
