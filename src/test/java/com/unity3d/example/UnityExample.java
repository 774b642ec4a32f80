package com.unity3d.example;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.ixsafen.ChartBoostPlugin;
import com.talsalor.inneractive.InneractivePlugin;
import com.unity3d.player.UnityPlayer;

/**
 * Plays Unity's part for the plug-ins, as a game script would call them; the UnityPlayer stand-in
 * prints each message sent back to the game. Run: mvn -B test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	/**
	 * Starts the game: a fresh process (no plug-in instances, no messages yet) whose started
	 * Activity is UnityPlayer.currentActivity.
	 */
	public static Activity startGame() throws Exception {
		clear(InneractivePlugin.class, "_instance");
		clear(ChartBoostPlugin.class, "_instance");
		clear(Chartboost.class, "shared");
		UnityPlayer.messages.clear();
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		return UnityPlayer.currentActivity;
	}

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
		frame();
	}

	@Test
	public void chartBoost() {
		ChartBoostPlugin cb = ChartBoostPlugin.instance();
		game("ChartBoostPlugin.init(\"example-app-id\", \"example-signature\")");
		cb.init("example-app-id", "example-signature");
		game("ChartBoostPlugin.cacheInterstitial(\"Level1\")");
		cb.cacheInterstitial("Level1");
		game("ChartBoostPlugin.hasCachedInterstitial(\"Level1\") = " + cb.hasCachedInterstitial("Level1"));
		game("ChartBoostPlugin.showInterstitial(\"Level1\")");
		cb.showInterstitial("Level1");
		game("ChartBoostPlugin.cacheMoreApps()");
		cb.cacheMoreApps();
		game("ChartBoostPlugin.hasCachedMoreApps() = " + cb.hasCachedMoreApps());
		game("ChartBoostPlugin.showMoreApps()");
		cb.showMoreApps();
	}
}
