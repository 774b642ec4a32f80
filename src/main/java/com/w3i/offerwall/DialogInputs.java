package com.w3i.offerwall;

import android.graphics.drawable.Drawable;

/**
 * What the rate and upgrade dialogs offer: an amount of a currency (0 means free) and an icon. A null
 * currency name lets W3iPublisher use its default.
 */
public class DialogInputs {

	private String currencyName;
	/**
	 * 0 means free, and 0 is also what an unset amount holds.
	 */
	private int currencyAmount;
	private Drawable icon;

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public int getCurrencyAmount() {
		return currencyAmount;
	}

	public void setCurrencyAmount(int currencyAmount) {
		this.currencyAmount = currencyAmount;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
