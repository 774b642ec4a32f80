/*
 * Describes a POST request for the featured MAAP offer: the constructor fixes the endpoint, type
 * tag and HTTP method, generateRequest fills the body from PublisherJsonRequestManager,
 * generateResponse supplies a MAAPFeaturedOfferResponse to hold the reply, and shouldExecute ties
 * the request to an existing session.
 */
package com.w3i.offerwall.maap;

import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * Request used to fetch the MAAP featured offer.
 */
public class MAAPFeaturedOfferRequest extends Request {

    /**
     * @see Request#Request()
     */
    public MAAPFeaturedOfferRequest() {
        setUrl("https://api.offerwall.example/PublicServices/MaapApiRestV1.svc/Offer/Featured/Get");
        setRequestType("MAAPFeaturedOffer");
        setHttpAction(HTTP_ACTION.POST);
    }

    /**
     * @see com.w3i.common.Request#generateResponse()
     */
    @Override
    public Response generateResponse() {
        return new MAAPFeaturedOfferResponse();
    }

    /**
     * @see com.w3i.common.Request#generateRequest()
     */
    @Override
    public void generateRequest() {
        String request = PublisherJsonRequestManager.getMAAPFeaturedOfferBody();
        // A null body from the manager leaves any body already set on the request untouched.
        if (request != null) {
            setRequest(request);
        }

    }

    /**
     * @see com.w3i.common.Request#shouldExecute()
     */
    @Override
    public boolean shouldExecute() {
        return SessionManager.hasSession();
    }
}
