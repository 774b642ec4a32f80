/*
 * Runs the test app's other screens in Robolectric against StandInServer. The advertiser screens
 * post tracking calls, and their JSON bodies are read back from the server's record per path. The
 * remaining screens are checked for the widget they put first in their content view. The tests
 * that read tracking bodies first note how many bodies a path already holds, and then read only
 * the bodies at or after that index.
 */
package com.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talsalor.android.icytower2.templejump.R;
import com.w3i.Waits;
import com.w3i.offerwall.custom.views.CustomVideoViewLayout;
import com.w3i.offerwall.custom.views.LinearProgressBar;
import com.w3i.offerwall.dialogs.custom.CTADialog;
import com.w3i.offerwall.ui.ComplexVideoOfferActivity;
import com.w3i.offerwall.ui.HistoryTable;

import standin.StandInServer;

/** The test app's other screens: the advertiser screens' buttons, and the screens that show one widget. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	/**
	 * The tracking service's base path; received() puts it before each endpoint.
	 */
	private static final String TRACKING = "/PublicServices/MobileTrackingApiRestV1.svc";

	@Before
	public void start() {
		// Runs before each test; the posting tests read their bodies back from this server.
		StandInServer.ensureStarted();
	}

	@Test
	public void advertiserActionsSendTheTypedIdsAndAFixedPurchase() {
		Activity screen = Robolectric.buildActivity(AdvertiserActionsActivity.class).setup().get();
		// Counted before clicking, so get(runs) later is this test's call, whatever earlier tests
		// sent.
		int runs = received("/AppWasRunV2/Put").size(), actions = received("/ActionTaken/Put").size(),
				purchases = received("/InAppPurchase/Put").size();
		((EditText) screen.findViewById(R.id.com_facebook_usersettingsfragment_connected_shadow_color)).setText("5010");
		screen.findViewById(R.id.com_facebook_usersettingsfragment_connected_text_color).performClick();
		((EditText) screen.findViewById(R.id.actionId)).setText("60");
		screen.findViewById(R.id.actionTaken).performClick();
		((EditText) screen.findViewById(R.id.productTitle)).setText("Typed title");
		screen.findViewById(R.id.trackPurchase).performClick();
		// The calls complete asynchronously, so the test polls until each of the three paths has
		// gained a body.
		Waits.until("the three calls", () -> received("/AppWasRunV2/Put").size() > runs
				&& received("/ActionTaken/Put").size() > actions && received("/InAppPurchase/Put").size() > purchases);
		assertTrue(received("/AppWasRunV2/Put").get(runs).contains("\"AppId\":5010"));
		assertTrue(received("/ActionTaken/Put").get(actions).contains("\"ActionId\":60"));
		String purchase = received("/InAppPurchase/Put").get(purchases);
		// Only the typed app id and action id reach the server. The purchase carries the screen's
		// own product whatever title was typed, and a time in the /Date(ms)/ form with digits
		// only.
		assertTrue(purchase, purchase.contains("\"StoreProductId\":\"ls\"") && purchase.contains("\"ProductTitle\":\"Long Sword\"")
				&& purchase.matches(".*\"StoreTransactionTimeUTC\":\"/Date\\(\\d+\\)/\".*"));
	}

	@Test
	public void advertiserTestSendsItsFixedIdsAndShowsTheDialog() {
		Activity screen = Robolectric.buildActivity(AdvertiserTestActivity.class).setup().get();
		int runs = received("/AppWasRunV2/Put").size(), actions = received("/ActionTaken/Put").size();
		screen.findViewById(R.id.app_was_run).performClick();
		screen.findViewById(R.id.action_taken).performClick();
		Waits.until("both calls", () -> received("/AppWasRunV2/Put").size() > runs && received("/ActionTaken/Put").size() > actions);
		assertTrue(received("/AppWasRunV2/Put").get(runs).contains("\"AppId\":5010"));
		// This screen takes no input, so it sends its own ids; the action id is 0 here.
		assertTrue(received("/ActionTaken/Put").get(actions).contains("\"ActionId\":0"));

		screen.findViewById(R.id.show_dialog).performClick();
		// The cast fails the test unless the latest dialog is a CTADialog.
		CTADialog dialog = (CTADialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Custom Alert Dialog", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void videoUrlsTapOpensTheVideoScreen() {
		Activity screen = Robolectric.buildActivity(VideoURLsTest.class).setup().get();
		// Lets the list's posted work run so its rows exist before getChildAt.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) ((ViewGroup) content(screen)).getChildAt(0);
		// Row 0 holds a video offer; the started intent carries its URL, currency and parent offer
		// under the keys the video screen reads.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent video = started();
		assertEquals(ComplexVideoOfferActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("http://dl5.media-cdn.example/prometheus-trl-320p_aac.mp4", video.getStringExtra("VideoURL"));
		assertEquals("434", video.getStringExtra("CurencyId"));
		// 0 is the default value, so a missing extra fails the check instead of throwing.
		assertEquals(1000, video.getLongExtra("ParentOfferId", 0));
		// The row after a group is a separator.
		list.performItemClick(list.getChildAt(5), 5, 5);
		// getNextStartedActivity pops the intents started so far and gives null when none is left.
		assertNull(started());
	}

	@Test
	public void screensShowTheirWidget() {
		// Each of these screens passes its widget straight to setContentView, so the widget is the
		// content frame's first child.
		assertTrue(content(Robolectric.buildActivity(HistoryTableActivity.class).setup().get()) instanceof HistoryTable);
		assertTrue(content(Robolectric.buildActivity(VideoViewActivity.class).setup().get()) instanceof CustomVideoViewLayout);
		assertTrue(content(Robolectric.buildActivity(LinearProgressBarActivity.class).setup().get()) instanceof LinearProgressBar);

		ViewGroup rewards = (ViewGroup) content(Robolectric.buildActivity(TestRewardsTextViews.class).setup().get());
		// Runs posted work so both text views are laid out before their edges are compared.
		shadowOf(Looper.getMainLooper()).idle();
		TextView reward = (TextView) rewards.getChildAt(0), paid = (TextView) rewards.getChildAt(1);
		assertEquals("+3000", reward.getText().toString());
		assertEquals("PAID", paid.getText().toString());
		// The reward view lies wholly above the paid view, with no overlap.
		assertTrue(reward.getBottom() <= paid.getTop());
		assertNotNull(reward.getBackground());
		assertNotNull(paid.getBackground());
	}

	/**
	 * The first child of the platform's content frame, which is the view given to setContentView.
	 */
	private static View content(Activity screen) {
		return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static List<String> received(String path) {
		return StandInServer.received(TRACKING + path);
	}

	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
