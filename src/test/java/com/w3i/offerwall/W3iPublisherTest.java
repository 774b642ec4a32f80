/*
 * Exercises W3iPublisher and the managers behind it against StandInServer. The tests cover both
 * constructors and their refusal of bad inputs, creating and ending a session, the featured-offer
 * banner's visibility, release followed by a fresh start, and AsyncTaskManager's limit on queued
 * requests. setUp builds a resumed activity and a publisher from ApplicationInputs; tearDown
 * releases it and waits until SessionManager holds no session, so the next test starts without
 * one. session() starts a session and blocks until its callback fills an array slot. last() reads
 * the newest body the server received on a path, which is how the tests check what was sent.
 */
package com.w3i.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.w3i.Waits;
import com.w3i.offerwall.communication.AsyncTaskManager;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.communication.requests.GetDeviceBalanceRequest;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.SessionManager;

import com.w3i.offerwall.ui.Screens;

import standin.StandInServer;

/** W3iPublisher's own rules, against the stand-in server: its refusals, session end, release and start again, the banner's visibility and its requests' lock. */
@RunWith(RobolectricTestRunner.class)
public class W3iPublisherTest {

	private static final String TRACKING = "/PublicServices/MobileTrackingApiRestV1.svc";

	private Activity activity;
	private W3iPublisher publisher;

	@Before
	public void setUp() {
		Screens.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Publisher for app id 11103 and package "com.test", with "user 1" as the publisher user
		// id.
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
		// The PublisherUserId from the inputs appears in the body sent to Session/Get.
		assertTrue(last(TRACKING + "/Session/Get").contains("\"PublisherUserId\":\"user 1\""));
		// The session is cleared before the five-argument constructor, whose own session the wait
		// below looks for.
		SessionManager.clearSession();
		publisher = new W3iPublisher(activity, 11103, "Test app", "com.test", "user 2");
		Waits.until("the five-argument constructor's session", () -> publisher.getSessionId() > 0);
		assertTrue(last(TRACKING + "/Session/Get").contains("\"PublisherUserId\":\"user 2\""));

		// An app id of 0 and a package name of a single space are both refused with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> new W3iPublisher(activity, inputs(0, "com.test")));
		assertThrows(IllegalArgumentException.class, () -> new W3iPublisher(activity, 11103, "Test app", " ", "u"));
	}

	@Test
	public void sessionIsCreatedAndEnded() {
		// A publisher that has no session yet reports -1.
		assertEquals(-1, publisher.getSessionId());
		long id = session();
		assertTrue(id > 0);
		assertEquals(id, publisher.getSessionId());

		// Baseline count, so the wait below ends on a new end request rather than on one already
		// received.
		int ends = StandInServer.received(TRACKING + "/Session/End/Put").size();
		publisher.endSession();
		// idleFor advances the looper clock by 2 seconds, running tasks posted with delays in that
		// span; the idle() inside Waits.until never advances the clock and would not reach them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Waits.until("EndSession", () -> StandInServer.received(TRACKING + "/Session/End/Put").size() > ends);
		// The newest end request's body contains the ended session's id.
		assertTrue(last(TRACKING + "/Session/End/Put").contains(String.valueOf(id)));
		assertEquals(-1, publisher.getSessionId());
	}

	@Test
	public void featuredOfferBannerTakesTheVisibilityItIsGiven() {
		session();
		LinearLayout parent = new LinearLayout(activity);
		activity.setContentView(parent);
		publisher.showFeaturedOfferBanner(parent, null, 0);
		// The banner is the first child showFeaturedOfferBanner added to parent.
		View banner = parent.getChildAt(0);
		// A tap before its offer arrives does nothing.
		banner.performClick();
		// The banner becomes visible only later, after work on the main looper, so the check
		// repeats until it does.
		Waits.until("the banner to show", () -> banner.getVisibility() == View.VISIBLE);
		publisher.setFeaturedOfferBannerVisibility(View.INVISIBLE);
		// Checked with no wait, so the visibility is applied before
		// setFeaturedOfferBannerVisibility returns.
		assertEquals(View.INVISIBLE, banner.getVisibility());
		publisher.dismissFeaturedOfferBanner();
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
		Waits.until("EndSession", () -> last(TRACKING + "/Session/End/Put").contains(String.valueOf(id)));
		assertFalse(SessionManager.hasSession());
		// After release, getInstance returns new DialogManager and ServerRequestManager objects
		// rather than the ones held before.
		assertNotSame(dialogs, DialogManager.getInstance());
		assertNotSame(requests, ServerRequestManager.getInstance());

		PublisherManager.initialize(activity, "Test app", 11103, "user 1", "com.test");
		PublisherManager.createSession();
		// A new session after release has an id greater than the ended one.
		Waits.until("a new session", () -> SessionManager.getSessionId() > id);
	}

	@Test
	public void oneBatchOfRequestsRunsAtATimeBesideImmediateOnes() {
		List<Runnable> started = new ArrayList<Runnable>();
		// The executor only collects tasks, so started counts the tasks handed to it, and the test
		// runs them by hand in the order it chooses.
		ShadowPausedAsyncTask.overrideExecutor(started::add);
		AsyncTaskManager manager = AsyncTaskManager.getInstance();
		manager.executeRequest(new GetDeviceBalanceRequest());
		manager.executeRequest(new GetDeviceBalanceRequest());
		// Two executeRequest calls start one task; the second request is held back.
		assertEquals(1, started.size());
		manager.executeImmediate(new GetDeviceBalanceRequest());
		manager.executeTasks();
		// After executeImmediate and executeTasks, two tasks have been handed to the executor.
		assertEquals(2, started.size());

		// Traced: running task 1 and idling starts nothing new, while finishing task 0 below
		// starts the held request as task 2.
		started.get(1).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, started.size());
		started.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, started.size());
		started.get(2).run();
		// Runs task 2 and drains what it posts, so nothing is left pending when the test ends.
		shadowOf(Looper.getMainLooper()).idle();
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
		// Stores the id only when success and enabled are both true, and -2 otherwise, so id[0]
		// leaves 0 either way and the wait ends.
		publisher.createSession((success, enabled, sessionId) -> id[0] = success && enabled ? sessionId : -2);
		Waits.until("createSessionCompleted", () -> id[0] != 0);
		return id[0];
	}

	private static String last(String path) {
		List<String> bodies = StandInServer.received(path);
		// Returns an empty string when nothing was received, so a contains check fails its
		// assertion instead of throwing.
		return bodies.isEmpty() ? "" : bodies.get(bodies.size() - 1);
	}
}
