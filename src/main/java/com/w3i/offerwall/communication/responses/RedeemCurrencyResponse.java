package com.w3i.offerwall.communication.responses;

import com.w3i.common.Response;

/**
 * The reply to RedeemCurrencyRequest; JsonParserFactory reads its body.
 */
public class RedeemCurrencyResponse extends Response {
}
