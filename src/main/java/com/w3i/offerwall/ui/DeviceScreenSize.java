package com.w3i.offerwall.ui;

/**
 * The screen class, density and diagonal of the device, as DensityManager reads them.
 */
public class DeviceScreenSize {

	/**
	 * The screen classes of Configuration.screenLayout.
	 */
	public enum ScreenSize {
		/**
		 * MainLayoutParams treats LARGE and EXTRA_LARGE alike and the other two alike.
		 */
		SMALL, NORMAL, LARGE, EXTRA_LARGE
	}

	private ScreenSize screenSize;
	private float density;
	/**
	 * The physical diagonal in inches, not pixels.
	 */
	private double diagonalInches;

	public DeviceScreenSize(ScreenSize screenSize, float density, double diagonalInches) {
		this.screenSize = screenSize;
		this.density = density;
		this.diagonalInches = diagonalInches;
	}

	public ScreenSize getScreenSize() {
		return screenSize;
	}

	/**
	 * Pixels per dp, e.g. 1.5 on a 240 dpi screen.
	 */
	public float getDensity() {
		return density;
	}

	public double getDiagonalInches() {
		return diagonalInches;
	}
}
