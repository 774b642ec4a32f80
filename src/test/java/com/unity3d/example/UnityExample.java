/*
 * Drives three plug-ins through the calls a game script would make, printing each call just before
 * it is made so that console output interleaves game calls with the messages UnityPlayer records.
 * startGame clears the plug-in singletons and the message list, then installs a fresh Robolectric
 * activity as UnityPlayer.currentActivity, and start runs it before every test. frame and
 * Waits.until drain the main looper so that work the plug-ins post actually runs. The offer-wall
 * test waits for a session, a message or a dialog before each next call, because each step needs
 * the result of the one before.
 */
package com.unity3d.example;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.ixsafen.ChartBoostPlugin;
import com.talsalor.inneractive.InneractivePlugin;
import com.unity3d.player.UnityPlayer;
import com.w3i.Waits;
import com.w3i.offerwall.W3iPublisherUnity;
import com.w3i.offerwall.dialogs.custom.FeaturedOfferDialog;
import com.w3i.offerwall.dialogs.custom.MessageDialog;
import com.w3i.offerwall.manager.SessionManager;

import com.w3i.offerwall.ui.Screens;

/**
 * Plays Unity's part for the plug-ins, as a game script would call them (W3iPublisherUnity against the
 * stand-in server); the UnityPlayer stand-in prints each message sent back to the game.
 * Run: mvn -B test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	/**
	 * Starts the game: a fresh process (no plug-in instances, no messages yet) whose started
	 * Activity is UnityPlayer.currentActivity.
	 */
	public static Activity startGame() throws Exception {
		// Nulls the static fields named _instance and shared, so objects created by an earlier
		// test are no longer held there.
		clear(InneractivePlugin.class, "_instance");
		clear(ChartBoostPlugin.class, "_instance");
		clear(Chartboost.class, "shared");
		// Emptied so that each test's recorded messages start from an empty list.
		UnityPlayer.messages.clear();
		// setup() takes the activity through create, start and resume, so the plug-ins get a
		// visible activity to add views and dialogs to.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		return UnityPlayer.currentActivity;
	}

	/**
	 * Field.set with a null target works only because the field is static; on an instance field it
	 * throws NullPointerException. getDeclaredField looks only at fields declared on c itself and
	 * throws NoSuchFieldException for any other name.
	 */
	private static void clear(Class<?> c, String staticField) throws Exception {
		Field f = c.getDeclaredField(staticField);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Prints what the game calls. */
	private static void game(String call) {
		System.out.println("game: " + call);
	}

	/** Lets the UI thread run what is due, e.g. an ad that has arrived. */
	private static void frame() {
		// idle() runs every task already due on the main looper without advancing the clock, so
		// posts delayed into the future stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void start() throws Exception {
		startGame();
	}

	@Test
	public void inneractive() {
		InneractivePlugin ia = InneractivePlugin.instance();
		game("InneractivePlugin.initialize(\"InneractiveManager\", \"ExampleApp\")");
		ia.initialize("InneractiveManager", "ExampleApp");
		game("InneractivePlugin.setUserDemographics(\"female\", 25)");
		ia.setUserDemographics("female", 25);
		game("InneractivePlugin.prepareBanner()");
		ia.prepareBanner();
		game("InneractivePlugin.displayBanner(POSITION_TOP)");
		ia.displayBanner(InneractivePlugin.POSITION_TOP);
		// Lets the work posted by the first displayBanner run before the position is changed.
		frame();
		game("InneractivePlugin.displayBanner(POSITION_BOTTOM)");
		ia.displayBanner(InneractivePlugin.POSITION_BOTTOM);
		game("InneractivePlugin.displayBanner(200)");
		ia.displayBanner(200);
		game("InneractivePlugin.hideBanner()");
		ia.hideBanner();
		game("InneractivePlugin.unhideBanner()");
		ia.unhideBanner();
		game("InneractivePlugin.destroyBanner()");
		ia.destroyBanner();
		// Runs whatever destroyBanner posted before the test returns.
		frame();
	}

	@Test
	public void chartBoost() {
		ChartBoostPlugin cb = ChartBoostPlugin.instance();
		game("ChartBoostPlugin.init(\"example-app-id\", \"example-signature\")");
		cb.init("example-app-id", "example-signature");
		game("ChartBoostPlugin.cacheInterstitial(\"Level1\")");
		cb.cacheInterstitial("Level1");
		// hasCachedInterstitial is evaluated while the string is built, right after
		// cacheInterstitial and without any wait.
		game("ChartBoostPlugin.hasCachedInterstitial(\"Level1\") = " + cb.hasCachedInterstitial("Level1"));
		game("ChartBoostPlugin.showInterstitial(\"Level1\")");
		cb.showInterstitial("Level1");
		game("ChartBoostPlugin.cacheMoreApps()");
		cb.cacheMoreApps();
		game("ChartBoostPlugin.hasCachedMoreApps() = " + cb.hasCachedMoreApps());
		game("ChartBoostPlugin.showMoreApps()");
		cb.showMoreApps();
	}

	/** Waits, as the game does, for the next message to W3iHandler_Android with this method. */
	private static void awaitMessage(String method) {
		// Only messages added after this point count, so an earlier message with the same method
		// name cannot end the wait.
		final int from = UnityPlayer.messages.size();
		Waits.until(method, () -> {
			for (int i = from; i < UnityPlayer.messages.size(); i++) {
				// Element 1 of each recorded message is the method name, compared exactly.
				if (UnityPlayer.messages.get(i)[1].equals(method)) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void w3iPublisher() {
		Screens.reset();
		Activity activity = UnityPlayer.currentActivity;
		W3iPublisherUnity w3i = W3iPublisherUnity.getInstance();
		game("W3iPublisherUnity.init(activity, 11103, \"Example Game\", \"com.example.game\", \"player-1\")");
		w3i.init(activity, 11103, "Example Game", "com.example.game", "player-1");
		// init creates its session asynchronously, so the calls below start only once
		// SessionManager reports one.
		Waits.until("a session", SessionManager::hasSession);
		game("W3iPublisherUnity.appWasRun(11054)");
		w3i.appWasRun(11054);
		game("W3iPublisherUnity.actionTaken(60)");
		w3i.actionTaken(60);
		game("W3iPublisherUnity.getFeaturedOffer(activity)");
		w3i.getFeaturedOffer(activity);
		// The featured offer's result comes back as a message, so showFeaturedOffer is called only
		// after featuredOfferLoaded has been recorded.
		awaitMessage("featuredOfferLoaded");
		game("W3iPublisherUnity.showFeaturedOffer(activity)");
		w3i.showFeaturedOffer(activity);
		// The dialog shows up through the main looper, so the check repeats until it is the latest
		// dialog; the dismiss below then closes that same dialog.
		Waits.until("the featured offer", () -> ShadowDialog.getLatestDialog() instanceof FeaturedOfferDialog);
		game("(the player closes the featured offer)");
		ShadowDialog.getLatestDialog().dismiss();
		game("W3iPublisherUnity.checkBalances(activity)");
		w3i.checkBalances(activity);
		awaitMessage("balanceDidLoad");
		game("W3iPublisherUnity.redeemCurrency(activity, false)");
		w3i.redeemCurrency(activity, false);
		// The wait uses the message name spelled exactly as the code sends it; the
		// transferBalances call after it is not awaited.
		awaitMessage("balanceTransfered");
		game("W3iPublisherUnity.transferBalances(activity, false)");
		w3i.transferBalances(activity, false);
		game("W3iPublisherUnity.showOfferWall(activity)");
		w3i.showOfferWall(activity);
		// Robolectric records started activities instead of launching them, and
		// getNextStartedActivity removes the oldest one from that record; if showOfferWall started
		// none it returns null and this line throws.
		game("(screen opened: " + shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getShortClassName() + ")");
		game("W3iPublisherUnity.rateApp(activity, \"Coins\", 50)");
		w3i.rateApp(activity, "Coins", 50);
		game("(the player taps Rate)");
		// No wait comes before this, so the dialog holding MessageDialog.ID_BUTTON must already be
		// the latest one when rateApp returns.
		ShadowDialog.getLatestDialog().findViewById(MessageDialog.ID_BUTTON).performClick();
	}
}
