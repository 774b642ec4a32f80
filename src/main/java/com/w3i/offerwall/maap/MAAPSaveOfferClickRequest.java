/*
 * Describes a POST request that reports a clicked offer: callers set the offer with setOffer
 * before generateRequest runs, because that method passes the stored offer to
 * PublisherJsonRequestManager to build the JSON body. The reply goes into a
 * MAAPSaveOfferClickResponse, and like the featured offer request it is tied to an existing
 * session.
 */
package com.w3i.offerwall.maap;

import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * Signals to the server that an offer was clicked.
 *
 *
 */
public class MAAPSaveOfferClickRequest extends Request {

    /**
     * Null until setOffer is called; generateRequest passes it on as it is.
     */
    private OfferBasic offer;

    /**
     * @see Request#Request()
     */
    public MAAPSaveOfferClickRequest() {
        setUrl("https://api.offerwall.example/PublicServices/MaapApiRestV1.svc/Device/Offer/Click/Put");
        setRequestType("MAAPSaveOfferClick");
        setHttpAction(HTTP_ACTION.POST);
    }

    /**
     * @see com.w3i.common.Request#generateResponse()
     */
    @Override
    public Response generateResponse() {
        return new MAAPSaveOfferClickResponse();
    }

    /**
     * @see com.w3i.common.Request#generateRequest()
     */
    @Override
    public void generateRequest() {
        String request = PublisherJsonRequestManager.getMAAPSaveOfferClickBody(offer);
        // A null body leaves any earlier body in place.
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

    /**
     * Sets the offer.
     *
     * @param offer Offer clicked.
     */
    public void setOffer(OfferBasic offer) {
        this.offer = offer;
    }
}
