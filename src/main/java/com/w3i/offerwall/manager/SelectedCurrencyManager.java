/*
 * Keeps the list of publisher currencies and the index of the selected one, as a single instance
 * stored in ManagementService. The selection is a bare index with no bounds check, so a read
 * throws IndexOutOfBoundsException when the index falls outside the list, including after release
 * has emptied it.
 */
package com.w3i.offerwall.manager;

import com.w3i.offerwall.business.PublisherCurrency;

import java.util.ArrayList;
import java.util.List;

public class SelectedCurrencyManager {
	private int selectedIndex;
	private List<PublisherCurrency> currencies;
	
	private SelectedCurrencyManager() { 
		selectedIndex = 0;
		currencies = new ArrayList<PublisherCurrency>();
	}
	
	public static synchronized SelectedCurrencyManager getInstance() {
		SelectedCurrencyManager retVal = ManagementService.getInstance().getSelectedCurrencyManager();
		if (retVal == null) {
			retVal = new SelectedCurrencyManager();
			ManagementService.getInstance().setSelectedCurrencyManager(retVal);
		}
		
		return retVal;
	}

	public void setCurrencies(List<PublisherCurrency> currencies) {
		// Keeps the caller's list itself, not a copy, while getCurrencies hands out a copy.
		this.currencies = currencies;
	}
	
	public List<PublisherCurrency> getCurrencies() {
		return new ArrayList<PublisherCurrency>(this.currencies);
	}
	
	public int getSelectedCurrencyIndex() {
		return selectedIndex;
	}

	public PublisherCurrency getSelectedCurrency() {
		// For example, index 2 on a two-item list throws IndexOutOfBoundsException.
		return currencies.get(selectedIndex);
	}

	/**
	 * The first currency flagged as default wins; with none flagged it falls back to item 0, and
	 * on an empty list that throws.
	 */
	public PublisherCurrency getDefaultCurrency() {
		PublisherCurrency retVal = null;
		for (PublisherCurrency pc : this.currencies) {
			if (pc.getIsDefault()) {
				retVal = pc;
				break;
			}
		}
		
		if (retVal == null) {
			retVal = currencies.get(0);
		}
		
		return retVal;
	}
	
	/**
	 * Returns 0 both when no currency is default and when the list is empty, so 0 does not prove
	 * that a currency exists.
	 */
	public int getDefaultCurrencyIndex() {
		int retVal = 0;
		for (int i=0; i<currencies.size(); i++) {
			if (currencies.get(i).getIsDefault()) {
				retVal = i;
				break;
			}
		}
		
		return retVal;
	}
	
	public void setSelectedCurrencyIndex(int index) {
		this.selectedIndex = index;
	}
	
	public PublisherCurrency getCurrencyAt(int index) {
		return currencies.get(index);
	}
	
	/**
	 * Empties the list in place, which also empties a list passed to setCurrencies; the selected
	 * index is not reset.
	 */
	public void release() {
		currencies.clear();
	}
}
