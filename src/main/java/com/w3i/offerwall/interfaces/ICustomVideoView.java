package com.w3i.offerwall.interfaces;

import android.view.View;

import com.w3i.offerwall.custom.views.CustomVideoViewLayout.OnVideoCompleted;

/**
 * What the video offer screen asks of its player.
 */
public interface ICustomVideoView {

	public void setVideoSource(String path);

	public void start();

	/**
	 * Plays the same video again from the start.
	 */
	public void replay();

	/**
	 * Told when the video has finished playing.
	 */
	public void setOnCompletionListener(OnVideoCompleted listener);

	public void setOnCloseListener(View.OnClickListener closeListener);

	public void release();
}
