/*
 * Holds the fields shared by every content type, mapped from JSON keys through Gson's
 * SerializedName annotations and carried across Android parcels. Subclasses supply the weight
 * accessors and call the Parcel constructor and writeToParcel, so the shared fields travel in one
 * fixed order. The image is kept only as a name: getImageUrl builds a sized URL from it through
 * UrlUtils, and setImageUrl reduces a full URL back to that name. The primitive ids default to
 * zero when missing from the JSON, while the boxed fields stay null.
 */
package co.braviria.sdk.content;

import android.os.Parcel;

import co.braviria.sdk.common.model.ImageFormat;
import co.braviria.sdk.content.venue.model.Venue;
import co.braviria.sdk.network.UrlUtils;
import co.braviria.sdk.util.ParcelableUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public abstract class BaseContent {

	/**
	 * Because this field is primitive, content whose JSON has no id reads as zero rather than
	 * null.
	 */
	@SerializedName("id")
	private int mId;

	@SerializedName("title")
	private String mTitle;
	
	@SerializedName("description")
	private String mDescription;
	
	@SerializedName("merchantId")
	private int mMerchantId;
	
	@SerializedName("contentUrl")
	private String mContentUrl;
	
	@SerializedName("startDate")
	private Date mStartDate;
	
	@SerializedName("endDate")
	private Date mEndDate;
	
	/**
	 * This is a boxed Integer, like the other optional fields below, so an absent daily time stays
	 * null instead of becoming zero.
	 */
	@SerializedName("dailyStartTime")
	private Integer mDailyStartTime;
	
	@SerializedName("dailyEndTime")
	private Integer mDailyEndTime;
	
	@SerializedName("daysOfWeek")
	private List<Integer> mDaysOfWeekAvailable;
	
	/**
	 * Only the image's name is stored here, not a full URL.
	 */
	@SerializedName("image")
	private String mImageName;

    @SerializedName("imageDescription")
    private String mImageDescription;

	@SerializedName("contentTagReferenceCodes")
	private List<String> mTags;

	@SerializedName("isActive")
	private Boolean mActive;

    @SerializedName("isAvailableAllStores")
    private Boolean mAvailableInAllVenues;

     /**
      * The Venue is a nested object, written to the parcel as a Parcelable with the flags given to
      * writeToParcel.
      */
     @SerializedName("closestVenue")
    private Venue mClosestVenue;

    @SerializedName("distanceToClosestVenue")
    private Float mDistanceToClosestVenue;

    @SerializedName("extendedData")
    private String mExtendedData;

    /**
     * No-argument constructor for subclasses and for Gson, which fills the annotated fields
     * directly.
     */
    protected BaseContent(){}

	/**
	 * Restores the fields from a parcel, in the order written by {@link #writeToParcel(Parcel, int)}.
	 */
	protected BaseContent(Parcel in) {
		// Each read must mirror the write at the same position in writeToParcel. Reading one field
		// out of order shifts every later value, so a new field has to be added at the same spot
		// in both methods.
		mId = in.readInt();
        mTitle = ParcelableUtils.readString(in);
        mDescription = ParcelableUtils.readString(in);
        mMerchantId = in.readInt();
        mContentUrl = ParcelableUtils.readString(in);
        mStartDate = ParcelableUtils.readDate(in);
		mEndDate = ParcelableUtils.readDate(in);
		mDailyStartTime = ParcelableUtils.readInteger(in);
		mDailyEndTime = ParcelableUtils.readInteger(in);
		mDaysOfWeekAvailable = ParcelableUtils.readIntegerList(in);
        mImageName = ParcelableUtils.readString(in);
        mImageDescription = ParcelableUtils.readString(in);
		mTags = ParcelableUtils.readStringList(in);
        mActive = ParcelableUtils.readBoolean(in);
        mAvailableInAllVenues = ParcelableUtils.readBoolean(in);
        mClosestVenue = ParcelableUtils.readParcelable(in, Venue.class);
        mDistanceToClosestVenue = ParcelableUtils.readFloat(in);
        mExtendedData = ParcelableUtils.readString(in);
    }

	/**
	 * Writes the shared fields in exactly the order the Parcel constructor reads them. Primitives
	 * go straight to the parcel, and the nullable and object fields go through ParcelableUtils.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mId);
        ParcelableUtils.write(dest, mTitle);
        ParcelableUtils.write(dest, mDescription);
        dest.writeInt(mMerchantId);
        ParcelableUtils.write(dest, mContentUrl);
        ParcelableUtils.write(dest, mStartDate);
        ParcelableUtils.write(dest, mEndDate);
        ParcelableUtils.write(dest, mDailyStartTime);
        ParcelableUtils.write(dest, mDailyEndTime);
        ParcelableUtils.writeIntegerList(dest, mDaysOfWeekAvailable);
        ParcelableUtils.write(dest, mImageName);
        ParcelableUtils.write(dest, mImageDescription);
        ParcelableUtils.writeStringList(dest, mTags);
        ParcelableUtils.write(dest, mActive);
        ParcelableUtils.write(dest, mAvailableInAllVenues);
        // flags are handed on so the nested Venue is written with the same parcel flags as its
        // container.
        ParcelableUtils.write(dest, mClosestVenue, flags);
        ParcelableUtils.write(dest, mDistanceToClosestVenue);
        ParcelableUtils.write(dest, mExtendedData);
    }

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public int getMerchantId() {
		return mMerchantId;
	}

	public void setMerchantId(int merchantId) {
		mMerchantId = merchantId;
	}

	public String getContentUrl() {
		return mContentUrl;
	}

	public void setContentUrl(String contentUrl) {
		mContentUrl = contentUrl;
	}

	public Date getStartDate() {
		return mStartDate;
	}

	public void setStartDate(Date startDate) {
		mStartDate = startDate;
	}

	public Date getEndDate() {
		return mEndDate;
	}

	public void setEndDate(Date endDate) {
		mEndDate = endDate;
	}

	public Integer getDailyStartTime() {
		return mDailyStartTime;
	}

	public void setDailyStartTime(Integer dailyStartTime) {
		mDailyStartTime = dailyStartTime;
	}

	public Integer getDailyEndTime() {
		return mDailyEndTime;
	}

	public void setDailyEndTime(Integer dailyEndTime) {
		mDailyEndTime = dailyEndTime;
	}

	public List<Integer> getDaysOfWeekAvailable() {
		return mDaysOfWeekAvailable;
	}

	public void setDaysOfWeekAvailable(List<Integer> daysOfWeekAvailable) {
		mDaysOfWeekAvailable = daysOfWeekAvailable;
	}

	public String getImageName() {
		return mImageName;
	}

    public void setImageName(String imageName) {
        mImageName = imageName;
    }

    public void setImageDescription(String imageDescription) {
        mImageDescription = imageDescription;
    }

    public String getImageDescription() {
        return mImageDescription;
    }

    /**
     * Builds the URL on demand from the stored name, so the same content can yield URLs for
     * several sizes and formats.
     */
    public String getImageUrl(Integer width, Integer height, ImageFormat imageFormat) {
        return UrlUtils.createImageUrl(mImageName, width, height, imageFormat);
    }

    /**
     * Keeps only the name extracted from the given URL, so a later getImageUrl rebuilds a URL from
     * that name rather than returning this exact string.
     */
    public void setImageUrl(String imageUrl) {
        mImageName = UrlUtils.extractImageNameFromUrl(imageUrl);
    }

	public List<String> getTags() {
		return mTags;
	}

	public void setTags(List<String> tags) {
		mTags = tags;
	}

	/**
	 * Weight is left to each subclass, which decides where it is stored and how it maps to JSON.
	 */
	public abstract Integer getWeight();

	public abstract void setWeight(Integer weight);

    /**
     * Returns the boxed value, so a caller that unboxes it into a boolean gets a
     * NullPointerException when the flag was absent.
     */
    public Boolean isActive() {
        return mActive;
    }

    public void setActive(Boolean isActive) {
        this.mActive = isActive;
    }

    public Boolean isAvailableInAllVenues() {
        return mAvailableInAllVenues;
    }

    public void setAvailableInAllVenues(Boolean availableInAllVenues) {
        mAvailableInAllVenues = availableInAllVenues;
    }

    public Venue getClosestVenue() {
        return mClosestVenue;
    }

    public void setClosestVenue(Venue closestVenue) {
        mClosestVenue = closestVenue;
    }

    public Float getDistanceToClosestVenue() {
        return mDistanceToClosestVenue;
    }

    public void setDistanceToClosestVenue(Float distanceToClosestVenue) {
        mDistanceToClosestVenue = distanceToClosestVenue;
    }

    public String getExtendedData() {
        return mExtendedData;
    }

    public void setExtendedData(String extendedData) {
        mExtendedData = extendedData;
    }

    @Override
	public String toString() {
		// Prints only id, title and description, each on its own line; the other fields are left
		// out.
		return String.format("id : %s \ntitle : %s \ndescription : %s \n", mId, mTitle, mDescription);
	}
}
