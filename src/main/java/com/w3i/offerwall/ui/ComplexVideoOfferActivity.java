/*
 * Plays a video offer in landscape and then shows a call-to-action dialog with follow-up offers
 * and the currency balance just redeemed. onCreate resolves the video URL's redirects in the
 * background, and playback starts only when the final address arrives. When the video completes
 * without error, the dialog is built, follow-up offers are fetched and cached in ctaOffers, and
 * the action is reported, which in turn requests the device balance and shows the entry for the
 * selected currency. The isActionTaken and isBalanceRedeemed flags and the cached name and amount
 * let a replay reopen the dialog without repeating those requests.
 */
package com.w3i.offerwall.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.w3i.common.Log;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.W3iCurrencyListener;
import com.w3i.offerwall.W3iCurrencyListenerV2;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.communication.HttpRedirectResolver;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.custom.views.CustomVideoViewLayout;
import com.w3i.offerwall.custom.views.CustomVideoViewLayout.OnVideoCompleted;
import com.w3i.offerwall.dialogs.custom.CTADialog;
import com.w3i.offerwall.listeners.OnGetCTAOffersCompletedListener;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.DensityManager;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.util.Unbinder;

import java.util.List;

public class ComplexVideoOfferActivity extends Activity {
    private CustomVideoViewLayout video = null;
    private String videoUrl = null;
    private String actionUrl = null;
    private boolean isActionTaken = false;
    private boolean isBalanceRedeemed = false;
    /**
     * Becomes true once the redirect resolver has returned; before that, videoUrl still holds the
     * unresolved address, so onResume must not start playback from it.
     */
    private boolean urlRedirectExecuted = false;
    /**
     * Defaults to 0 when the extra is missing, and onCTAOfferClicked sends a click only when this
     * is greater than 0.
     */
    private long parentOfferId;

    private CTADialog ctaDialog;
    /**
     * Stays null until a successful, non-empty fetch; after that, later video completions reuse
     * this list, which includes the appended Replay entry, instead of requesting again.
     */
    private List<CTAOffer> ctaOffers;
    private String selectedCurrencyId = null;
    private String redeemedBalanceName;
    private String redeemedBalanceAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        DeviceScreenSize screenSize = DensityManager.getDeviceScreenSize(this);

        this.video = new CustomVideoViewLayout(this, screenSize);
        setContentView(video);

        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("VideoURL");
        actionUrl = intent.getStringExtra("ActionURL");
        parentOfferId = intent.getLongExtra("ParentOfferId", 0);
        // Compared against each Balance id in onRedeemCurrencyResponse to choose which balance the
        // dialog displays.
        selectedCurrencyId = intent.getStringExtra("CurencyId");

        // The resolver runs asynchronously with this user agent, and its callback replaces
        // videoUrl with the resolved address and starts playback; exceptions from the player are
        // logged rather than thrown.
        HttpRedirectResolver task = new HttpRedirectResolver(
                "Opera/9.80 (Linux; en) Presto/2.7.81 Version/11.00",
                new OnTaskCompletedListener() {

                    @Override
                    public void onTaskCompleted(String result) {
                        try {
                            videoUrl = result;
                            urlRedirectExecuted = true;
                            video.setVideoSource(result);
                            video.start();
                        } catch (Exception e) {
                            Log.d("ActivityManager: Unexpected exception caught in startComplexVideoOffer() onTaskCompleted()");
                            e.printStackTrace();
                        }
                    }
                });
        task.execute(Uri.parse(videoUrl));
        Log.d("ComplexVideoOfferActivity: VideoURL = " + videoUrl + ", ActionURL = "
                + actionUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The application context is stored before a session is opened, and the session is opened
        // again on every resume because onPause ends it.
        PublisherSharedDataManager.setContext(this.getApplicationContext());
        
        ServerRequestManager.getInstance().createSession();

        // Playback is set up only while no dialog is open; after the video completes, resuming
        // leaves the video stopped behind the dialog until Replay clears ctaDialog.
        if (ctaDialog == null) {
            this.video.setOnCompletionListener(onVideoFinished);
            this.video.setOnCloseListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComplexVideoOfferActivity.this.finish();
                }
            });

            // If the redirect has not resolved yet, the resolver callback starts playback itself.
            if (urlRedirectExecuted) {
                video.setVideoSource(videoUrl);
                video.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SessionManager.endSession();
    }

    /**
     * Back is ignored, so the activity is left only through the video's close button or the
     * dialog's close listener.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before the video is released and its view references unbound.
        closeCTADialog();
        video.release();
        Unbinder.unbindReferences(video);

        SessionManager.createSession();
    }

    private OnClickListener onCTADialogClosed = new OnClickListener() {

        @Override
        public void onClick(View v) {
            ComplexVideoOfferActivity.this.finish();
        }

    };

    /**
     * Callback for video player. This will be called when the video finishes.
     * If the video ended with an error the activity is finished.
     */
    private OnVideoCompleted onVideoFinished = new OnVideoCompleted() {

        @Override
        public void videoCompleted(MediaPlayer mp, boolean isError) {
            Log.d("ComplexVideoOfferActivity: in OnCompletionListener()");
            // noErrorCheck simply negates isError; on error the activity finishes without showing
            // a dialog.
            if (noErrorCheck(isError)) {
                Log.d("ComplexVideoOfferActivity: Action taken -> " + actionUrl);
                ctaDialog = new CTADialog(ComplexVideoOfferActivity.this);

                // The first completion fetches offers and shows a spinner until
                // onGetCTAOffersResponse stops it; after a replay, the cached list is added
                // directly.
                if (ctaOffers == null) {
                    ServerRequestManager.getInstance().getCTAOffers(parentOfferId,
                            onGetCTAOffersResponse);
                    ctaDialog.startProgress();
                }
                else {
                    ctaDialog.addOffers(ctaOffers);
                }

                // The action is reported until a non-null response arrives; after that, only the
                // cached redeemed balance is restored, and only if a matching currency was found.
                if (!isActionTaken) {
                    ServerRequestManager.getInstance().actionTaken(actionUrl,
                            ComplexVideoOfferActivity.this, onActionTakenResponse);
                }
                else {
                    if (isBalanceRedeemed && redeemedBalanceAmount != null
                            && redeemedBalanceName != null) {
                        ctaDialog.setRedeemedBalance(redeemedBalanceName, redeemedBalanceAmount);
                    }
                }
                ctaDialog.setOnOfferClickedListener(onCTAOfferClicked);
                ctaDialog.setOnCloseListener(onCTADialogClosed);

                ctaDialog.show();
            }
            else {
                // error happened
                ComplexVideoOfferActivity.this.finish();
            }
        }

        private boolean noErrorCheck(boolean isError) {
            return !isError;
        }

    };

    private OnTaskCompletedListener onActionTakenResponse = new OnTaskCompletedListener() {

        @Override
        public void onTaskCompleted(String result) {
            // A null result leaves isActionTaken false, so the next completion after a replay
            // reports the action again; a non-null result chains into the balance request.
            if (result != null) {
                isActionTaken = true;
                ServerRequestManager.getInstance().getDeviceBalance(
                        ComplexVideoOfferActivity.this, onRedeemCurrencyResponse, null, false);
            }
        }

    };

    private W3iCurrencyListenerV2 onRedeemCurrencyResponse = new W3iCurrencyListenerV2() {

        @Override
        public void onRedeem(String response, List<Balance> balances) {
            // Set even when no balance matches the selected currency. The check in onVideoFinished
            // therefore also requires the name and amount to be non-null.
            isBalanceRedeemed = true;
            // The raw response and balances are forwarded to whichever publisher currency listener
            // is registered, and the V2 form also receives the response string.
            W3iListener listener = PublisherSharedDataManager.getCurrencyListener();
            if (listener != null) {
                if (listener instanceof W3iCurrencyListenerV2) {
                    ((W3iCurrencyListenerV2) listener).onRedeem(response, balances);
                }
                else if (listener instanceof W3iCurrencyListener) {
                    ((W3iCurrencyListener)listener).onRedeem(balances);
                }
            }

            // The dialog is null if Replay was chosen while the request ran; in that case nothing
            // is cached for the next completion.
            if (ctaDialog != null) {
                if (balances != null && balances.size() > 0) {
                    Log.d("ComplexVideoOfferActivity: Selected Currency ID = "
                            + selectedCurrencyId);

                    // Every balance whose id matches overwrites the cached name and amount, so the
                    // last match is the one displayed.
                    for (Balance b : balances) {
                        if (b.getId().equals(selectedCurrencyId)) {
                            redeemedBalanceName = b.getDisplayName();
                            redeemedBalanceAmount = b.getAmount();
                            ctaDialog.setRedeemedBalance(redeemedBalanceName, redeemedBalanceAmount);
                        }
                    }
                }
            }
        }


    };

    private OnTaskCompletedListener onCTAOffersClickResponse = new OnTaskCompletedListener() {

        @Override
        public void onTaskCompleted(String redirectUrl) {
            // Stops the spinner started in onCTAOfferClicked; a null redirect means there is
            // nothing to open.
            if (ctaDialog != null) {
                ctaDialog.stopProgress();
            }
            if (redirectUrl != null) {
                new ActivityManager().moveToMarket(ComplexVideoOfferActivity.this, redirectUrl);
            }
        }

    };

    private OnGetCTAOffersCompletedListener onGetCTAOffersResponse = new OnGetCTAOffersCompletedListener() {

        @Override
        public void onCompletion(boolean success, List<CTAOffer> offers) {
            // The Replay entry is rebuilt on each response, and its offer id of -1 is what
            // onCTAOfferClicked treats as a replay because it is below zero.
            CTAOffer replayOffer = new CTAOffer();
            replayOffer.setDisplayName("Replay");
            replayOffer.setShortMessage("Replay the video");
            replayOffer
                    .setSmallIconUrl("http://media.example/images_2011/ap-new/replay.png");
            replayOffer.setOfferId(-1);
            // A successful response with no offers adds nothing and leaves ctaOffers null, so the
            // next completion fetches again; a failed response adds only the Replay entry and
            // caches nothing.
            if (success) {
                if (offers != null && offers.size() > 0) {
                    offers.add(replayOffer);
                    ctaOffers = offers;
                    if (ctaDialog != null) {
                        ctaDialog.addOffers(ctaOffers);
                    }
                }
            }
            else if (ctaDialog != null) {
                ctaDialog.addOffer(replayOffer);
            }
            // The dialog is null if it was closed while the request was running.
            if (ctaDialog != null) {
                ctaDialog.stopProgress();
            }
        }

    };

    private CTADialog.OnOfferClickedListener onCTAOfferClicked = new CTADialog.OnOfferClickedListener() {

        @Override
        public void onClick(CTAOffer offer) {
            // Replay restarts the video and clears ctaDialog, so the next completion builds a new
            // dialog and onResume may restart playback.
            if (offer.getOfferId() < 0) {
                video.replay();
                ctaDialog.dismiss();
                ctaDialog = null;
                return;
            }
            // The clicked offer is removed from both the cache and the dialog before the request
            // is sent, so it cannot be clicked twice, and the spinner runs until
            // onCTAOffersClickResponse.
            if (parentOfferId > 0) {
                offer.setParentOfferId(parentOfferId);
                ctaOffers.remove(offer);
                ctaDialog.removeOffer(offer);
                ctaDialog.startProgress();
                ServerRequestManager.getInstance().ctaOfferClick(offer, onCTAOffersClickResponse);
            }
        }

    };

    /**
     * Used by onDestroy; clearing the field also makes pending callbacks skip their dialog
     * updates.
     */
    private void closeCTADialog() {
        if (ctaDialog != null) {
            ctaDialog.dismiss();
            ctaDialog = null;
        }
    }

}
