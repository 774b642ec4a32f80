package com.w3i.offerwall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.w3i.Waits;
import com.w3i.offerwall.PublisherManager;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OfferClickTest {

	static final String CLICKS = "/PublicServices/AfppApiRestV1.svc/Device/Offer/Click/Put";

	@Test
	public void aClickedOfferOpensTheMarketItsDescriptionOrItsVideo() {
		Screens.startSdk();
		PublisherManager.showOfferWall();
		ActivityController<OfferwallActivity> wall = Screens.open(OfferwallActivity.class);
		ViewGroup list = (ViewGroup) wall.get().findViewById(OfferwallOfferList.ID_LIST);
		Waits.until("the offers", () -> list.getChildCount() == 4);
		assertEquals("[Word Hunt +200, Puzzle Garden +120, Tower Builder +50, Racing Rivals trailer +10]", OfferwallActivityTest.rows(list));
		// Baseline count, so the comparisons below only look at requests sent by this test's taps.
		int clicks = StandInServer.received(CLICKS).size();

		click(list.getChildAt(0));
		assertEquals("market://details?id=com.example.wordhunt", Screens.next().getDataString());

		click(list.getChildAt(2));
		ActivityController<OfferDescriptionActivity> description = Screens.open(OfferDescriptionActivity.class);
		View screen = description.get().getWindow().getDecorView();
		assertEquals("Tower Builder", OfferwallActivityTest.text(screen, OfferDescriptionLayout.ID_DESCRIPTION_TITLE));
		assertEquals(clicks + 1, StandInServer.received(CLICKS).size());
		screen.findViewById(OfferDescriptionLayout.ID_PROCEED).performClick();
		assertEquals("market://details?id=com.example.towerbuilder", Screens.next().getDataString());
		assertTrue(description.get().isFinishing());
		description.pause().stop().destroy();

		click(list.getChildAt(3));
		Intent video = Screens.next();
		assertEquals(ComplexVideoOfferActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("https://api.offerwall.example/Videos/1003", video.getStringExtra("VideoURL"));
		assertTrue(video.getStringExtra("ActionURL").endsWith("OfferId=1003&CurrencyId=101"));
		assertEquals(1003, video.getLongExtra("ParentOfferId", 0));

		// The three click requests after the baseline, matched by the OfferId in each JSON body.
		List<String> sent = StandInServer.received(CLICKS).subList(clicks, clicks + 3);
		assertTrue(sent.get(0).contains("\"OfferId\":1004") && sent.get(1).contains("\"OfferId\":1001") && sent.get(2).contains("\"OfferId\":1003"));
		wall.pause().stop().destroy();
	}

	/** A tap once the one-second click gate has opened again. */
	static void click(View row) {
		// idleFor also runs whatever was posted meanwhile, so work from earlier screens finishes
		// before the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		row.performClick();
	}
}
