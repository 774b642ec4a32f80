/*
 * Checks two advertiser paths against StandInServer's tracking endpoints. In the first, an action
 * taken while the device reports no connection sends nothing and tells the listener nothing. In
 * the second, a purchase tracked before any shared context exists still reaches the server, but
 * without device ids. setUp makes sure the server is running, releases the device, network and
 * preference managers, and clears the shared context and listener, so that each test starts with
 * none. The listener feeds a blocking queue that a test can wait on.
 */
package com.w3i.advertiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.w3i.common.billingtracking.W3iBillingCallback;

import standin.StandInServer;

/** The advertiser's offline and no-context paths against the stand-in tracking server. */
@RunWith(RobolectricTestRunner.class)
public class AdvertiserTrackingTest {

	/**
	 * Prefix shared by the tracking endpoint paths; each check appends the operation path to it.
	 */
	private static final String TRACKING = "/PublicServices/MobileTrackingApiRestV1.svc";
	/** An id in the stand-in's data (stubs/offers.json). */
	private static final int ACTION_ID = 60;

	/**
	 * Reports from onActionComplete land here; the test thread can block on the queue for a report
	 * made on another thread, or peek to see that there was none.
	 */
	private final LinkedBlockingQueue<Boolean> told = new LinkedBlockingQueue<Boolean>();
	private final W3iAdvertiser listener = new W3iAdvertiser() {
		@Override
		public void onActionComplete(Boolean success) {
			told.add(success);
		}
	};
	private Activity activity;

	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		DeviceManager.release();
		NetworkConnectionManager.release();
		SharedPreferenceManager.release();
		AdvertiserSharedData.setContext(null);
		AdvertiserSharedData.setListener(null);
		activity = Robolectric.buildActivity(Activity.class).create().get();
	}

	/** The listener's next report; fails after 10 s without one. */
	private boolean nextReport() throws InterruptedException {
		// poll gives null after 10 seconds with no report, and the assertion turns that into a
		// failure; a false report returns normally.
		Boolean report = told.poll(10, TimeUnit.SECONDS);
		assertTrue("the listener was told nothing", report != null);
		return report;
	}

	private static JsonObject last(String path) {
		List<String> bodies = StandInServer.received(TRACKING + path);
		// Parses the newest body received on that path; if none was received, get(-1) throws.
		return JsonParser.parseString(bodies.get(bodies.size() - 1)).getAsJsonObject();
	}

	@Test
	public void offlineNothingIsSent() {
		// The connection is marked down only after W3iConnect is built and before
		// AdvertiserManager.initialize and actionTaken run.
		new W3iConnect(activity, false, listener);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// The count taken before the call is the baseline, not zero, because the server may
		// already hold bodies from earlier tests.
		int before = StandInServer.received(TRACKING + "/ActionTaken/Put").size();
		AdvertiserManager.initialize(activity, false, listener);
		AdvertiserManager.actionTaken(ACTION_ID);
		assertEquals(before, StandInServer.received(TRACKING + "/ActionTaken/Put").size());
		// peek does not wait: it checks that no report had arrived by the time actionTaken
		// returned.
		assertNull(told.peek());
	}

	@Test
	public void purchaseWithoutAContextGoesWithoutTheDevicesIdsAndItsTimeWrappedOnce() throws Exception {
		// Before any W3iConnect there is no shared context: the purchase goes without the device's ids.
		AdvertiserSharedData.setListener(listener);
		// The listener is set but no context is. The time string "/Date(12345)/" must reach the
		// server unchanged, wrapped no further.
		W3iBillingCallback.trackPurchase("ls", "123", "/Date(12345)/", 1.20f, "BGN", 5, "Long Sword");
		assertTrue(nextReport());
		JsonObject body = last("/InAppPurchase/Put");
		assertEquals("/Date(12345)/", body.get("StoreTransactionTimeUTC").getAsString());
		// A missing Udids key shows that no device ids were attached.
		assertFalse(body.has("Udids"));
	}
}
