package com.w3i.offerwall.communication.responses;

import com.w3i.common.Response;

/**
 * The reply to GetHistoryRequest; JsonParserFactory reads its body.
 */
public class GetHistoryResponse extends Response {
}
