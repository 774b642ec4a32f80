package com.w3i.offerwall.manager;

import com.w3i.offerwall.business.GetOfferHistoryResponseData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the downloaded offer history. The single instance is kept in ManagementService.
 */
public class HistoryManager extends ItemManager<GetOfferHistoryResponseData> {

	/**
	 * Group 1 is the epoch milliseconds and may be negative; the optional +hhmm or -hhmm offset is
	 * matched but never read, so the date is formatted in the device's default zone.
	 */
	private static final Pattern WCF_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

	private HistoryManager() {
	}

	public static synchronized HistoryManager getInstance() {
		// Synchronized on this class, so two first callers cannot both create and store an
		// instance; the instance itself is held by ManagementService.
		HistoryManager retVal = ManagementService.getInstance().getHistoryManager();
		if (retVal == null) {
			retVal = new HistoryManager();
			ManagementService.getInstance().setHistoryManager(retVal);
		}
		return retVal;
	}

	/**
	 * The range of the next batch, in the default sort.
	 */
	@Override
	public HistoryDownloadParams getDownloadParams() {
		DownloadParams params = super.getDownloadParams();
		return new HistoryDownloadParams(params.getStart(), params.getStop(), 0, 0);
	}

	/**
	 * Turns a server date "/Date(ms[+zzzz])/" into a display date; anything else is returned as it is.
	 */
	public static String calculateDate(String clickDate) {
		if (clickDate == null) {
			return null;
		}
		Matcher matcher = WCF_DATE.matcher(clickDate);
		if (!matcher.matches()) {
			return clickDate;
		}
		// A new SimpleDateFormat on each call, since that class is not thread-safe. A string that
		// does not match the whole pattern, or the empty string, comes back unchanged.
		return new SimpleDateFormat("MM/dd/yyyy").format(new Date(Long.parseLong(matcher.group(1))));
	}
}
