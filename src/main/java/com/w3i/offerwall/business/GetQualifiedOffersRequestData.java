/*
 * Holds the body of a qualified-offers request, shaped for Gson: the Session and a nested inputs
 * object serialize under the names given in SerializedName. The inputs object is created together
 * with the request and is filled only through setGetQualifiedOffersInputs, which sets all four
 * values at once. The inner class is private, so callers cannot reach the inputs any other way.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * The data used for the <code>GetQualifiedOffersRequest</code>
 */
public class GetQualifiedOffersRequestData {
    
    @SerializedName("Session")
    private Session session;
    
    /**
     * Never null after construction; until the setter runs its four fields stay null, and Gson by
     * default leaves null fields out of the JSON.
     */
    @SerializedName("GetQualifiedOffersInputs")
    private GetQualifiedOffersInputs getQualifiedOffersInputs = new GetQualifiedOffersInputs();

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    /**
     * The int arguments are boxed into the Integer fields, so after this call none of the four is
     * null.
     */
    public void setGetQualifiedOffersInputs(int offerIndexStart, int offerIndexStop, int sortColumn, int sortDirection) {
        this.getQualifiedOffersInputs.setOfferIndexStart(offerIndexStart);
        this.getQualifiedOffersInputs.setOfferIndexStop(offerIndexStop);
        this.getQualifiedOffersInputs.setSortColumn(sortColumn);
        this.getQualifiedOffersInputs.setSortDirection(sortDirection);
    }
    
    /**
     * A non-static inner class, so each inputs object is tied to the request that created it.
     */
    private class GetQualifiedOffersInputs {
        
         @SerializedName("OfferIndexStart")
         private Integer offerIndexStart;
         
         @SerializedName("OfferIndexStop")
         private Integer offerIndexStop;
         
         @SerializedName("SortColumn")
         private Integer sortColumn;
         
         @SerializedName("SortDirection")
         private Integer sortDirection;

        public void setOfferIndexStart(Integer offerIndexStart) {
            this.offerIndexStart = offerIndexStart;
        }

        public void setOfferIndexStop(Integer offerIndexStop) {
            this.offerIndexStop = offerIndexStop;
        }

        public void setSortColumn(Integer sortColumn) {
            this.sortColumn = sortColumn;
        }

        public void setSortDirection(Integer sortDirection) {
            this.sortDirection = sortDirection;
        }
        
        /**
         * Equal only when all four values match, with two nulls counting as a match.
         */
        @Override
        public boolean equals(Object o) {
            boolean result = false;
            
            if (o != null && o instanceof GetQualifiedOffersInputs) {
                GetQualifiedOffersInputs input = (GetQualifiedOffersInputs) o;
                
                if (compareIntegers(this.offerIndexStart, input.offerIndexStart) &&
                    compareIntegers(this.offerIndexStop, input.offerIndexStop) &&
                    compareIntegers(this.sortColumn, input.sortColumn) &&
                    compareIntegers(this.sortDirection, input.sortDirection)) {

                    result = true;
                }
            }

            return result;
        }

        /**
         * Null matches only null; otherwise the values are compared with equals, not by identity.
         */
        private boolean compareIntegers(Integer lvalue, Integer rvalue) {
            return (lvalue == null) ? rvalue == null : lvalue.equals(rvalue);
        }
    }

}
