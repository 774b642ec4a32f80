package com.w3i.offerwall.maap;

import com.w3i.offerwall.business.GetFeaturedOfferRequestData;

/**
 * The body of the MAAP featured offer call; the same as GetFeaturedOffer's: the session alone.
 */
public class MAAPFeaturedOfferRequestData extends GetFeaturedOfferRequestData {
}
