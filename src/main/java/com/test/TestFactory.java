/*
 * Builds a fresh list of four sample CTAOffer objects with ids 101 to 104. They carry the same
 * names and icons as the first four offers in TestDialogs.showCTADialog, but use different ids.
 */
package com.test;

import com.w3i.offerwall.business.CTAOffer;

import java.util.ArrayList;

public class TestFactory {
    
    /**
     * A new list is created on each call, so callers may change it without affecting later calls.
     */
    public static ArrayList<CTAOffer> getCTAOffers() {
     
        ArrayList<CTAOffer> offers = new ArrayList<CTAOffer>();
        
        CTAOffer offer = new CTAOffer();
        offer.setSmallIconUrl("http://images.example/icons/game_icon_1.png");
        offer.setDisplayName("Offer name 1");
        offer.setShortMessage("Offer description");
        offer.setOfferId(101l);
        offers.add(offer);
        
        CTAOffer offer1 = new CTAOffer();
        offer1.setSmallIconUrl("http://images.example/icons/game_icon_2.png");
        offer1.setDisplayName("Offer name 2");
        offer1.setShortMessage("Offer description");
        offer1.setOfferId(102l);
        offers.add(offer1);
        
        CTAOffer offer2 = new CTAOffer();
        offer2.setSmallIconUrl("http://www.file-extensions.org/imgs/app-icon/128/8387/diablo-iii-icon.png");
        offer2.setDisplayName("Offer name 3");
        offer2.setShortMessage("Offer description");
        offer2.setOfferId(103l);
        offers.add(offer2);
        
        // The fourth offer has no small icon URL set.
        CTAOffer offer3 = new CTAOffer();
        offer3.setDisplayName("Offer name 4");
        offer3.setShortMessage("Offer description");
        offer3.setOfferId(104l);
        offers.add(offer3);
        
        return offers;
    }
}
