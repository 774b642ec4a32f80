package com.w3i.offerwall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.w3i.Waits;
import com.w3i.offerwall.PublisherManager;
import com.w3i.offerwall.manager.OfferManager;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OfferwallActivityTest {

	private static final String OFFERS = "/PublicServices/AfppApiRestV1.svc/Offer/Qualified/Get";

	@Test
	public void listsTheOffersInTheChosenCurrencyAndSortLoadsMoreAndTellsWhenOffline() {
		Screens.startSdk();
		// Three offers per request, so the four offers the wall shows in these tests need a second
		// page.
		OfferManager.getInstance().setBatchSize(3);
		PublisherManager.showOfferWall();
		ActivityController<OfferwallActivity> wall = Screens.open(OfferwallActivity.class);
		ViewGroup list = (ViewGroup) wall.get().findViewById(OfferwallOfferList.ID_LIST);
		// A second wall launched meanwhile closes at once and leaves this one the only one.
		Robolectric.buildActivity(OfferwallActivity.class).create().destroy();
		assertTrue(Robolectric.buildActivity(OfferwallActivity.class).create().get().isFinishing());
		Waits.until("the first page", () -> list.getChildCount() == 4);
		assertEquals("[Word Hunt +200, Puzzle Garden +120, Tower Builder +50]", rows(list));
		assertTrue(list.getChildAt(3) instanceof OfferwallOfferList.LoadMore);
		// Baseline count of offer requests; later checks count from here.
		int requests = StandInServer.received(OFFERS).size();

		Spinner currency = (Spinner) wall.get().findViewById(SortingBar.ID_CURRENCY_SPINNER);
		assertEquals("Coins", ((TextView) currency.getSelectedView()).getText().toString());
		currency.setSelection(1, false);
		Screens.settle();
		// The second currency's amounts (20 for 200) are shown without a new request, as the next
		// assertion confirms.
		assertEquals("[Word Hunt +20, Puzzle Garden +12, Tower Builder +5]", rows(list));
		assertEquals(requests, StandInServer.received(OFFERS).size());

		list.getChildAt(3).performClick();
		// Done when the fourth child is an offer row instead of LoadMore.
		Waits.until("the next page", () -> list.getChildCount() == 4 && !(list.getChildAt(3) instanceof OfferwallOfferList.LoadMore));
		assertEquals("[Word Hunt +20, Puzzle Garden +12, Tower Builder +5, Racing Rivals trailer +1]", rows(list));

		((Spinner) wall.get().findViewById(SortingBar.ID_SORT_SPINNER)).setSelection(1, false);
		// Two requests since the baseline: the load-more page and this sort.
		Waits.until("the offers by price", () -> StandInServer.received(OFFERS).size() == requests + 2 && list.getChildCount() == 4);
		assertTrue(StandInServer.received(OFFERS).get(requests + 1).contains("\"SortColumn\":2"));
		// The new sort starts over at the first page of three, so the fourth child is a LoadMore
		// row again.
		assertEquals("[Tower Builder +5, Racing Rivals trailer +1, Puzzle Garden +12]", rows(list));

		ConnectivityManager network = (ConnectivityManager) wall.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// A null active network is how the wall is made to see itself offline; the original is
		// kept to restore later.
		shadowOf(network).setActiveNetworkInfo(null);
		((Spinner) wall.get().findViewById(SortingBar.ID_SORT_SPINNER)).setSelection(2, false);
		Screens.settle();
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Still two since the baseline: while offline, the sort sent no request.
		assertEquals(requests + 2, StandInServer.received(OFFERS).size());
		wall.pause().stop().destroy();

		// Opened again before its offers are purged, the wall keeps the chosen currency.
		PublisherManager.showOfferWall();
		ActivityController<OfferwallActivity> again = Screens.open(OfferwallActivity.class);
		shadowOf(network).setActiveNetworkInfo(online);
		((Spinner) again.get().findViewById(SortingBar.ID_SORT_SPINNER)).setSelection(1, false);
		ViewGroup againList = (ViewGroup) again.get().findViewById(OfferwallOfferList.ID_LIST);
		Waits.until("the offers again", () -> againList.getChildCount() == 4);
		// The same order as before, and the amounts are still in the second currency.
		assertEquals("[Tower Builder +5, Racing Rivals trailer +1, Puzzle Garden +12]", rows(againList));
		again.pause().stop().destroy();
	}

	/** Each row's title and reward. */
	static String rows(ViewGroup list) {
		// Children that are not OfferRows, such as LoadMore, are skipped. The result reads like
		// [Word Hunt +200, Puzzle Garden +120].
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row instanceof OfferwallOfferList.OfferRow) {
				rows.add(text(row, OfferwallRow.ID_OFFER_TITLE) + " " + text(row, OfferwallRow.ID_OFFER_AWARDED));
			}
		}
		return rows.toString();
	}

	static String text(View parent, int id) {
		// A missing id gives a NullPointerException here, and a view that isn't a TextView gives a
		// ClassCastException.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
