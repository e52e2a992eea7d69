/*
 * Stand-in for the offers SDK's VenueSearchCriteria (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.content.venue.model;

import java.util.Date;

/** Filters for venue lists. */
public class VenueSearchCriteria {

    private Integer mMerchantId;
    private Integer mLimit;
    private Integer mOffset;
    private Date mLastUpdateDate;

    public Integer getMerchantId() {
        return mMerchantId;
    }

    public Integer getLimit() {
        return mLimit;
    }

    public Integer getOffset() {
        return mOffset;
    }

    public Date getLastUpdateDate() {
        return mLastUpdateDate;
    }

    /** Builds the criteria. */
    public static class Builder {
        private final VenueSearchCriteria mCriteria = new VenueSearchCriteria();

        public Builder setMerchantId(Integer merchantId) {
            mCriteria.mMerchantId = merchantId;
            return this;
        }

        public VenueSearchCriteria create() {
            return mCriteria;
        }
    }
}
