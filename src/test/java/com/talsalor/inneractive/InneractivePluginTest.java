/*
 * Checks where InneractivePlugin puts its banner in the activity's content, and when its ad events
 * reach UnityPlayer.messages. Before each test the game is started, and the plugin's single
 * instance is taken and initialised with the game object IaHandler. frame() runs the main-looper
 * tasks that are due, so work the plugin posts to the UI thread takes effect before positions or
 * visibility are read. hideBanner, unhideBanner and destroyBanner are checked without it.
 */
package com.talsalor.inneractive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.inneractive.api.ads.InneractiveAd;
import com.unity3d.example.UnityExample;
import com.unity3d.player.UnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class InneractivePluginTest {

	private Activity activity;
	private InneractivePlugin plugin;

	@Before
	public void startGame() throws Exception {
		activity = UnityExample.startGame();
		plugin = InneractivePlugin.instance();
		plugin.initialize("IaHandler", "app");
	}

	/**
	 * Runs every runnable queued on the main looper that is due now.
	 */
	private static void frame() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The one banner view in the activity's content. */
	private InneractiveAd banner() {
		return find((ViewGroup) activity.findViewById(android.R.id.content));
	}

	/**
	 * Depth-first search that returns the first InneractiveAd it meets, or null when there is
	 * none. A subtree that holds the ad is searched twice: once to test it and once to return the
	 * ad.
	 */
	private static InneractiveAd find(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (v instanceof InneractiveAd)
				return (InneractiveAd) v;
			if (v instanceof ViewGroup && find((ViewGroup) v) != null)
				return find((ViewGroup) v);
		}
		return null;
	}

	@Test
	public void displayBannerPlacesItAtTopBottomAndY() {
		plugin.prepareBanner();
		frame();
		InneractiveAd ad = banner();
		// The banner sits in a LinearLayout inside another LinearLayout, and the outer layout's
		// gravity picks top or bottom; the checks below rely on that nesting.
		LinearLayout adLayout = (LinearLayout) ad.getParent();
		LinearLayout screen = (LinearLayout) adLayout.getParent();
		assertTrue(plugin.hasPreparedBanner());
		assertEquals(View.INVISIBLE, adLayout.getVisibility());
		assertEquals(0, UnityPlayer.messages.size()); // received while not shown: Unity is not told

		plugin.displayBanner(InneractivePlugin.POSITION_TOP);
		frame();
		assertEquals(View.VISIBLE, adLayout.getVisibility());
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, screen.getGravity());
		// getTop is relative to the parent, so the screen position is the inner layout's top plus
		// the ad's top within it.
		assertEquals(0, adLayout.getTop() + ad.getTop());

		plugin.displayBanner(InneractivePlugin.POSITION_BOTTOM);
		frame();
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, screen.getGravity());
		assertEquals(screen.getHeight(), adLayout.getTop() + ad.getBottom());

		// Here 200 is taken as a y coordinate for the banner's centre, with gravity back at top:
		// layout top + ad top + half the ad's height = 200.
		plugin.displayBanner(200);
		frame();
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, screen.getGravity());
		assertEquals(200, adLayout.getTop() + ad.getTop() + ad.getHeight() / 2);

		plugin.hideBanner();
		assertEquals(View.INVISIBLE, adLayout.getVisibility());
		plugin.unhideBanner();
		assertEquals(View.VISIBLE, adLayout.getVisibility());
		// Destroying only hides the layout; the banner still counts as prepared.
		plugin.destroyBanner();
		assertEquals(View.INVISIBLE, adLayout.getVisibility());
		assertTrue(plugin.hasPreparedBanner());
	}

	@Test
	public void adEventsGoToTheGameObjectOnlyWhileShown() {
		// No prepareBanner call here; displaying alone ends with one AdReceived message.
		plugin.displayBanner(InneractivePlugin.POSITION_TOP);
		frame();
		assertEquals(1, UnityPlayer.messages.size());
		assertArrayEquals(new String[] { "IaHandler", "AdReceived", "" }, UnityPlayer.messages.get(0));

		plugin.hideBanner();
		// An ad received while hidden keeps the banner hidden and sends nothing. The click and the
		// failure are still sent, which is why the count is 3.
		plugin.onIaAdReceived(); // the next ad, while hidden
		assertEquals(View.INVISIBLE, ((View) banner().getParent()).getVisibility());
		plugin.onIaAdClicked();
		plugin.onIaAdFailed();
		assertEquals(3, UnityPlayer.messages.size());
		assertArrayEquals(new String[] { "IaHandler", "AdClicked", "" }, UnityPlayer.messages.get(1));
		assertArrayEquals(new String[] { "IaHandler", "AdFailed", "" }, UnityPlayer.messages.get(2));
	}
}
