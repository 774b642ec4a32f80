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
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.w3i.common.billingtracking.W3iBillingCallback;

import standin.StandInServer;

/** The advertiser jobs against the stand-in tracking server, as W3iConnect and W3iBillingCallback run them. */
@RunWith(RobolectricTestRunner.class)
public class AdvertiserTrackingTest {

	private static final String K = "/PublicServices/MobileTrackingApiRestV1.svc";
	/** Ids in the stand-in's data (stubs/offers.json), and one that is not. */
	private static final int APP_ID = 11054, ACTION_ID = 60, UNKNOWN_ID = 999;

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
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
		shadowOf(((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo())
				.setMacAddress("aa:bb:cc:dd:ee:ff");
	}

	/** The listener's next report; fails after 10 s without one. */
	private boolean nextReport() throws InterruptedException {
		Boolean report = told.poll(10, TimeUnit.SECONDS);
		assertTrue("the listener was told nothing", report != null);
		return report;
	}

	private static JsonObject last(String path) {
		List<String> bodies = StandInServer.received(K + path);
		return JsonParser.parseString(bodies.get(bodies.size() - 1)).getAsJsonObject();
	}

	@Test
	public void appWasRunAndActionTakenReachTheServerWithTheDevice() throws Exception {
		new W3iConnect(activity, false, listener).appWasRun(APP_ID);
		assertTrue(nextReport());
		JsonObject body = last("/AppWasRunV2/Put");
		assertEquals(APP_ID, body.get("AppId").getAsInt());
		JsonObject udids = body.getAsJsonObject("Udids");
		assertEquals("android-1", udids.get("AndroidId").getAsString());
		assertEquals("aa:bb:cc:dd:ee:ff", udids.get("MacAddress").getAsString());
		assertFalse(udids.has("W3iDeviceId"));
		assertEquals(Build.MODEL, body.get("DeviceGenerationInfo").getAsString());
		assertEquals(Build.VERSION.SDK, body.get("OsVersion").getAsString());

		// A device id stored after the Device record was built reaches the next request.
		new SharedPreferenceManager().storeW3iDeviceId("w3i-1");
		AdvertiserManager.initialize(activity, false, listener);
		AdvertiserManager.actionTaken(ACTION_ID);
		assertTrue(nextReport());
		body = last("/ActionTaken/Put");
		assertEquals(ACTION_ID, body.get("ActionId").getAsInt());
		assertEquals("w3i-1", body.getAsJsonObject("Udids").get("W3iDeviceId").getAsString());

		// An id the server does not know is refused, and the listener hears it.
		AdvertiserManager.appWasRun(UNKNOWN_ID);
		assertFalse(nextReport());
	}

	@Test
	public void offlineNothingIsSent() {
		new W3iConnect(activity, false, listener);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		int before = StandInServer.received(K + "/ActionTaken/Put").size();
		AdvertiserManager.initialize(activity, false, listener);
		AdvertiserManager.actionTaken(ACTION_ID);
		assertEquals(before, StandInServer.received(K + "/ActionTaken/Put").size());
		assertNull(told.peek());
	}

	@Test
	public void purchaseTimeIsSentWrappedOnceWithOrWithoutAContext() throws Exception {
		// Before any W3iConnect there is no shared context: the purchase goes without the device's ids.
		AdvertiserSharedData.setListener(listener);
		W3iBillingCallback.trackPurchase("ls", "123", "/Date(12345)/", 1.20f, "BGN", 5, "Long Sword");
		assertTrue(nextReport());
		JsonObject body = last("/InAppPurchase/Put");
		assertEquals("/Date(12345)/", body.get("StoreTransactionTimeUTC").getAsString());
		assertFalse(body.has("Udids"));

		new W3iConnect(activity, false, listener);
		W3iBillingCallback.trackPurchase("ls", "124", "12345", 1.20f, "BGN", 5, "Long Sword");
		assertTrue(nextReport());
		body = last("/InAppPurchase/Put");
		assertEquals("/Date(12345)/", body.get("StoreTransactionTimeUTC").getAsString());
		assertEquals("124", body.get("StoreTransactionId").getAsString());
		assertEquals(1.20f, body.get("CostPerItem").getAsFloat(), 0f);
		assertEquals(5, body.get("Quantity").getAsInt());
		assertEquals("android-1", body.getAsJsonObject("Udids").get("AndroidId").getAsString());
	}
}
