/*
 * Static helpers that build sample data and open SDK dialogs for manual testing. Each helper
 * returns the dialog it showed so the caller can dismiss it. showCTADialog fills a call-to-action
 * dialog with five offers and starts its progress display. It sets a redeemed balance four seconds
 * later and removes any offer with a positive id when clicked. showMessageDialog picks one of six
 * random content shapes for the message dialog, and the other helpers show featured-offer or
 * connectivity dialogs.
 */
package com.test;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.w3i.common.Message;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.common.Violation;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.dialogs.custom.CTADialog;
import com.w3i.offerwall.dialogs.custom.FeaturedOfferDialog;
import com.w3i.offerwall.manager.DialogManager;

import java.util.ArrayList;
import java.util.Random;

public class TestDialogs {
    
    /**
     * The dialog is shown first and filled in afterwards through its setters.
     */
    public static Dialog showFeaturedOfferDialog(Context context) {
        OfferFull offer = new OfferFull();
        offer.setDisplayName("Featured Offer");
        offer.setFeatured(true);
        offer.setFullConversionActionMessage("Some full convertion action message");
        offer.setShortConversionActionMessage("Short Convertion Action Message.");
        offer.setId(12341l);
        offer.setSmallIconUrl("http://img.1mobile.com/market/i/54/02122305074427_s.png");
        
        FeaturedOfferDialog dialog = new FeaturedOfferDialog(context);
        dialog.show();
        dialog.setOffer(offer);
        dialog.setOfferDescription("Featured offer description");
        dialog.setTitle("Featured Offer Title");
        return dialog;
    }
    
    /**
     * The offer listener and the delayed balance update both capture the final dialog, so they act
     * on this same instance after the method returns.
     */
    public static Dialog showCTADialog(final Context context) {
        final CTADialog dialog = new CTADialog(context);
        ArrayList<CTAOffer> offers = new ArrayList<CTAOffer>();
        
        final CTAOffer offer = new CTAOffer();
        offer.setSmallIconUrl("http://images.example/icons/game_icon_1.png");
        offer.setDisplayName("Offer name 1");
        offer.setShortMessage("Offer description");
        offer.setOfferId(1l);
        offers.add(offer);
        
        CTAOffer offer1 = new CTAOffer();
        offer1.setSmallIconUrl("http://images.example/icons/game_icon_2.png");
        offer1.setDisplayName("Offer name 2");
        offer1.setShortMessage("Offer description");
        offer1.setOfferId(2l);
        offers.add(offer1);
        
        CTAOffer offer2 = new CTAOffer();
        offer2.setSmallIconUrl("http://www.file-extensions.org/imgs/app-icon/128/8387/diablo-iii-icon.png");
        offer2.setDisplayName("Offer name 3");
        offer2.setShortMessage("Offer description");
        offer2.setOfferId(3l);
        offers.add(offer2);
        
        // This entry has no small icon URL, unlike the other four.
        CTAOffer offer3 = new CTAOffer();
        offer3.setDisplayName("Offer name 4");
        offer3.setShortMessage("Offer description");
        offer3.setOfferId(4l);
        offers.add(offer3);
        
        CTAOffer offer4 = new CTAOffer();
      offer4.setDisplayName("Replay");
      offer4.setShortMessage("Replay the video");
      offer4.setSmallIconUrl("http://images.example/icons/replay.png");
      // The listener below only removes offers with an id above 0, so this -1 entry stays in the
      // list and clicks on it only produce a toast.
      offer4.setOfferId(-1l);
      offers.add(offer4);
        
        // The dialog is shown before its offers are added.
        dialog.show();
        dialog.addOffers(offers);
        
        // Constructing the task is enough to schedule it. After about 4000 ms the balance is set
        // from onPostExecute on the UI thread, whatever string the listener receives.
        new SleepAsyncTask(4000, new OnTaskCompletedListener() {
            
            @Override
            public void onTaskCompleted(String html) {
                dialog.setRedeemedBalance("Virtual Leva", "434");
            }
        });
        
        dialog.setOnOfferClickedListener(new CTADialog.OnOfferClickedListener() {
            
            @Override
            public void onClick(CTAOffer offer) {
                Toast.makeText(context, offer.getDisplayName(), Toast.LENGTH_SHORT).show();
                // For example, clicking "Offer name 2" (id 2) removes it and restarts progress,
                // while clicking "Replay" (id -1) only shows the toast.
                if (offer.getOfferId() > 0) {
                    dialog.removeOffer(offer);
                    // Clicking the progress view stops the progress display again.
                    dialog.startProgress(new View.OnClickListener() {                        
                        @Override
                        public void onClick(View v) {
                            dialog.stopProgress();                            
                        }
                    });
                }
            }
        });
        
        // Progress starts immediately, so the dialog opens in its progress state until the user
        // clicks that view.
        dialog.startProgress(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.stopProgress();
            }
        });
        
        return dialog;
    }
    
    /**
     * Delegates to the DialogManager singleton, whose method carries the same spelling.
     */
    public static Dialog showNoNetrowkConnectivityDialog(Context context) {
        return DialogManager.getInstance().showNoNetrowkConnectivityDialog(context);
    }    
    
    /**
     * Uses the same dialog class as showFeaturedOfferDialog. Here everything, including a custom
     * button text, is set before show is called.
     */
    public static Dialog showComplexVideoDialog(Context context) {
        FeaturedOfferDialog dialog = new FeaturedOfferDialog(context);
        OfferFull offer = new OfferFull();
        offer.setDisplayName("Super Stickman Golf Trailer");
        offer.setShortConversionActionMessage("SSG Trailer.");
        offer.setSmallIconUrl("http://img2.freeze.com/mobile/appicons/superstickmangolf.jpg");
        dialog.setTitle("Earn 500 FREE Coins");
        dialog.setOffer(offer);
        dialog.setOfferDescription("Watch Super Stickman Golf trailer");
        dialog.setButtonText("Watch it now");
        dialog.show();
        return dialog;
    }
    
    public static Dialog showMessageDialog(Context context) {
        // nextInt(6) yields 0 to 5, and 5 falls to the default branch with both lists empty.
        int type = new Random().nextInt(6);
        ArrayList<Message> messages = new ArrayList<Message>();
        ArrayList<Violation> violations = new ArrayList<Violation>();
        
        switch (type) {
        case 0:
            Message mess = new Message();
            mess.setDisplayName("Message Display Name");
            mess.setDisplayText("Message text.");
            mess.setReferenceName("Message Reference Name.");
            messages.add(mess);
            Toast.makeText(context, "Message Dialog Type: 1 Message", Toast.LENGTH_SHORT).show();
            break;
        case 1:
            // The bound is redrawn on every check, so the loop stops at the first draw not greater
            // than i. For example, a first draw of 0 or 1 adds no messages at all, so this case
            // can also yield an empty list.
            for (int i = 1; i < new Random().nextInt(20); i++) {
                mess = new Message();
                mess.setDisplayName("Message " + i);
                mess.setDisplayText("Message " + i + " text.");
                mess.setReferenceName("Message " + i + " Reference Name.");
                messages.add(mess);
            }
            Toast.makeText(context, "Message Dialog Type: Multi Messages", Toast.LENGTH_SHORT).show();
            break;
        case 2:
            for (int i = 1; i < new Random().nextInt(20); i++) {
                Violation viol = new Violation();
                viol.setEntity("Violation " + i + " entity");
                viol.setMessage("Violation " + i + " message.");
                viol.setType("Violation " + i + " type.");
                violations.add(viol);
            }
            Toast.makeText(context, "Message Dialog Type: Multi Violations", Toast.LENGTH_SHORT).show();
            break;
        case 3:
            for (int i = 1; i < new Random().nextInt(20); i++) {
                mess = new Message();
                mess.setDisplayName("Message " + i);
                mess.setDisplayText("Message " + i + " text.");
                mess.setReferenceName("Message " + i + " Reference Name.");
                messages.add(mess);
            }
            // Violations get their own independent random bound, so either list, or both, may end
            // up empty.
            for (int i = 1; i < new Random().nextInt(20); i++) {
                Violation viol = new Violation();
                viol.setEntity("Violation " + i + " entity");
                viol.setMessage("Violation " + i + " message.");
                viol.setType("Violation " + i + " type.");
                violations.add(viol);
            }
            Toast.makeText(context, "Message Dialog Type: Multi Violations and Messages", Toast.LENGTH_SHORT).show();
            break;
        case 4:
            Violation viol = new Violation();
            viol.setEntity("Violation entity");
            viol.setMessage("Violation message.");
            viol.setType("Violation type.");
            violations.add(viol);
            Toast.makeText(context, "Message Dialog Type: 1 Violation", Toast.LENGTH_SHORT).show();
            break;
        default:
            Toast.makeText(context, "Message Dialog Type: No Content", Toast.LENGTH_SHORT).show();
        }
        
        // Both lists are passed even when empty, as in the default case.
        return DialogManager.getInstance().showMessagesDialog(context, messages, violations);
    }
    
}
