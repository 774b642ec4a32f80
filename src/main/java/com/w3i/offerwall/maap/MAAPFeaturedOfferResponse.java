package com.w3i.offerwall.maap;

import com.w3i.common.Response;

/**
 * The reply to MAAPFeaturedOfferRequest; JsonParserFactory reads its body.
 */
public class MAAPFeaturedOfferResponse extends Response {
}
