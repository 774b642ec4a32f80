package com.w3i.offerwall.maap;

import com.w3i.offerwall.business.SaveOfferClickRequestData;

/**
 * The body of the MAAP offer click: SaveOfferClick's without a publisher currency, which stays null
 * and so out of the body.
 */
public class MAAPSaveOfferClickRequestData extends SaveOfferClickRequestData {
}
