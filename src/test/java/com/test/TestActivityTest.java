/*
 * Clicks through TestActivity's buttons in Robolectric, with StandInServer answering, and checks
 * the toasts, dialogs, started activities and tracking bodies each button produces. Before each
 * test Screens is reset, a fresh activity is created and resumed, and the test waits for the
 * session toast, so a session exists before any button is pressed. After each test the MAAP banner
 * is destroyed and the activity is taken down; three seconds of looper time then let posted
 * teardown work finish before the next test. Much of the SDK work is asynchronous, so checks wait
 * through Waits.until on a toast or a state.
 */
package com.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talsalor.android.icytower2.templejump.R;
import com.w3i.Waits;
import com.w3i.offerwall.dialogs.custom.CTADialog;
import com.w3i.offerwall.dialogs.custom.CTADialogBody;
import com.w3i.offerwall.dialogs.custom.CTADialogTitle;
import com.w3i.offerwall.dialogs.custom.FeaturedOfferDialog;
import com.w3i.offerwall.dialogs.custom.MessageDialog;
import com.w3i.offerwall.maap.MAAPManager;
import com.w3i.offerwall.maap.NonIncentedInterstitialActivity;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.ui.OfferwallActivity;
import com.w3i.offerwall.ui.WebOfferwallActivity;

import com.w3i.offerwall.ui.Screens;

import standin.StandInServer;

/**
 * The test app's main screen, button by button, against the stand-in server: what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	private ActivityController<TestActivity> controller;
	private TestActivity app;

	@Before
	public void start() {
		Screens.reset();
		controller = Robolectric.buildActivity(TestActivity.class).setup();
		app = controller.get();
		// Waits for the toast of the session opened on resume, whatever its id.
		toast("SessionId -> ");
	}

	@After
	public void stop() {
		// destroyBanner is static on MAAPManager, so the banner is not tied to this controller's
		// lifecycle and is torn down on its own.
		MAAPManager.destroyBanner();
		controller.pause().stop().destroy();
		// Gives work posted by pause, stop and destroy three seconds of looper clock to run.
		idle(3000);
	}

	@Test
	public void sessionToastsOnResumeAndPause() {
		long first = SessionManager.getSessionId();
		assertEquals("SessionId -> " + first, ShadowToast.getTextOfLatestToast());
		controller.pause();
		// Pausing ends the session after a delay; 2.5 seconds of looper time are enough for its
		// toast.
		idle(2500);
		toast("Session ended");
		controller.resume();
		// Resuming opens a new session, whose id on this server is the previous one plus one.
		toast("SessionId -> " + (first + 1));
	}

	@Test
	public void appWasRunAndActionTakenShowTheirFieldThenReport() {
		int sent = received("/AppWasRunV2/Put").size();
		// The first click only shows the field, filled with a default id; the second click sends
		// the call and hides the field.
		click(R.id.advActionAppWasRun);
		EditText appId = (EditText) app.findViewById(R.id.advActionAppWasRunOptions);
		assertEquals(View.VISIBLE, appId.getVisibility());
		assertEquals("11054", appId.getText().toString());
		click(R.id.advActionAppWasRun);
		toast("Action successful.");
		assertEquals(View.GONE, appId.getVisibility());
		String body = received("/AppWasRunV2/Put").get(sent);
		// The body carries the id from the field and the device's MAC address as Robolectric
		// reports it.
		assertTrue(body, body.contains("\"AppId\":11054") && body.contains("\"MacAddress\":\"02:00:00:00:00:00\""));

		click(R.id.advActionActionTaken);
		assertEquals("60", text(R.id.advActionActionTakenOptions));
		// Clears the toasts so the wait below cannot match the earlier "Action successful." toast.
		ShadowToast.reset();
		sent = received("/ActionTaken/Put").size();
		click(R.id.advActionActionTaken);
		toast("Action successful.");
		// The device id the session brought, stored after the device record was built, goes along.
		assertTrue(received("/ActionTaken/Put").get(sent).contains("\"W3iDeviceId\":\"W3I-"));

		click(R.id.advActionActionTaken);
		type(R.id.advActionActionTakenOptions, "x");
		// A non-numeric id gets the same refusal as a non-positive one.
		click(R.id.advActionActionTaken);
		toast("ActionId parameter must be > 0");

		// An id the server does not know is refused.
		click(R.id.advActionAppWasRun);
		type(R.id.advActionAppWasRunOptions, "999");
		click(R.id.advActionAppWasRun);
		toast("Action failed.");
	}

	@Test
	public void billingTrackingSendsTheFormAndRejectsABadCost() {
		// Same two-click pattern: the first click shows the form, the second sends it and hides
		// it.
		click(R.id.advActionBillingTracking);
		assertEquals(View.VISIBLE, app.findViewById(R.id.advActionBillingOptions).getVisibility());
		type(R.id.advActionBillingProductId, "sword");
		type(R.id.advActionBillingTransactionId, "t1");
		type(R.id.advActionBillingCostPerItem, "1.5");
		type(R.id.advActionBillingCurencyLocale, "USD");
		type(R.id.advActionBillingQuantity, "2");
		type(R.id.advActionBillingProductTitle, "Sword");
		int sent = received("/InAppPurchase/Put").size();
		click(R.id.advActionBillingTracking);
		assertEquals(View.GONE, app.findViewById(R.id.advActionBillingOptions).getVisibility());
		toast("Action successful.");
		String body = received("/InAppPurchase/Put").get(sent);
		// Quantity goes out as a number, and the time is the SDK's /Date(ms)/ value, not a form
		// field.
		assertTrue(body, body.contains("\"StoreProductId\":\"sword\"") && body.contains("\"Quantity\":2")
				&& body.matches(".*\"StoreTransactionTimeUTC\":\"/Date\\(\\d+\\)/\".*"));

		click(R.id.advActionBillingTracking);
		// Only the cost differs from the successful send above, so the refusal comes from it.
		type(R.id.advActionBillingCostPerItem, "cheap");
		click(R.id.advActionBillingTracking);
		toast("Invalid inputs");
	}

	@Test
	public void offerwallsOpenAndReleaseEndsTheSession() {
		click(R.id.owShowOfferwall);
		// started() pops the intent, so later calls see only newer starts.
		assertEquals(OfferwallActivity.class.getName(), started().getComponent().getClassName());
		// Without a session the web offerwall is not shown, but a session is asked for.
		SessionManager.clearSession();
		click(R.id.owShowWebOfferwall);
		toast("Web Offerwall cannot be shown. Most common reasong - No Session.");
		assertNull(started());
		// The refused attempt asked for a session; the test waits for it and then tries again.
		Waits.until("the session it asked for", SessionManager::hasSession);
		click(R.id.owShowWebOfferwall);
		Intent web = started();
		assertEquals(WebOfferwallActivity.class.getName(), web.getComponent().getClassName());
		// The web offerwall URL carries the current session id.
		assertEquals("https://api.offers.example/Afpp?SessionId=" + SessionManager.getSessionId(), web.getStringExtra("WebOfferwallUrl"));

		// Releasing the SDK ends the session asynchronously.
		click(R.id.otherReleaseSdk);
		Waits.until("the session to end", () -> !SessionManager.hasSession());
	}

	@Test
	public void featuredOfferButtons() {
		click(R.id.foCacheFeaturedOffer);
		toast("Featured offer is available");
		click(R.id.foShowCachedFeaturedOfferDialog);
		// A little looper time so the dialog's show runs.
		idle(100);
		assertTrue(ShadowDialog.getLatestDialog() instanceof FeaturedOfferDialog);

		ViewGroup parent = (ViewGroup) app.findViewById(R.id.maapBannerParent);
		click(R.id.foShowFeaturedOfferBanner);
		Waits.until("the banner", () -> parent.getChildCount() == 1 && parent.getChildAt(0).getVisibility() == View.VISIBLE);
		click(R.id.foDismissFeaturedOfferBanner);
		// Dismissing removes the banner view from its parent at once; it does not just hide it.
		assertEquals(0, parent.getChildCount());

		// Cleared so the wait below cannot be met by the dialog shown earlier.
		ShadowDialog.reset();
		click(R.id.foShowFeaturedOfferDialog);
		Waits.until("the dialog", () -> ShadowDialog.getLatestDialog() instanceof FeaturedOfferDialog);
		// After ten seconds of looper time with this dialog up, the activity must be finishing.
		idle(10000);
		assertTrue(app.isFinishing());
	}

	@Test
	public void balanceButtonsRedeemAndTransferWhatWasEarned() throws Exception {
		click(R.id.balanceIsBalanceViewable);
		// Before anything is earned, no balance is viewable.
		toast("No balances available");
		// earn completes offer 1003 on the server; redeeming then reports 10 Coins in a toast and
		// in an alert.
		earn();
		click(R.id.balanceRedeemCurrency);
		toast("ReceiptId: ");
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("\tCoins: 10\n"));
		assertEquals("You received 10 Coins.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Redeeming used up the first earning, so the test earns again before checking and
		// transferring.
		earn();
		click(R.id.balanceIsBalanceViewable);
		toast("Balances are available");
		click(R.id.balanceTransferBalances);
		toast("Balances Transferred:\n");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("\tCoins: 10\n"));
		// A second transfer finds nothing left.
		click(R.id.balanceTransferBalances);
		toast("No balances to transfer");
	}

	@Test
	public void maapBannerButtons() {
		ViewGroup parent = (ViewGroup) app.findViewById(R.id.maapBannerParent);
		click(R.id.maapShowBanner);
		Waits.until("the banner", () -> parent.getChildCount() == 1 && parent.getChildAt(0).getVisibility() == View.VISIBLE);
		click(R.id.maapDestroyBanner);
		assertEquals(0, parent.getChildCount());

		// Nothing is downloaded yet, so there is no pending banner. getBanner downloads one and
		// attaches it as GONE, and showing the pending banner makes it visible.
		click(R.id.maapShowPendingBanner);
		toast("No stored MAAP Banner offer to show.");
		click(R.id.maapGetBanner);
		toast("MAAP Banned downloaded succesfully");
		assertEquals(1, parent.getChildCount());
		assertEquals(View.GONE, parent.getChildAt(0).getVisibility());
		click(R.id.maapShowPendingBanner);
		assertEquals(View.VISIBLE, parent.getChildAt(0).getVisibility());
	}

	@Test
	public void maapInterstitialOfferwallAndFeaturedOffer() {
		// Same pattern for the interstitial: nothing pending, then a download, then showing the
		// stored offer starts the interstitial activity.
		click(R.id.maapShowPendingInterstitial);
		toast("No stored MAAP Interstitial offer to show.");
		click(R.id.maapGetInterstitial);
		toast("MAAP Interstitial available");
		click(R.id.maapShowPendingInterstitial);
		assertEquals(NonIncentedInterstitialActivity.class.getName(), started().getComponent().getClassName());
		click(R.id.maapShowInterstitial);
		// showInterstitial downloads first, so the start is awaited. peek leaves the intent in
		// place for started() to pop.
		Waits.until("the interstitial", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(NonIncentedInterstitialActivity.class.getName(), started().getComponent().getClassName());

		click(R.id.maapShowOfferwall);
		Intent web = started();
		assertEquals(WebOfferwallActivity.class.getName(), web.getComponent().getClassName());
		// The MAAP offerwall opens the same web activity, on its own path and with the same
		// session id.
		assertEquals("https://api.offers.example/Maap?SessionId=" + SessionManager.getSessionId(), web.getStringExtra("WebOfferwallUrl"));
		click(R.id.maapShowFeaturedOffer);
		Waits.until("the dialog", () -> ShadowDialog.getLatestDialog() instanceof FeaturedOfferDialog);
	}

	@Test
	public void rateAndUpgradeAskThenOpenTheMarketOrCancel() {
		click(R.id.otherRateApp);
		assertEquals(View.VISIBLE, app.findViewById(R.id.otherRateAppOptions).getVisibility());
		type(R.id.otherRateCurrencyName, "Coins");
		type(R.id.otherRateCurrencyAmount, "50");
		// The dialog's title names the typed currency, and its button opens this app's store page.
		click(R.id.otherRateApp);
		MessageDialog rate = (MessageDialog) ShadowDialog.getLatestDialog();
		assertTrue(rate.isShowing());
		assertTrue(shadowOf((View) rate.findViewById(MessageDialog.ID_TITLE)).innerText().contains("Earn FREE Coins"));
		rate.findViewById(MessageDialog.ID_BUTTON).performClick();
		toast("User decided to rate app");
		assertEquals("market://details?id=com.test", started().getDataString());

		click(R.id.otherUpgradeApp);
		// The upgrade currency field starts empty; the dialog opens with no currency typed.
		assertEquals("", text(R.id.otherUpgradeCurrencyName));
		click(R.id.otherUpgradeApp);
		MessageDialog upgrade = (MessageDialog) ShadowDialog.getLatestDialog();
		ViewGroup title = (ViewGroup) upgrade.findViewById(MessageDialog.ID_TITLE);
		// The title's last child acts as a close control: it cancels, and nothing is started.
		title.getChildAt(title.getChildCount() - 1).performClick();
		toast("User canceled");
		assertNull(started());

		// With no app store to open, the choice is still told.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// The first click shows the options and the second opens the dialog.
		click(R.id.otherUpgradeApp);
		click(R.id.otherUpgradeApp);
		ShadowDialog.getLatestDialog().findViewById(MessageDialog.ID_BUTTON).performClick();
		toast("User decided to upgrade app");
	}

	@Test
	public void testInfoShowsTheSessionAndDevice() {
		click(R.id.otherTestInfo);
		AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Test info", shadowOf(info).getTitle().toString());
		String message = shadowOf(info).getMessage().toString();
		// The message begins with a line holding the session id, and it also has MAC address and
		// device name lines.
		assertTrue(message, message.startsWith("PublisherSessionId: " + SessionManager.getSessionId() + "\n"));
		assertTrue(message, message.contains("\nMAC address: 02:00:00:00:00:00\n") && message.contains("\nDevice Name: "));
	}

	@Test
	public void showMessagesMenuSwitchesTheToastsOffAndOn() {
		RoboMenu menu = new RoboMenu(app);
		app.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(R.id.menuShowMessages);
		// The first selection turns messages off and stores that in the app's shared preferences,
		// which are read back below.
		app.onOptionsItemSelected(item);
		ShadowToast.reset();
		// Clears the cached offer so the wait below sees this click's download.
		PublisherSharedDataManager.setFeaturedOffer(null);
		click(R.id.foCacheFeaturedOffer);
		Waits.until("the offer", () -> PublisherSharedDataManager.getFeaturedOffer() != null);
		// Gives any toast the download would post time to appear, so a zero count means none was
		// shown.
		idle(100);
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(!app.getSharedPreferences("com.w3i.offerwall.test.app.prefs", Context.MODE_PRIVATE).getBoolean("ShowMessagesEnabled", true));

		// Selecting the item again turns the messages back on.
		app.onOptionsItemSelected(item);
		click(R.id.foCacheFeaturedOffer);
		toast("Featured offer is available");
	}

	@Test
	public void testCtaShowsProgressThenOffersThenTheReward() {
		click(R.id.dialogTestCTAD);
		// The dialog first shows a progress view inside its view flipper.
		idle(100);
		CTADialog cta = (CTADialog) ShadowDialog.getLatestDialog();
		assertTrue(cta.isShowing());
		ViewGroup pages = (ViewGroup) cta.findViewById(CTADialogBody.ID_VIEW_FLIPPER);
		assertTrue(pages.findViewById(CTADialogBody.ID_PROGRESS) != null);
		// Once the offers arrive the flipper holds five children; three more seconds bring the
		// reward title.
		idle(2000);
		assertEquals(5, pages.getChildCount());
		idle(3000);
		assertEquals("10000", ((TextView) cta.findViewById(CTADialogTitle.ID_REWARD_TITLE_QUANTITY)).getText().toString());
	}

	/** The user completes the video offer 1003 in Coins (10) on the stand-in. */
	private static void earn() throws Exception {
		// Calls the server's action endpoint directly, as if the user had completed the offer;
		// reading the whole body makes sure the request finished.
		try (InputStream in = new URL("https://api.offerwall.example/Action?SessionId=" + SessionManager.getSessionId()
				+ "&OfferId=1003&CurrencyId=101").openStream()) {
			in.readAllBytes();
		}
	}

	private static java.util.List<String> received(String path) {
		// The same tracking base path that OtherScreensTest uses.
		return StandInServer.received("/PublicServices/MobileTrackingApiRestV1.svc" + path);
	}

	private void click(int id) {
		app.findViewById(id).performClick();
	}

	private void type(int id, String text) {
		((EditText) app.findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((TextView) app.findViewById(id)).getText().toString();
	}

	private static Intent started() {
		// Pops the next started intent, or null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for a toast starting with the text. */
	private static void toast(String text) {
		// Polls until the latest toast starts with the text. A prefix match lets a test wait for
		// toasts that go on with ids or lists, e.g. "ReceiptId: ".
		Waits.until("toast " + text, () -> {
			String latest = ShadowToast.getTextOfLatestToast();
			return latest != null && latest.startsWith(text);
		});
	}

	private static void idle(long ms) {
		// Moves the main looper's clock on by ms and runs the tasks due in that window; no real
		// time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
