package com.w3i.offerwall.manager;

/**
 * The range of history entries to download next, the column to sort by and the direction.
 */
public class HistoryDownloadParams extends DownloadParams {

	private int sortColumn;
	private int sortDirection;

	/**
	 * Start and stop include both ends, as in DownloadParams. The sort values are stored
	 * unchecked.
	 */
	public HistoryDownloadParams(int start, int stop, int sortColumn, int sortDirection) {
		super(start, stop);
		this.sortColumn = sortColumn;
		this.sortDirection = sortDirection;
	}

	public int getSortColumn() {
		return sortColumn;
	}

	public int getSortDirection() {
		return sortDirection;
	}
}
