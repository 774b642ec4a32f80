package com.w3i.offerwall.maap;

import com.w3i.offerwall.business.GetFeaturedOfferResponseData;

/**
 * The MAAP featured offer; the same reply as GetFeaturedOffer's.
 */
public class MAAPFeaturedOfferResponseData extends GetFeaturedOfferResponseData {
}
