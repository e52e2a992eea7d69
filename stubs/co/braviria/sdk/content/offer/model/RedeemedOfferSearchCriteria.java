/*
 * Stand-in for the offers SDK's RedeemedOfferSearchCriteria (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.content.offer.model;

/** Filters for the list of redeemed offers. */
public class RedeemedOfferSearchCriteria {

    private Boolean mIgnoreStartEndDates;

    public Boolean isIgnoreStartEndDates() {
        return mIgnoreStartEndDates;
    }

    /** Builds the criteria. */
    public static class Builder {
        private final RedeemedOfferSearchCriteria mCriteria = new RedeemedOfferSearchCriteria();

        public RedeemedOfferSearchCriteria create() {
            return mCriteria;
        }
    }
}
