package com.w3i.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.w3i.Waits;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.dialogs.custom.FeaturedOfferDialog;
import com.w3i.offerwall.dialogs.custom.MessageDialog;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.JsonParserFactory;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.ui.WebOfferwallActivity;

import com.w3i.offerwall.ui.Screens;

import standin.StandInServer;

/** W3iPublisher's jobs, end to end against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class W3iPublisherTest {

	private static final String T = "/PublicServices/MobileTrackingApiRestV1.svc";

	private Activity activity;
	private W3iPublisher publisher;

	@Before
	public void setUp() {
		Screens.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		publisher = new W3iPublisher(activity, inputs(11103, "com.test"));
	}

	@After
	public void tearDown() {
		publisher.release();
		Waits.until("the session to end", () -> !SessionManager.hasSession());
	}

	@Test
	public void initialisesWithBothConstructorsAndRefusesBadInputs() {
		session();
		assertTrue(last(T + "/Session/Get").contains("\"PublisherUserId\":\"user 1\""));
		SessionManager.clearSession();
		publisher = new W3iPublisher(activity, 11103, "Test app", "com.test", "user 2");
		Waits.until("the five-argument constructor's session", () -> publisher.getSessionId() > 0);
		assertTrue(last(T + "/Session/Get").contains("\"PublisherUserId\":\"user 2\""));

		assertThrows(IllegalArgumentException.class, () -> new W3iPublisher(activity, inputs(0, "com.test")));
		assertThrows(IllegalArgumentException.class, () -> new W3iPublisher(activity, 11103, "Test app", " ", "u"));
	}

	@Test
	public void sessionIsCreatedAndEnded() {
		assertEquals(-1, publisher.getSessionId());
		long id = session();
		assertTrue(id > 0);
		assertEquals(id, publisher.getSessionId());

		int ends = StandInServer.received(T + "/Session/End/Put").size();
		publisher.endSession();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Waits.until("EndSession", () -> StandInServer.received(T + "/Session/End/Put").size() > ends);
		assertTrue(last(T + "/Session/End/Put").contains(String.valueOf(id)));
		assertEquals(-1, publisher.getSessionId());
	}

	@Test
	public void webOfferwallsOpenOnTheSessionsUrlOrAskForASession() {
		assertFalse(publisher.showIncentOfferWall());
		Waits.until("the session it asked for", () -> publisher.getSessionId() > 0);
		assertTrue(publisher.showIncentOfferWall());
		assertWebOfferwall("https://api.offers.example/Afpp?SessionId=" + publisher.getSessionId());

		SessionManager.clearSession();
		assertFalse(publisher.showNonIncentOfferWall());
		Waits.until("the session it asked for", () -> publisher.getSessionId() > 0);
		assertTrue(publisher.showNonIncentOfferWall());
		assertWebOfferwall("https://api.offers.example/Maap?SessionId=" + publisher.getSessionId());
	}

	@Test
	public void featuredOfferIsCachedShownAndBannered() {
		session();
		boolean[] cached = new boolean[1];
		publisher.getAndCacheFeaturedOffer(activity, success -> cached[0] = success);
		Waits.until("the offer to be cached", () -> cached[0]);
		assertNull(ShadowDialog.getLatestDialog());
		publisher.showCachedFeaturedOffer(activity);
		Dialog first = assertFeaturedOfferShown();

		first.dismiss();
		publisher.showFeaturedOffer(activity);
		Waits.until("a second featured offer dialog", () -> ShadowDialog.getLatestDialog() != first);
		assertFeaturedOfferShown();

		LinearLayout parent = new LinearLayout(activity);
		activity.setContentView(parent);
		publisher.showFeaturedOfferBanner(parent, null, 0);
		View banner = parent.getChildAt(0);
		Waits.until("the banner to show", () -> banner.getVisibility() == View.VISIBLE);
		publisher.setFeaturedOfferBannerVisibility(View.INVISIBLE);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		publisher.dismissFeaturedOfferBanner();
		assertEquals(0, parent.getChildCount());
	}

	@Test
	public void redeemAndTransferHandOverTheEarnedBalancesOnce() {
		session();
		earnTenCoins();
		Object[] redeemed = new Object[2];
		publisher.redeemCurrency(activity, (W3iCurrencyListenerV2) (receiptId, balances) -> {
			redeemed[0] = receiptId;
			redeemed[1] = balances;
		}, true);
		Waits.until("onRedeem", () -> redeemed[1] != null);
		assertTrue(Long.parseLong((String) redeemed[0]) > 0);
		@SuppressWarnings("unchecked")
		List<Balance> balances = (List<Balance>) redeemed[1];
		assertEquals("10", coins(balances));
		AlertDialog messages = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(messages.isShowing());
		assertEquals("You received 10 Coins.", shadowOf(messages).getMessage().toString());

		earnTenCoins();
		boolean[] available = new boolean[1];
		publisher.getAvailableBalances(activity, success -> available[0] = success);
		Waits.until("the balances to be cached", () -> available[0]);
		assertEquals("10", coins(publisher.transferBalances(activity, false)));
		assertTrue(publisher.transferBalances(activity, false).isEmpty());
	}

	@Test
	public void rateAndUpgradeOpenTheMarketOnlyWhenChosen() {
		List<Boolean> clicks = new ArrayList<Boolean>();
		publisher.rateMyApp(activity, new DialogInputs(), (W3iClickListener) clicks::add);
		ShadowDialog.getLatestDialog().findViewById(MessageDialog.ID_BUTTON).performClick();
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.test", market.getDataString());

		publisher.upgradeMyApp(activity, new DialogInputs(), (W3iClickListener) clicks::add);
		ViewGroup title = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(MessageDialog.ID_TITLE);
		title.getChildAt(title.getChildCount() - 1).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("[true, false]", clicks.toString());
	}

	@Test
	public void releaseEndsTheSessionAndTheSdkStartsAgain() {
		PublisherManager.initialize(activity, "Test app", 11103, "user 1", "com.test");
		PublisherManager.createSession();
		Waits.until("a session", SessionManager::hasSession);
		long id = SessionManager.getSessionId();
		DialogManager dialogs = DialogManager.getInstance();
		ServerRequestManager requests = ServerRequestManager.getInstance();

		PublisherManager.release();
		Waits.until("EndSession", () -> last(T + "/Session/End/Put").contains(String.valueOf(id)));
		assertFalse(SessionManager.hasSession());
		assertNotSame(dialogs, DialogManager.getInstance());
		assertNotSame(requests, ServerRequestManager.getInstance());

		PublisherManager.initialize(activity, "Test app", 11103, "user 1", "com.test");
		PublisherManager.createSession();
		Waits.until("a new session", () -> SessionManager.getSessionId() > id);
	}

	private static ApplicationInputs inputs(int appId, String packageName) {
		ApplicationInputs inputs = new ApplicationInputs();
		inputs.setAppId(appId);
		inputs.setApplicationName("Test app");
		inputs.setPackageName(packageName);
		inputs.setPublisherUserId("user 1");
		return inputs;
	}

	private long session() {
		long[] id = new long[1];
		publisher.createSession((success, enabled, sessionId) -> id[0] = success && enabled ? sessionId : -2);
		Waits.until("createSessionCompleted", () -> id[0] != 0);
		return id[0];
	}

	/** Clicks the video offer 1003 for Coins and calls the action URL the stand-in gives back. */
	private void earnTenCoins() {
		OfferBasic video = new Gson().fromJson("{\"Id\":1003,\"PublisherCurrencies\":[{\"Id\":\"101\"}]}", OfferBasic.class);
		String[] click = new String[1];
		ServerRequestManager.getInstance().saveOfferClick(activity, video, reply -> click[0] = reply);
		Waits.until("SaveOfferClick", () -> click[0] != null);
		String[] action = new String[1];
		ServerRequestManager.getInstance().actionTaken(JsonParserFactory.getSaveOfferClick(click[0]).getActionUrl(),
				activity, reply -> action[0] = reply);
		Waits.until("ActionTaken", () -> action[0] != null);
	}

	private static String coins(List<Balance> balances) {
		for (Balance balance : balances) {
			if (balance.getId().equals("101")) {
				return balance.getAmount();
			}
		}
		return null;
	}

	private static String last(String path) {
		List<String> bodies = StandInServer.received(path);
		return bodies.isEmpty() ? "" : bodies.get(bodies.size() - 1);
	}

	private static void assertWebOfferwall(String url) {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebOfferwallActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(url, started.getStringExtra("WebOfferwallUrl"));
	}

	private static Dialog assertFeaturedOfferShown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(1002, ((FeaturedOfferDialog) dialog).getOffer().getId());
		return dialog;
	}
}
