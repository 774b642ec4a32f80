package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An offer as listed on the offerwall, with the currencies it pays in.
 */
public class OfferBasic {

	@SerializedName("Id")
	private long id;

	@SerializedName("DisplayName")
	private String displayName;

	@SerializedName("ShortConversionActionMessage")
	private String shortConversionActionMessage;

	@SerializedName("FullConversionActionMessage")
	private String fullConversionActionMessage;

	/**
	 * A number held as text, e.g. "0.00".
	 */
	@SerializedName("PurchasePrice")
	private String purchasePrice;

	@SerializedName("SmallIconUrl")
	private String smallIconUrl;

	/**
	 * Empty rather than null when the reply has no currencies.
	 */
	@SerializedName("PublisherCurrencies")
	private List<PublisherCurrency> publisherCurrencies = new ArrayList<PublisherCurrency>();

	/**
	 * The currency the user picked; local only, never sent or read.
	 */
	private transient int selectedCurrencyIndex = 0;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getShortConversionActionMessage() {
		return shortConversionActionMessage;
	}

	public void setShortConversionActionMessage(String shortConversionActionMessage) {
		this.shortConversionActionMessage = shortConversionActionMessage;
	}

	public String getFullConversionActionMessage() {
		return fullConversionActionMessage;
	}

	public void setFullConversionActionMessage(String fullConversionActionMessage) {
		this.fullConversionActionMessage = fullConversionActionMessage;
	}

	/**
	 * True when the full conversion message has some non-blank text.
	 */
	public boolean hasFullConvertionActionMessage() {
		// trim makes whitespace-only text count as absent: "  " gives false, " x " gives true.
		return fullConversionActionMessage != null && fullConversionActionMessage.trim().length() > 0;
	}

	/**
	 * Returned as the text sent; nothing is parsed, so a malformed price passes through.
	 */
	public String getPurchasePrice() {
		return purchasePrice;
	}

	public String getSmallIconUrl() {
		return smallIconUrl;
	}

	public void setSmallIconUrl(String smallIconUrl) {
		this.smallIconUrl = smallIconUrl;
	}

	/**
	 * Returns the held list itself, so changes made through it change this offer and what
	 * getSelectedCurrency sees.
	 */
	public List<PublisherCurrency> getPublisherCurrencies() {
		return publisherCurrencies;
	}

	/**
	 * Takes any value. An index outside the list is not rejected here, but it makes
	 * getSelectedCurrency return null.
	 */
	public void setSelectedCurrencyIndex(int selectedCurrencyIndex) {
		this.selectedCurrencyIndex = selectedCurrencyIndex;
	}

	/**
	 * The currency at the selected index, or null when the offer has none there.
	 */
	public PublisherCurrency getSelectedCurrency() {
		// Both bounds are checked, so a negative index, an empty list, or index 2 of two
		// currencies all give null.
		if (selectedCurrencyIndex >= 0 && selectedCurrencyIndex < publisherCurrencies.size()) {
			return publisherCurrencies.get(selectedCurrencyIndex);
		}
		return null;
	}
}
