/*
 * A mutable holder that W3iBillingCallback fills from its arguments and
 * AdvertiserJsonRequestManager turns into the purchase body, one JSON key per field, named after
 * the getters. Nothing here checks values, so empty or negative ones pass through unchanged.
 */
package com.w3i.common.billingtracking;

/**
 * One in-app purchase as the app reports it: product, transaction, UTC time, unit cost, currency,
 * quantity and title.
 */
public class BillingInputs {

	private String storeProductId;
	private String storeTransactionId;
	/**
	 * On the W3iBillingCallback path, a non-null value always starts with "/Date(", since bare
	 * ones are wrapped there.
	 */
	private String storeTransactionTimeUTC;
	/**
	 * Left unset, cost and quantity are 0 and go out as 0 rather than being omitted.
	 */
	private float costPerItem;
	private String currencyLocale;
	private int quantity;
	private String productTitle;

	public String getStoreProductId() {
		return storeProductId;
	}

	public void setStoreProductId(String storeProductId) {
		this.storeProductId = storeProductId;
	}

	public String getStoreTransactionId() {
		return storeTransactionId;
	}

	public void setStoreTransactionId(String storeTransactionId) {
		this.storeTransactionId = storeTransactionId;
	}

	/** Epoch milliseconds, bare or as "/Date(ms)/". */
	public String getStoreTransactionTimeUTC() {
		return storeTransactionTimeUTC;
	}

	public void setStoreTransactionTimeUTC(String storeTransactionTimeUTC) {
		this.storeTransactionTimeUTC = storeTransactionTimeUTC;
	}

	public float getCostPerItem() {
		return costPerItem;
	}

	public void setCostPerItem(float costPerItem) {
		this.costPerItem = costPerItem;
	}

	public String getCurrencyLocale() {
		return currencyLocale;
	}

	public void setCurrencyLocale(String currencyLocale) {
		this.currencyLocale = currencyLocale;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getProductTitle() {
		return productTitle;
	}

	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}
}
