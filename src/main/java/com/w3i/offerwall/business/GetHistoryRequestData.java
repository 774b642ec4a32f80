/*
 * A write-only request body for one page of history. Setters fill the fields and Gson writes them,
 * with the session nested and the paging and sort values beside it.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * The body of GetHistory: the session and the page of history wanted, flat.
 */
public class GetHistoryRequestData {

	@SerializedName("Session")
	private Session session;

	/**
	 * The int fields are primitives, so any left unset is sent as 0.
	 */
	@SerializedName("OfferIndexStart")
	private int offerIndexStart;

	@SerializedName("OfferIndexStop")
	private int offerIndexStop;

	@SerializedName("SortColumn")
	private int sortColumn;

	@SerializedName("SortDirection")
	private int sortDirection;

	/**
	 * Stores the Session reference, so its id is read when the body is serialized, not when it is
	 * set.
	 */
	public void setSession(Session session) {
		this.session = session;
	}

	public void setOfferIndexStart(int offerIndexStart) {
		this.offerIndexStart = offerIndexStart;
	}

	public void setOfferIndexStop(int offerIndexStop) {
		this.offerIndexStop = offerIndexStop;
	}

	public void setSortColumn(int sortColumn) {
		this.sortColumn = sortColumn;
	}

	public void setSortDirection(int sortDirection) {
		this.sortDirection = sortDirection;
	}
}
