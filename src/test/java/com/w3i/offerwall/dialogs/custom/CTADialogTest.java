package com.w3i.offerwall.dialogs.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.egoclean.android.widget.flinger.ViewFlinger;
import com.w3i.offerwall.business.CTAOffer;

/**
 * Drives the CTA dialog as the test app's "Test CTA" button does: a progress page, then the
 * offers, then the earned amount.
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
		dialog.setOwnerActivity(activity);
		dialog.startProgress();
		dialog.show();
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
	public void progressPageThenOffersThenEarnedAmount() {
		assertEquals(1, pages.getChildCount());
		assertNotNull(pages.findViewById(CTADialogBody.ID_PROGRESS));
		assertEquals(View.INVISIBLE, dots.getVisibility());

		dialog.stopProgress();
		dialog.addOffers(offers);
		idle();
		assertEquals(5, pages.getChildCount());
		assertSame(offers.get(0), ((OfferLayout) pages.getChildAt(0)).getCTAOffer());
		assertEquals(5, dots.getChildCount());
		assertEquals(View.VISIBLE, dots.getVisibility());
		assertEquals(0, pages.getCurrentScreen());
		assertTrue(dots.getChildAt(0).isSelected());

		ViewSwitcher title = (ViewSwitcher) dialog.findViewById(CTADialogTitle.ID_TITLE);
		assertEquals(0, title.getDisplayedChild());
		dialog.setRedeemedBalance("Points", "10000");
		assertEquals(1, title.getDisplayedChild());
		assertEquals("10000", ((TextView) dialog.findViewById(CTADialogTitle.ID_REWARD_TITLE_QUANTITY)).getText().toString());
		assertEquals("Points!", ((TextView) dialog.findViewById(CTADialogTitle.ID_REWARD_TITLE_CURRENCY)).getText().toString());
	}

	@Test
	public void pagesSnapAndSwipeTapsReachTheOfferAndOffersCanBeRemoved() {
		final List<CTAOffer> clicked = new ArrayList<CTAOffer>();
		dialog.setOnOfferClickedListener(new CTADialog.OnOfferClickedListener() {
			public void onClick(CTAOffer offer) {
				clicked.add(offer);
			}
		});
		dialog.stopProgress();
		dialog.addOffers(offers);
		idle();
		assertTrue(pages.getWidth() > 0);

		pages.snapToScreen(2, true);
		idle();
		assertEquals(2, pages.getCurrentScreen());
		assertTrue(dots.getChildAt(2).isSelected());
		assertEquals(2 * pages.getWidth(), pages.getScrollX());

		// Half a screen to the left turns to the next page; a tap clicks the page in view.
		swipe(pages.getWidth() * 3 / 4, pages.getWidth() / 4);
		idle();
		assertEquals(3, pages.getCurrentScreen());
		assertTrue(dots.getChildAt(3).isSelected());
		swipe(pages.getWidth() / 2, pages.getWidth() / 2);
		idle();
		assertEquals(1, clicked.size());
		assertSame(offers.get(3), clicked.get(0));

		dialog.removeOffer(offers.get(1));
		assertEquals(4, pages.getChildCount());
		assertEquals(4, dots.getChildCount());
		for (int i = 0; i < pages.getChildCount(); i++) {
			assertTrue(((OfferLayout) pages.getChildAt(i)).getCTAOffer() != offers.get(1));
		}

		// While the progress page shows, swipes are ignored.
		dialog.startProgress();
		idle();
		int progressPage = pages.getCurrentScreen();
		assertEquals(pages.getChildCount() - 1, progressPage);
		swipe(pages.getWidth() / 4, pages.getWidth() * 3 / 4);
		idle();
		assertEquals(progressPage, pages.getCurrentScreen());
	}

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
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}
}
