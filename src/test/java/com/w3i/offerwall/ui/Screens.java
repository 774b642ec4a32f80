package com.w3i.offerwall.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.w3i.Waits;
import com.w3i.offerwall.PublisherManager;
import com.w3i.offerwall.communication.BaseAsyncTask;
import com.w3i.offerwall.listeners.W3iSessionListener;
import com.w3i.offerwall.maap.MAAPManager;
import com.w3i.offerwall.manager.ManagementService;
import com.w3i.offerwall.manager.OfferClickManager;
import com.w3i.offerwall.manager.SessionManager;

import standin.StandInServer;

/**
 * Starts the SDK against the stand-in server as an app does (a started Activity, app id 11103, a session
 * waited for) and opens the screens it starts. Clears first the static SDK state a test leaves behind.
 */
public final class Screens {

	private Screens() {
	}

	/** Starts the stand-in and clears the session, the request lock and the MAAP banner a test leaves behind. */
	public static void reset() {
		StandInServer.ensureStarted();
		SessionManager.clearSession();
		BaseAsyncTask.status = BaseAsyncTask.STATUS.PENDING;
		MAAPManager.destroyBanner();
	}

	public static Activity startSdk() {
		reset();
		ManagementService.getInstance().release();
		OfferClickManager.enableClick();
		// setup runs create, start and resume, so the SDK gets a started Activity.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PublisherManager.initialize(host, "Screens", 11103, "player", host.getPackageName());
		final long[] session = {0};
		PublisherManager.createSession(new W3iSessionListener() {
			public void createSessionCompleted(boolean success, boolean enabled, long id) {
				session[0] = id;
			}
		});
		Waits.until("a session", () -> session[0] > 0);
		return host;
	}

	/** Waits for the next screen started from any context. */
	public static Intent next() {
		final Intent[] next = {null};
		// getNextStartedActivity removes the intent it returns, so each started screen is seen
		// once and must be taken before the next.
		Waits.until("a screen to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Opens the next screen started, which must be of this class. */
	public static <T extends Activity> ActivityController<T> open(Class<T> type) {
		Intent intent = next();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Built from the started intent so the screen gets its extras; setup brings it to resumed.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Lets layout passes and posted work run. */
	public static void settle() {
		// Posted work due more than 100 ms ahead stays queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
