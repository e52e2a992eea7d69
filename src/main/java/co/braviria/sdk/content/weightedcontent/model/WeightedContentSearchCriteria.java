/*
 * Holds the optional filters for a weighted-content search, set only through the nested Builder
 * and read through getters. Boxed fields stay null until set, while the two boolean flags default
 * to false, so for them unset and false cannot be told apart. No value is checked or limited to a
 * range here.
 */
package co.braviria.sdk.content.weightedcontent.model;

import java.util.Date;

public class WeightedContentSearchCriteria
{
	private Float mLatitude;
	private Float mLongitude;
	private Integer mOffset;
	private Integer mLimit;
	private Integer mRegionId;
	private String mTagsFilterExpression;
	/**
	 * The array is stored and returned by reference, so later changes to the caller's array show
	 * through getContentTypes.
	 */
	private WeightedContent.Type[] mContentTypes;
	private boolean mIncludeVenueRelatedOffers;
	private boolean mIgnoreDailyTimeFilter;
	private Integer mCategoryId;
	/**
	 * The date is kept as the given Date object and is not copied.
	 */
	private Date mDateTime;
	private Integer mVenueId;

	public Float getLatitude()
	{
		return mLatitude;
	}

	public Float getLongitude()
	{
		return mLongitude;
	}

	public Integer getCategoryId()
	{
		return mCategoryId;
	}

	public Date getDateTime()
	{
		return mDateTime;
	}

	public Integer getOffset()
	{
		return mOffset;
	}

	public Integer getLimit()
	{
		return mLimit;
	}

	public Integer getRegionId()
	{
		return mRegionId;
	}

	public String getTagsFilterExpression()
	{
		return mTagsFilterExpression;
	}

	public WeightedContent.Type[] getContentTypes()
	{
		return mContentTypes;
	}

	public boolean isIncludeVenueRelatedOffers()
	{
		return mIncludeVenueRelatedOffers;
	}

	public boolean isIgnoreDailyTimeFilter()
	{
		return mIgnoreDailyTimeFilter;
	}

	public Integer getVenueId()
	{
		return mVenueId;
	}

	/**
	 * The Builder writes straight into one criteria instance that it creates up front, and as a
	 * nested class it can reach the private fields.
	 */
	public static class Builder
	{
		private final WeightedContentSearchCriteria mWeightedContentSearchCriteria;

		/**
		 * Each Builder makes exactly one criteria object, so use a new Builder for each search.
		 */
		public Builder()
		{
			mWeightedContentSearchCriteria = new WeightedContentSearchCriteria();
		}

		public Builder setLatitude(Float latitude)
		{
			mWeightedContentSearchCriteria.mLatitude = latitude;
			return this;
		}

		public Builder setLongitude(Float longitude)
		{
			mWeightedContentSearchCriteria.mLongitude = longitude;
			return this;
		}

		public Builder setCategoryId(Integer categoryId)
		{
			mWeightedContentSearchCriteria.mCategoryId = categoryId;
			return this;
		}

		public Builder setDateTime(Date dateTime)
		{
			mWeightedContentSearchCriteria.mDateTime = dateTime;
			return this;
		}

		public Builder setOffset(Integer offset)
		{
			mWeightedContentSearchCriteria.mOffset = offset;
			return this;
		}

		public Builder setLimit(Integer limit)
		{
			mWeightedContentSearchCriteria.mLimit = limit;
			return this;
		}

		public Builder setRegionId(Integer regionId)
		{
			mWeightedContentSearchCriteria.mRegionId = regionId;
			return this;
		}

		public Builder setTagsFilterExpression(String tagExpression)
		{
			mWeightedContentSearchCriteria.mTagsFilterExpression = tagExpression;
			return this;
		}

		/**
		 * Passing null returns the content-type filter to unset.
		 */
		public Builder setContentTypes(WeightedContent.Type[] contentTypes)
		{
			mWeightedContentSearchCriteria.mContentTypes = contentTypes;
			return this;
		}


		public Builder setIncludeVenueRelatedOffers(boolean includeVenueRelatedOffers)
		{
			mWeightedContentSearchCriteria.mIncludeVenueRelatedOffers = includeVenueRelatedOffers;
			return this;
		}

		public Builder setIgnoreDailyTimeFilter(boolean ignoreDailyTimeFilter)
		{
			mWeightedContentSearchCriteria.mIgnoreDailyTimeFilter = ignoreDailyTimeFilter;
			return this;
		}

		public Builder setVenueId(Integer venueId)
		{
			mWeightedContentSearchCriteria.mVenueId = venueId;
			return this;
		}

		/**
		 * Returns that same instance rather than a copy, so setters called after create still
		 * change the returned object, and calling create twice gives the same object.
		 */
		public WeightedContentSearchCriteria create()
		{
			return mWeightedContentSearchCriteria;
		}
	}
}
