package com.w3i.offerwall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.w3i.Waits;
import com.w3i.offerwall.PublisherManager;
import com.w3i.offerwall.custom.views.CustomVideoViewLayout;
import com.w3i.offerwall.dialogs.custom.CTADialogBody;
import com.w3i.offerwall.dialogs.custom.CTADialogTitle;
import com.w3i.offerwall.dialogs.custom.OfferLayout;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ComplexVideoOfferActivityTest {

	private static final String AFPP = "/PublicServices/AfppApiRestV1.svc";

	@Test
	public void theWebOfferwallsVideoPlaysToItsEndRewardsAndOffersItsCTAOffers() throws Exception {
		Screens.startSdk();
		// Redeem requests counted beforehand, so exactly one new one can be checked at the end.
		int redeems = StandInServer.received(AFPP + "/Device/Balance/Redeem/Put").size();
		assertTrue(PublisherManager.showIncentOfferWall());
		ActivityController<WebOfferwallActivity> web = Screens.open(WebOfferwallActivity.class);
		WebView page = (WebView) web.get().findViewById(WebOfferwallActivity.LAYOUT_WEBVIEW_ID);
		// A second wall launched meanwhile closes at once and leaves this one the only one.
		Robolectric.buildActivity(WebOfferwallActivity.class).create().destroy();
		assertTrue(Robolectric.buildActivity(WebOfferwallActivity.class).create().get().isFinishing());
		// Robolectric's WebView records the URL without loading it, so the page is read directly
		// from that URL.
		String html = new String(new URL(shadowOf(page).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
		Matcher link = Pattern.compile("href=\"(complexvideo://[^\"]*)\"").matcher(html);
		assertTrue(link.find());
		// A WebView hands a tapped link over percent-encoded.
		String tapped = link.group(1).replace("&amp;", "&").replace("&quot;", "%22").replace("{", "%7B").replace("}", "%7D");
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, tapped);
		ActivityController<ComplexVideoOfferActivity> video = Screens.open(ComplexVideoOfferActivity.class);
		// The web wall is closed only after the video screen has been opened from it.
		web.pause().stop().destroy();

		VideoView player = (VideoView) video.get().findViewById(CustomVideoViewLayout.ID_CHILD_VIDEO_VIEW);
		// Playback starts asynchronously; the path it plays is the offer's video on the server.
		Waits.until("the video", () -> player.isPlaying());
		assertEquals("https://api.offerwall.example/Videos/1003.mp4", shadowOf(player).getVideoPath());
		// Fires the registered completion listener directly to end the video.
		shadowOf(player).getOnCompletionListener().onCompletion(new MediaPlayer());

		Dialog cta = ShadowDialog.getLatestDialog();
		ViewGroup pages = (ViewGroup) cta.findViewById(CTADialogBody.ID_VIEW_FLIPPER);
		// Three pages (two CTA offers and a Replay page at index 2), and a reward quantity of 10,
		// both arrive asynchronously after the video ends.
		Waits.until("the reward and the CTA offers", () -> pages.getChildCount() == 3
				&& "10".equals(OfferwallActivityTest.text(cta.getWindow().getDecorView(), CTADialogTitle.ID_REWARD_TITLE_QUANTITY)));
		assertEquals("Coins!", OfferwallActivityTest.text(cta.getWindow().getDecorView(), CTADialogTitle.ID_REWARD_TITLE_CURRENCY));
		assertEquals("Racing Rivals", ((OfferLayout) pages.getChildAt(0)).getCTAOffer().getDisplayName());
		assertEquals("Replay", ((OfferLayout) pages.getChildAt(2)).getCTAOffer().getDisplayName());
		ImageView replayIcon = (ImageView) ((OfferLayout) pages.getChildAt(2)).getChildAt(0);
		Waits.until("the Replay page's icon", () -> replayIcon.getDrawable() != null);
		// The action URL for offer 1003 in currency 101 was hit, and exactly one redeem request
		// followed.
		assertTrue(StandInServer.received("/Action").toString().contains("OfferId=1003&CurrencyId=101"));
		assertEquals(redeems + 1, StandInServer.received(AFPP + "/Device/Balance/Redeem/Put").size());

		// Clicking the first page opens its market link. The CTA click body names offer 2001 with
		// parent 1003; the check is on raw JSON text, so both the field order and the spacing
		// matter.
		pages.getChildAt(0).performClick();
		assertEquals("market://details?id=com.example.racingrivals", Screens.next().getDataString());
		assertTrue(StandInServer.received(AFPP + "/Device/Offer/CTA/Click/Put").toString().contains("\"OfferId\":2001,\"ParentOfferId\":1003"));
		// The video screen is closed at the end.
		video.pause().stop().destroy();
	}
}
