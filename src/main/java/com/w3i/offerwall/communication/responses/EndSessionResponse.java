package com.w3i.offerwall.communication.responses;

import com.w3i.common.Response;

/**
 * The reply to EndSessionRequest; its body is not read.
 */
public class EndSessionResponse extends Response {
}
