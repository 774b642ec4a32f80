package com.w3i.offerwall.manager;

/**
 * The range of items to download next, first and last index included.
 */
public class DownloadParams {

	private int start;
	private int stop;

	/**
	 * Both ends are included, so 0 to 9 covers ten items.
	 */
	public DownloadParams(int start, int stop) {
		this.start = start;
		this.stop = stop;
	}

	public int getStart() {
		return start;
	}

	public int getStop() {
		return stop;
	}
}
