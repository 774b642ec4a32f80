package com.w3i.offerwall.ui;

import android.graphics.Color;

import java.util.HashMap;

/**
 * Colours and image names of the offerwall screens. Needs no Context, since rows and tables read
 * it from static initialisers. Every default colour is readable on white, the layout colour when
 * an image is missing.
 */
public class ThemeManager {

	private static ThemeManager instance = null;

	/**
	 * Keys are the colour ids passed to getColor. 1004 has no entry, so it gives black like any
	 * other unknown id.
	 */
	private HashMap<Integer, Integer> colors = new HashMap<Integer, Integer>();
	/**
	 * File names for ImageService, not paths; they are looked up in its images folder.
	 */
	private String buttonNormal = "button_normal_landscape_high.png";
	private String buttonPressed = "button_pressed_landscape_high.png";
	private String closeButton = "close_button.png";
	private String topBarLandscapeHighResolution = "top_bar_landscape_high.png";

	private ThemeManager() {
		colors.put(1001, Color.BLACK); // top bar title
		colors.put(1002, Color.BLACK); // row title
		colors.put(1003, Color.DKGRAY); // row description
		colors.put(1005, Color.DKGRAY); // history cells
		colors.put(1006, Color.BLACK); // history title and header
		colors.put(1007, Color.BLACK); // active top bar button text
		colors.put(1008, Color.DKGRAY); // inactive top bar button text
	}

	/**
	 * Lazy and synchronized, so static initialisers on different threads get the same instance.
	 */
	public static synchronized ThemeManager getInstance() {
		if (instance == null) {
			instance = new ThemeManager();
		}
		return instance;
	}

	/**
	 * An unknown id gives black.
	 */
	public int getColor(int id) {
		Integer color = colors.get(id);
		// Unboxing a missing entry would throw a NullPointerException; the check turns it into
		// black.
		return color == null ? Color.BLACK : color;
	}

	public String getButtonNormal() {
		return buttonNormal;
	}

	public String getButtonPressed() {
		return buttonPressed;
	}

	public String getCloseButton() {
		return closeButton;
	}

	public String getTopBarLandscapeHighResolution() {
		return topBarLandscapeHighResolution;
	}
}
