/*
 * Drives W3iPublisherUnity the way a Unity game would, then checks what reaches Unity through
 * UnityPlayer.messages and what the StandInServer receives. Every test starts from startGame,
 * which resets the screens, empties the message log, builds a new Activity, clears the banner
 * layout, calls init and waits for a session. endGame releases the publisher and waits until the
 * session is gone and BaseAsyncTask is back to PENDING, so the next test starts idle. Messages are
 * consumed in order through await and next, which share the read cursor, so each message is taken
 * once.
 */
package com.w3i.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;
import com.w3i.Waits;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.communication.BaseAsyncTask;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.dialogs.custom.MessageDialog;
import com.w3i.offerwall.maap.NonIncentedBanner;
import com.w3i.offerwall.maap.NonIncentedInterstitialActivity;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.ui.OfferwallActivity;

import com.w3i.offerwall.ui.Screens;

import standin.StandInServer;

/** W3iPublisherUnity as a Unity game calls it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class W3iPublisherUnityTest {

	/**
	 * Path prefix of the tracking endpoints; tests count the requests already received on a path
	 * before acting, then look at the entries added after that count.
	 */
	private static final String TRACKING = "/PublicServices/MobileTrackingApiRestV1.svc/";

	private Activity game;
	private W3iPublisherUnity unity;
	/** Messages before this index have been read. */
	private int read;

	@Before
	public void startGame() {
		Screens.reset();
		UnityPlayer.messages.clear();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		unity = W3iPublisherUnity.getInstance();
		// Cleared so that bannerAndInterstitial's wait for a non-null layout passes only after
		// showNonIncentedBanner has built one in the current test.
		unity.layout = null;
		unity.init(game, 11103, "Example Game", "com.example.game", "player-1");
		// init returns before the session exists, and the calls in the tests need a session, so
		// setup blocks here.
		Waits.until("a session", SessionManager::hasSession);
	}

	@After
	public void endGame() {
		// Both conditions are awaited so that no request started by this test is still running
		// when the next test's setup runs.
		PublisherManager.release();
		Waits.until("the session to end", () -> !SessionManager.hasSession()
				&& BaseAsyncTask.status == BaseAsyncTask.STATUS.PENDING);
	}

	/** Waits for the next message to Unity's W3iHandler_Android with this method; returns its text. */
	private String await(final String method) {
		// Each message is a String[] of target object, method and text. Once a match exists, next
		// is run again to get its index. Moving read past that index means a second await for the
		// same method waits for a newer message; balancesReachUnityAsJson relies on this for its
		// two balanceTransfered messages in a row.
		Waits.until(method, () -> next(method) >= 0);
		int i = next(method);
		read = i + 1;
		return UnityPlayer.messages.get(i)[2];
	}

	/**
	 * Scans only from read onward and leaves read unchanged. Returns the first message sent to
	 * W3iHandler_Android with this method, or -1 if there is none. Non-matching messages before a
	 * match are passed over for good once await moves read beyond them.
	 */
	private int next(String method) {
		List<String[]> messages = UnityPlayer.messages;
		for (int i = read; i < messages.size(); i++) {
			if (messages.get(i)[0].equals("W3iHandler_Android") && messages.get(i)[1].equals(method)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void appWasRunAndActionTakenReachTheTracking() {
		// Counts taken before the calls, so get(runs) and get(actions) below pick the first
		// request this test caused rather than one left over from earlier tests.
		int runs = StandInServer.received(TRACKING + "AppWasRunV2/Put").size();
		int actions = StandInServer.received(TRACKING + "ActionTaken/Put").size();
		unity.appWasRun(11054);
		unity.actionTaken(60);
		Waits.until("the tracking calls", () -> StandInServer.received(TRACKING + "AppWasRunV2/Put").size() > runs
				&& StandInServer.received(TRACKING + "ActionTaken/Put").size() > actions);
		// Request bodies are raw JSON text, so a plain substring check finds the app id and the
		// action id.
		assertTrue(StandInServer.received(TRACKING + "AppWasRunV2/Put").get(runs).contains("\"AppId\":11054"));
		assertTrue(StandInServer.received(TRACKING + "ActionTaken/Put").get(actions).contains("\"ActionId\":60"));
	}

	@Test
	public void featuredOfferLoadsAndShowsFromTheCache() {
		unity.getFeaturedOffer(game);
		// "1" reports a loaded featured offer; the second half of this test expects "0".
		assertEquals("1", await("featuredOfferLoaded"));
		unity.showCachedFeaturedOffer(game);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// The stand-in features nothing for an app that is no publisher app.
		endGame();
		unity.init(game, 11054, "Tracked app", "com.example.tracked", "player-1");
		Waits.until("a session", SessionManager::hasSession);
		unity.getFeaturedOffer(game);
		assertEquals("0", await("featuredOfferLoaded"));
	}

	@Test
	public void balancesReachUnityAsJson() throws Exception {
		earn();
		unity.checkBalances(game);
		// Balances are checked, and balanceDidLoad awaited, before any transfer is attempted.
		assertEquals("1", await("balanceDidLoad"));
		unity.transferBalances(game, false);
		// The first transfer returns the ten Coins from earn(). The second finds nothing left and
		// sends an empty string.
		assertTenCoins(await("balanceTransfered"));
		unity.transferBalances(game, false);
		assertEquals("", await("balanceTransfered"));

		// Earning again gives redeemCurrency something to move; it reports through the same
		// balanceTransfered message.
		earn();
		unity.redeemCurrency(game, false);
		assertTenCoins(await("balanceTransfered"));
	}

	/**
	 * Parses the message as a JSON array and checks that its first element is 10 Coins with
	 * currency id COINS and id 101; every field is compared as a string.
	 */
	private static void assertTenCoins(String json) throws Exception {
		JSONObject coins = new JSONArray(json).getJSONObject(0);
		assertEquals("10", coins.getString("amount"));
		assertEquals("Coins", coins.getString("displayName"));
		assertEquals("COINS", coins.getString("currencyId"));
		assertEquals("101", coins.getString("id"));
	}

	@Test
	public void transferBalancesAndReturnWaitsForTheUiThread() throws Exception {
		earn();
		unity.checkBalances(game);
		await("balanceDidLoad");
		// The call runs on its own thread, and the test polls isDone instead of blocking in get().
		// A blocking wait here would hold the test's thread while the method waits for work on the
		// UI thread.
		FutureTask<List<Balance>> call = new FutureTask<List<Balance>>(() -> unity.transferBalancesAndReturn(game, false));
		new Thread(call).start();
		Waits.until("the transfer", call::isDone);
		// The first Balance returned carries the 10 earned.
		assertEquals("10", call.get().get(0).getAmount());
	}

	/** The video offer's action URL, as the video screen calls it when the video ends: 10 Coins. */
	private static void earn() {
		// Counts /Action requests beforehand so the wait ends only once this call has reached the
		// server. The URL carries the current session id, offer 1003 and currency 101.
		int before = StandInServer.received("/Action").size();
		ServerRequestManager.getInstance().actionTaken("https://api.offerwall.example/Action?SessionId="
				+ SessionManager.getSessionId() + "&OfferId=1003&CurrencyId=101", null);
		Waits.until("the action URL", () -> StandInServer.received("/Action").size() > before);
	}

	@Test
	public void offerWallsOpen() {
		unity.showOfferWall(game);
		// started() takes the next launched Intent off the queue, so the three checks read the
		// three launches in the order they happened.
		assertEquals(OfferwallActivity.class.getName(), started().getComponent().getClassName());
		unity.showIncentOfferWall(game);
		// The incentivised and non-incentivised walls open the same screen type, telling them
		// apart only by the WebOfferwallUrl extra, which ends in the session id.
		assertEquals("https://api.offers.example/Afpp?SessionId=" + SessionManager.getSessionId(),
				started().getStringExtra("WebOfferwallUrl"));
		unity.showNonIncentOfferWall(game);
		assertEquals("https://api.offers.example/Maap?SessionId=" + SessionManager.getSessionId(),
				started().getStringExtra("WebOfferwallUrl"));
	}

	/**
	 * getNextStartedActivity removes the Intent it returns, so each call moves on to the following
	 * launch.
	 */
	private Intent started() {
		return shadowOf(game.getApplication()).getNextStartedActivity();
	}

	@Test
	public void bannerAndInterstitial() {
		unity.showNonIncentedBanner(game);
		// The banner is added asynchronously, so the test waits for both the layout and exactly
		// one child.
		Waits.until("the banner", () -> unity.layout != null && unity.layout.getChildCount() == 1);
		assertTrue(unity.layout.getChildAt(0) instanceof NonIncentedBanner);
		// A second request keeps the single child instead of adding another banner.
		unity.showNonIncentedBanner(game);
		assertEquals(1, unity.layout.getChildCount());
		// Removal is synchronous; the child count drops to zero without waiting.
		unity.removeBanner(game);
		assertEquals(0, unity.layout.getChildCount());

		unity.showNonIncentedInterstitial(game);
		// peek leaves the Intent in place, so the next line can still take it for the class check.
		Waits.until("the interstitial", () -> shadowOf(game).peekNextStartedActivity() != null);
		assertEquals(NonIncentedInterstitialActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rateAndUpgradeSendTheUsersChoice() {
		unity.rateApp(game, "Coins", 50);
		// Clicking the dialog's ID_BUTTON reports "1" through didPerformAction; cancelling the
		// upgrade dialog below reports "0".
		ShadowDialog.getLatestDialog().findViewById(MessageDialog.ID_BUTTON).performClick();
		assertEquals("1", await("didPerformAction"));
		unity.upgradeApp(game, "Coins", 50);
		ShadowDialog.getLatestDialog().cancel();
		assertEquals("0", await("didPerformAction"));
	}
}
