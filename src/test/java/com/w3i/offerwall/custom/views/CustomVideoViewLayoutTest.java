/*
 * Fires a MediaPlayer error on the VideoView inside CustomVideoViewLayout through Robolectric's
 * shadow and checks the dialog that follows. The completion callback stays silent while the dialog
 * is up; clicking its "Ok" view closes the dialog and reports the video as failed. A replay that
 * then completes normally reports success, so the callback receives one flag per ending, in order.
 */
package com.w3i.offerwall.custom.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.w3i.offerwall.manager.DensityManager;

@RunWith(RobolectricTestRunner.class)
public class CustomVideoViewLayoutTest {

	@Test
	public void aPlayerErrorShowsTheErrorDialogWhoseOkEndsTheVideoAsFailed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CustomVideoViewLayout video = new CustomVideoViewLayout(activity, DensityManager.getDeviceScreenSize(activity));
		activity.setContentView(video);
		// Records each callback's errorOccured flag in call order.
		final List<Boolean> completed = new ArrayList<Boolean>();
		video.setOnCompletionListener(new CustomVideoViewLayout.OnVideoCompleted() {
			public void videoCompleted(MediaPlayer mp, boolean errorOccured) {
				completed.add(errorOccured);
			}
		});

		VideoView player = (VideoView) video.findViewById(CustomVideoViewLayout.ID_CHILD_VIDEO_VIEW);
		// Invokes the registered error listener directly with MEDIA_ERROR_SERVER_DIED and extra 0,
		// as the player would.
		shadowOf(player).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);

		Dialog error = ShadowDialog.getLatestDialog();
		assertTrue(error.isShowing());
		assertEquals(View.GONE, error.findViewById(3001).getVisibility());
		View ok = error.findViewById(3003);
		assertEquals("Ok", ((TextView) ok).getText().toString());
		// Completion is not reported until the user confirms the dialog.
		assertTrue(completed.isEmpty());

		ok.performClick();
		assertFalse(error.isShowing());
		// The error ending is reported once, with errorOccured true.
		assertEquals("[true]", completed.toString());

		// Replayed, the video ends normally.
		video.replay();
		shadowOf(player).getOnCompletionListener().onCompletion(new MediaPlayer());
		// The second ending is appended as false, after the earlier true.
		assertEquals("[true, false]", completed.toString());
	}
}
