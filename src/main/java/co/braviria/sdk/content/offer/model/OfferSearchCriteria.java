/*
 * Holds the parameters of an offer search, which are set through the nested Builder and only read
 * through getters afterwards. The Builder writes straight into the private fields of one
 * OfferSearchCriteria it creates up front, and create() returns that same object. Setters called
 * on the builder after create() therefore still change the criteria already handed out. Unset
 * object fields stay null, and the three flags start false.
 */
package co.braviria.sdk.content.offer.model;

import co.braviria.sdk.content.offer.model.Offer.Field;

import java.util.HashSet;
import java.util.Set;

public class OfferSearchCriteria {

    private boolean mRankedSearch;
    private String mKeyword;
    private Integer mCategoryId;
    private Integer mMerchantId;
    private OfferSortCriteria mSortCriteria;
    private OfferSortOrder mOrderDir;
    /**
     * Both stay null until setLimitAndOffset, which always sets the two together.
     */
    private Integer mOffset;
    private Integer mLimit;
    /**
     * Holds no duplicates when set through setFields, and can be turned into a request string with
     * Field.convertFieldsArrayToString.
     */
    private Field[] mFields;
    private String mTagsFilterExpression;
    private boolean mIgnoreDayFilter;
    private boolean mIgnoreDailyTimeFilter;

    /**
     * These match Java's defaults for boolean fields; the assignments only make them explicit.
     */
    public OfferSearchCriteria() {
        // Initialise defaults
        mRankedSearch = false;
        mIgnoreDayFilter = false;
        mIgnoreDailyTimeFilter = false;
    }

    public boolean isRankedSearch() {
        return mRankedSearch;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public Integer getCategoryId() {
        return mCategoryId;
    }

    public Integer getMerchantId() {
        return mMerchantId;
    }

    /**
     * Returns the value set by Builder.setSortCriteria.
     */
    public OfferSortCriteria getOrderBy() {
        return mSortCriteria;
    }

    public OfferSortOrder getOrderDir() {
        return mOrderDir;
    }

    public Integer getOffset() {
        return mOffset;
    }

    public Integer getLimit() {
        return mLimit;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public Field[] getFields() {
        return mFields;
    }

    public String getTagsFilterExpression() {
        return mTagsFilterExpression;
    }

    public boolean isIgnoreDayFilter() {
        return mIgnoreDayFilter;
    }

    public boolean isIgnoreDailyTimeFilter() {
        return mIgnoreDailyTimeFilter;
    }

    public static class Builder {

        private final OfferSearchCriteria mOfferSearchCriteria;

        public Builder() {
            // The target exists from the start, so every setter mutates it directly.
            mOfferSearchCriteria = new OfferSearchCriteria();
        }

        public Builder setRankedSearch(boolean ranked) {
            mOfferSearchCriteria.mRankedSearch = ranked;
            return this;
        }

        public Builder setIgnoreDayFilter(boolean ignoreDayFilter) {
            mOfferSearchCriteria.mIgnoreDayFilter = ignoreDayFilter;
            return this;
        }

        public Builder setIgnoreDailyTimeFilter(boolean ignoreDailyTimeFilter) {
            mOfferSearchCriteria.mIgnoreDailyTimeFilter = ignoreDailyTimeFilter;
            return this;
        }

        public Builder setKeyword(String keyword) {
            mOfferSearchCriteria.mKeyword = keyword;
            return this;
        }

        public Builder setCategoryId(Integer categoryId) {
            mOfferSearchCriteria.mCategoryId = categoryId;
            return this;
        }

        public Builder setMerchantId(Integer merchantId) {
            mOfferSearchCriteria.mMerchantId = merchantId;
            return this;
        }

        public Builder setSortCriteria(OfferSortCriteria sortCriteria) {
            mOfferSearchCriteria.mSortCriteria = sortCriteria;
            return this;
        }

        public Builder setSortDirection(OfferSortOrder direction) {
            mOfferSearchCriteria.mOrderDir = direction;
            return this;
        }

        /**
         * The int arguments are boxed into the Integer fields; no range checks are made on either
         * value.
         */
        public Builder setLimitAndOffset(int limit, int offset) {
            mOfferSearchCriteria.mLimit = limit;
            mOfferSearchCriteria.mOffset = offset;
            return this;
        }

        public Builder setFields(Field... fields) {
            // The set removes duplicates, so setFields(ID, TITLE, ID) stores two entries, in the
            // set's iteration order rather than argument order. Calling it with no arguments
            // stores an empty array, which convertFieldsArrayToString turns into null.
            Set<Field> fieldsSet = new HashSet<>();
            for (Field field : fields) {
                fieldsSet.add(field);
            }
            mOfferSearchCriteria.mFields = fieldsSet.toArray(new Field[fieldsSet.size()]);
            return this;
        }

        public Builder setTagsFilterExpression(String tagExpression) {
            mOfferSearchCriteria.mTagsFilterExpression = tagExpression;
            return this;
        }

        public OfferSearchCriteria create() {
            // Returns the builder's own instance rather than a copy.
            return mOfferSearchCriteria;
        }

    }

}
