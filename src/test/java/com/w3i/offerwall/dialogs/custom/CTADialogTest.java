/*
 * Checks how CTADialog lays out offer pages in a ViewFlinger with a ViewFlingerScroller of dots,
 * starting with the progress page showing. Setup shows the dialog, runs the main looper so layout
 * gives the pages a width, looks up both views and builds five offers with ids 0 to 4. Tests feed
 * the pager synthetic touch sequences from swipe, and idle after each step so posted work and
 * scrolling complete before assertions.
 */
package com.w3i.offerwall.dialogs.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.egoclean.android.widget.flinger.ViewFlinger;
import com.w3i.offerwall.business.CTAOffer;

/**
 * The CTA dialog's pages: swipes move the dots, a tap reaches the offer, offers can be removed and the
 * progress page locks the pages.
 */
@RunWith(RobolectricTestRunner.class)
public class CTADialogTest {

	private CTADialog dialog;
	private ViewFlinger pages;
	private ViewFlingerScroller dots;
	private List<CTAOffer> offers = new ArrayList<CTAOffer>();

	@Before
	public void showWithProgress() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		dialog = new CTADialog(activity);
		// The owner activity is set before show().
		dialog.setOwnerActivity(activity);
		// Progress starts before show, so the dialog opens on its progress page.
		dialog.startProgress();
		dialog.show();
		// Layout must run first, or the pager's width would still be 0 and the swipe coordinates
		// would all be 0.
		idle();
		pages = (ViewFlinger) dialog.findViewById(CTADialogBody.ID_VIEW_FLIPPER);
		dots = (ViewFlingerScroller) dialog.findViewById(CTADialogBody.ID_SCROLLER);
		for (int i = 0; i < 5; i++) {
			CTAOffer offer = new CTAOffer();
			offer.setDisplayName("CTAOffer " + i);
			offer.setOfferId(i);
			offer.setShortMessage("Message");
			offers.add(offer);
		}
	}

	@Test
	public void swipesMoveTheDotsTapsReachTheOfferAndOffersCanBeRemoved() {
		final List<CTAOffer> clicked = new ArrayList<CTAOffer>();
		dialog.setOnOfferClickedListener(new CTADialog.OnOfferClickedListener() {
			public void onClick(CTAOffer offer) {
				clicked.add(offer);
			}
		});
		// Progress is stopped before the offers arrive, so there are five dots, one per offer,
		// with the first selected.
		dialog.stopProgress();
		dialog.addOffers(offers);
		idle();
		assertEquals(5, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isSelected());

		// Half a screen to the left turns to the next page; a tap clicks the page in view.
		swipe(pages.getWidth() * 3 / 4, pages.getWidth() / 4);
		idle();
		assertTrue(dots.getChildAt(1).isSelected());
		// Equal start and end give no move events, only down and up at the centre, which counts as
		// a tap on the page in view.
		swipe(pages.getWidth() / 2, pages.getWidth() / 2);
		idle();
		assertEquals(1, clicked.size());
		// The tap hits offers.get(1), the page swiped to, not the first page.
		assertSame(offers.get(1), clicked.get(0));

		// Removing one offer drops both its page and its dot, leaving four of each, and none of
		// the remaining pages holds the removed offer.
		dialog.removeOffer(offers.get(3));
		assertEquals(4, pages.getChildCount());
		assertEquals(4, dots.getChildCount());
		for (int i = 0; i < pages.getChildCount(); i++) {
			assertTrue(((OfferLayout) pages.getChildAt(i)).getCTAOffer() != offers.get(3));
		}

		// While the progress page shows, the dots hide and swipes are ignored.
		dialog.startProgress();
		idle();
		assertEquals(View.INVISIBLE, dots.getVisibility());
		int progressPage = pages.getCurrentScreen();
		// The progress page is placed last among the pager's children.
		assertEquals(pages.getChildCount() - 1, progressPage);
		// A rightward drag that would otherwise turn back a page.
		swipe(pages.getWidth() / 4, pages.getWidth() * 3 / 4);
		idle();
		assertEquals(progressPage, pages.getCurrentScreen());
	}

	@Test
	public void anOfferAddedBesideTheProgressPageGoesWithItsDot() {
		// The offer is added while the progress page is still up; removing it after stopProgress
		// must also remove its dot, leaving none.
		dialog.addOffer(offers.get(0));
		dialog.stopProgress();
		idle();
		dialog.removeOffer(offers.get(0));
		assertEquals(0, dots.getChildCount());
	}

	/**
	 * Sends a down, then four moves 10 ms apart, then an up at 60 ms, all sharing one downTime.
	 * Moves are evenly spaced; from 360 to 120 they land at 300, 240, 180 and 120. When fromX
	 * equals toX, steps is 0, which skips the loop and avoids dividing by zero.
	 */
	private void swipe(int fromX, int toX) {
		long down = SystemClock.uptimeMillis();
		int y = pages.getHeight() / 2;
		pages.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
		int steps = fromX == toX ? 0 : 4;
		for (int i = 1; i <= steps; i++) {
			int x = fromX + (toX - fromX) * i / steps;
			pages.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pages.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, toX, y, 0));
	}

	private static void idle() {
		// Advances the main looper's clock by one second, running every posted task and animation
		// frame due by then.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}
}
