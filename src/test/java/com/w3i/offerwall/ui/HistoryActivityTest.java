package com.w3i.offerwall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.view.View;
import android.view.ViewGroup;

import com.w3i.Waits;
import com.w3i.offerwall.PublisherManager;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

	private static final String HISTORY = "/PublicServices/AfppApiRestV1.svc/Device/Offer/History/Get";

	@Test
	public void historyListsTheLastClickAndRewardsGoesBackToTheOffers() {
		Screens.startSdk();
		PublisherManager.showOfferWall();
		ActivityController<OfferwallActivity> wall = Screens.open(OfferwallActivity.class);
		ViewGroup list = (ViewGroup) wall.get().findViewById(OfferwallOfferList.ID_LIST);
		Waits.until("the offers", () -> list.getChildCount() == 4);
		OfferClickTest.click(list.getChildAt(0));
		// Takes the market intent the click started off the queue, so the later Screens calls see
		// the history and then the offerwall instead.
		Screens.next();

		wall.get().findViewById(OfferwallTopBar.ID_HISTORY).performClick();
		// The wall must already be finishing when the history button is tapped, before it is torn
		// down; the next started screen is then the history.
		assertTrue(wall.get().isFinishing());
		wall.pause().stop().destroy();
		ActivityController<HistoryActivity> history = Screens.open(HistoryActivity.class);
		ViewGroup table = (ViewGroup) history.get().findViewById(HistoryLayout.ID_TABLE).findViewById(HistoryTable.ID_TABLE);
		Waits.until("the history", () -> table.getChildCount() > 1);
		View last = table.getChildAt(1);
		assertTrue(last instanceof HistoryTable.HistoryTableRow);
		assertEquals("Word Hunt " + new SimpleDateFormat("MM/dd/yyyy").format(new Date()) + " 200 Coins Pending",
				cell(last, HistoryTable.ID_TABLE_ROW_NAME) + " " + cell(last, HistoryTable.ID_TABLE_ROW_DATE) + " "
						+ cell(last, HistoryTable.ID_TABLE_ROW_REWARD) + " " + cell(last, HistoryTable.ID_TABLE_ROW_STATUS));

		// Made again from its saved state, the screen downloads the history again.
		int gets = StandInServer.received(HISTORY).size();
		history.recreate();
		// Waits on the request count rather than on the rows, since the rows look the same after
		// the second download.
		Waits.until("the history again", () -> StandInServer.received(HISTORY).size() > gets);

		history.get().findViewById(HistoryLayout.ID_TOPBAR).findViewById(OfferwallTopBar.ID_REWARDS).performClick();
		assertTrue(history.get().isFinishing());
		history.pause().stop().destroy();
		// Every earlier started screen has already been taken off the queue, so the next one must
		// be the offerwall the rewards button starts.
		assertEquals(OfferwallActivity.class.getName(), Screens.next().getComponent().getClassName());
	}

	private static String cell(View row, int id) {
		return OfferwallActivityTest.text(row, id);
	}
}
