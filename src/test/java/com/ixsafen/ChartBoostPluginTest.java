/*
 * Drives ChartBoostPlugin through caching, showing and closing ads, and checks the messages it
 * records in UnityPlayer.messages, in order. Each message is a target object name, a method and a
 * payload.
 */
package com.ixsafen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.unity3d.example.UnityExample;
import com.unity3d.player.UnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class ChartBoostPluginTest {

	/**
	 * Compares the whole recorded list, so an extra or a missing message fails the test as well as
	 * a wrong one.
	 */
	private static void assertMessages(String[]... expected) {
		assertEquals(expected.length, UnityPlayer.messages.size());
		for (int i = 0; i < expected.length; i++)
			assertArrayEquals(expected[i], UnityPlayer.messages.get(i));
	}

	private static String[] message(String method, String payload) {
		return new String[] { "ChartBoostAndroidManager", method, payload };
	}

	@Test
	public void cacheHasAndShowReportToChartBoostAndroidManager() throws Exception {
		UnityExample.startGame();
		ChartBoostPlugin cb = ChartBoostPlugin.instance();
		cb.init("app", "sig");

		cb.cacheInterstitial("Level1");
		assertTrue(cb.hasCachedInterstitial("Level1"));
		assertFalse(cb.hasCachedInterstitial("")); // empty means the default location
		cb.showInterstitial("Level1");
		// Showing an interstitial uses up the one cached for that location.
		assertFalse(cb.hasCachedInterstitial("Level1"));
		// Caching with null stores the default location; it is reported as "Default" and then
		// found under the empty name.
		cb.cacheInterstitial(null);
		assertTrue(cb.hasCachedInterstitial(""));
		cb.cacheMoreApps();
		assertTrue(cb.hasCachedMoreApps());
		cb.showMoreApps();
		cb.didClickInterstitial("Level1");
		cb.didDismissMoreApps();

		// MoreApps events carry an empty payload, and each finish message carries how the ad
		// ended: click or dismiss.
		assertMessages(message("didCacheInterstitial", "Level1"), message("didShowInterstitial", "Level1"),
				message("didCacheInterstitial", "Default"), message("didCacheMoreApps", ""), message("didShowMoreApps", ""),
				message("didFinishInterstitial", "click"), message("didFinishMoreApps", "dismiss"));
	}
}
