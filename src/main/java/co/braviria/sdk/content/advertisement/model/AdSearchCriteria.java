package co.braviria.sdk.content.advertisement.model;

/**
 * V-Mob SDK contains useful features to retrieve and consume advertisements.
 * This object is used for creating a SearchCriteria to get advertisements.
 */
public class AdSearchCriteria
{
    /**
     * Every field stays null until its builder setter runs, so unset criteria can be told apart
     * from explicit values.
     */
    private String mChannel;
    private String mPlacement;
    /**
     * Boxed so that null means "not set"; the builder setter takes a primitive and can never store
     * null here.
     */
    private Integer mLimit;
    private Boolean mIgnoreDailyTimeFilter;

    /**
     * Searches advertisements by Channel
     *
     * @return The channel
     */
    public String getChannel()
    {
        return mChannel;
    }

    /**
     * Searches advertisements by Placement
     *
     * @return The placement
     */
    public String getPlacement()
    {
        return mPlacement;
    }

    /**
     * Results limit
     *
     * @return The limit, or null if not set
     */
    public Integer getLimit()
    {
        return mLimit;
    }

    /**
     * Whether the daily time filter is ignored
     *
     * @return true if the daily time filter is ignored, or null if not set
     */
    public Boolean isIgnoreDailyTimeFilter()
    {
        return mIgnoreDailyTimeFilter;
    }

    /**
     * Setters write straight into one shared instance, so calls after create() also change the
     * criteria already returned.
     */
    public static class Builder
    {
        private final AdSearchCriteria mAdSearchCriteria = new AdSearchCriteria();

        /**
         * Searches advertisements by Channel
         *
         * @param channel The channel
         * @return This Builder
         */
        public Builder setChannel(final String channel)
        {
            mAdSearchCriteria.mChannel = channel;
            return this;
        }

        /**
         * Searches advertisements by Placement
         *
         * @param placement The placement
         * @return This Builder
         */
        public Builder setPlacement(final String placement)
        {
            mAdSearchCriteria.mPlacement = placement;
            return this;
        }

        /**
         * Sets the results limit
         *
         * @param limit Results limit
         * @return This Builder
         */
        public Builder setLimit(final int limit)
        {
            mAdSearchCriteria.mLimit = limit;
            return this;
        }

        /**
         * Sets whether the daily time filter is ignored
         *
         * @param ignoreDailyTimeFilter True if the daily time filter should be ignored
         * @return This Builder
         */
        public Builder setIgnoreDailyTimeFilter(final boolean ignoreDailyTimeFilter)
        {
            mAdSearchCriteria.mIgnoreDailyTimeFilter = ignoreDailyTimeFilter;
            return this;
        }

        /**
         * Returns the same instance on every call rather than a copy; calling create() twice gives
         * one object, not two.
         */
        public AdSearchCriteria create()
        {
            return mAdSearchCriteria;
        }
    }
}
