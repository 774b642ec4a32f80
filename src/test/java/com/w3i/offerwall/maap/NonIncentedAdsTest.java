/*
 * Runs one long scenario through PublisherManager's non-incentivised ads against the
 * StandInServer. It covers a banner placed into a container found by id; a banner handed to a
 * BannerCreated callback, created hidden and returned again on a second request; an interstitial
 * shown at once, then one stored for later and shown from the pending slot; and a featured offer
 * dialog whose "Get it Now" button opens the market and posts a click.
 */
package com.w3i.offerwall.maap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.w3i.Waits;
import com.w3i.offerwall.PublisherManager;
import com.w3i.offerwall.listeners.OnInterstitialDownloadComplete;
import com.w3i.offerwall.ui.Screens;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NonIncentedAdsTest {

	/**
	 * Click endpoint; its request count is taken before the featured offer is clicked.
	 */
	private static final String CLICKS = "/PublicServices/MaapApiRestV1.svc/Device/Offer/Click/Put";

	@Test
	public void bannersInterstitialsAndTheFeaturedOfferShowAndLeadToTheMarket() {
		Activity host = Screens.startSdk();
		FrameLayout parent = new FrameLayout(host);
		// The id passed to showNonIncentedBanner below, by which the banner finds its container.
		parent.setId(4711);
		host.setContentView(parent);

		assertTrue(PublisherManager.showNonIncentedBanner(host, 4711, null, 0));
		Waits.until("the banner", () -> parent.getChildCount() == 1);
		NonIncentedBanner banner = (NonIncentedBanner) parent.getChildAt(0);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The banner's HTML, loaded through loadDataWithBaseURL, carries the name of the offer the
		// server returned.
		assertTrue(shadowOf(banner).getLastLoadDataWithBaseURL().data.contains("Puzzle Garden"));
		// Destroying removes the banner from its container at once.
		PublisherManager.destroyNonIncentedBanner();
		assertEquals(0, parent.getChildCount());

		// Kept hidden until the app shows it, as the test app's buttons do; asked for again, the same one comes back.
		List<View> created = new ArrayList<View>();
		BannerCreated addIt = new BannerCreated() {
			public void bannerCreated(View view) {
				created.add(view);
				parent.addView(view);
			}
		};
		PublisherManager.showNonIncentedBanner(host, addIt, false);
		Waits.until("the hidden banner", () -> created.size() == 1);
		assertEquals(View.GONE, created.get(0).getVisibility());
		PublisherManager.showNonIncentedBanner(host, addIt, false);
		// The callback ran twice with the very same view, and the container still holds one child.
		assertSame(created.get(0), created.get(1));
		assertEquals(1, parent.getChildCount());
		PublisherManager.destroyNonIncentedBanner();
		assertEquals(0, parent.getChildCount());

		assertTrue(PublisherManager.showNonIncentedInterstitial(host));
		// Screens.open brings up the started interstitial; it is then closed through pause, stop
		// and destroy.
		ActivityController<NonIncentedInterstitialActivity> interstitial = Screens.open(NonIncentedInterstitialActivity.class);
		interstitial.pause().stop().destroy();

		// A banner asked for at the same time comes too.
		PublisherManager.showNonIncentedBanner(host, addIt, false);
		List<Boolean> stored = new ArrayList<Boolean>();
		assertTrue(PublisherManager.showNonIncentedInterstitial(host, new OnInterstitialDownloadComplete() {
			public void downloadComplete(boolean success) {
				stored.add(success);
			}
		}, false));
		Waits.until("the stored interstitial and the banner", () -> !stored.isEmpty() && created.size() == 3);
		PublisherManager.destroyNonIncentedBanner();
		assertEquals("[true]", stored.toString());
		// With the false argument the interstitial was stored, reported success, and started no
		// activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// The pending interstitial shows once; after it closes, a second call returns false
		// because nothing is pending.
		assertTrue(PublisherManager.showNonIncentedPendingInterstitial(host));
		Screens.open(NonIncentedInterstitialActivity.class).pause().stop().destroy();
		assertFalse(PublisherManager.showNonIncentedPendingInterstitial(host));

		int clicks = StandInServer.received(CLICKS).size();
		PublisherManager.showNonIncentedFeaturedOffer(host);
		Waits.until("the featured offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog featured = ShadowDialog.getLatestDialog();
		ArrayList<View> getIt = new ArrayList<View>();
		// The button is found by its label in the dialog's view tree.
		featured.getWindow().getDecorView().findViewsWithText(getIt, "Get it Now", View.FIND_VIEWS_WITH_TEXT);
		getIt.get(0).performClick();
		assertEquals("market://details?id=com.example.puzzlegarden", Screens.next().getDataString());
		List<String> sent = StandInServer.received(CLICKS);
		assertEquals(clicks + 1, sent.size());
		// The one new click request carries the featured offer's id, 1002.
		assertTrue(sent.get(clicks).contains("\"OfferId\":1002"));
	}
}
