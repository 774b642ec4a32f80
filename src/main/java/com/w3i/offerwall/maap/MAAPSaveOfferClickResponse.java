package com.w3i.offerwall.maap;

import com.w3i.common.Response;

/**
 * The reply to MAAPSaveOfferClickRequest; JsonParserFactory reads its body.
 */
public class MAAPSaveOfferClickResponse extends Response {
}
