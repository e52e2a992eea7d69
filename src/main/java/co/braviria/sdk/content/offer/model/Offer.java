/*
 * Models one offer as it comes from the service's JSON and as it moves between Android components.
 * Gson fills the private fields by the keys given in @SerializedName. The Parcel constructor and
 * writeToParcel move the same fields, after the BaseContent part, through ParcelableUtils in one
 * fixed order that both sides must share. Accessors read and write fields directly, except that
 * the alternative image is kept as a bare name and turned into a URL by UrlUtils on request. The
 * nested Field enum lists JSON keys a caller can ask the search service to return, and joins them
 * into one comma-separated string.
 */
package co.braviria.sdk.content.offer.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.braviria.sdk.common.model.ImageFormat;
import co.braviria.sdk.content.BaseContent;
import co.braviria.sdk.network.UrlUtils;
import co.braviria.sdk.util.ParcelableUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Offer extends BaseContent implements Parcelable {

    @SerializedName("offerInstanceUniqueId")
    private String mInstanceId;
    @SerializedName("imageAlt")
    private String mImageAltName;
    @SerializedName("imageAltDescription")
    private String mImageAltDescription;
    @SerializedName("isMerchantFavourite")
    private boolean mFavourite;
    @SerializedName("lastUpdatedAt")
    private Date mLastUpdateDate;
    @SerializedName("categoryId")
    private int mCategoryId;
    @SerializedName("categoryName")
    private String mCategoryName;
    /**
     * Filled from the JSON key sortOrder and exposed as getPosition/setPosition;
     * Field.POSITION_IN_LIST names the same key.
     */
    @SerializedName("sortOrder")
    private int mPosition;
    @SerializedName("isPremiumPlacement")
    private boolean mPremiumPlacement;
    @SerializedName("paymentType")
    private PaymentType mPaymentType;
    @SerializedName("paymentAmount")
    private double mPaymentAmount;
    @SerializedName("paymentTaxRate")
    private double mPaymentTaxRate;
    /**
     * Filled from the JSON key codeType, which is also the key behind Field.REDEMPTION_TYPE.
     */
    @SerializedName("codeType")
    private RedemptionType mRedemptionType;
    @SerializedName("redemptionCount")
    private int mRedemptionCount;
    @SerializedName("lastRedeemedAt")
    private Date mLastRedemptionDate;
    @SerializedName("burntCount")
    private int mBurntCount;
    @SerializedName("lastBurntAt")
    private Date mLastBurnDate;
    /**
     * Boxed, so it stays null when the key is missing from the JSON, whereas the int counters
     * above fall back to 0 in that case.
     */
    @SerializedName("weighting")
    private Integer mWeight;
    @SerializedName("isGiftable")
    private boolean mGiftable;
    @SerializedName("isAGift")
    private boolean mGift;
    @SerializedName("giftedBy")
    private String mGiftSender;
    @SerializedName("giftedCopy")
    private String mGiftMessage;
    @SerializedName("giftId")
    private String mGiftId;
    @SerializedName("giftBatchId")
    private String mGiftBatchId;
    @SerializedName("giftedOnDate")
    private Date mGiftedDate;
    @SerializedName("termsAndConditions")
    private String mTermsAndConditions;
    /**
     * These three are boxed and may be null when the JSON omits them, so callers that unbox
     * isReward, isRespawning or getRespawnDaysNumber into a primitive get a NullPointerException.
     */
    @SerializedName("isReward")
    private Boolean mReward;
    @SerializedName("isRespawningOffer")
    private Boolean mRespawning;
    @SerializedName("respawnsInDays")
    private Integer mRespawnDaysNumber;
    
    /**
     * Both venue lists stay null when their keys are absent.
     */
    @SerializedName("venueIds")
    private List<Integer> mVenueIds;
    @SerializedName("venueExternalIds")
    private List<String> mVenueExternalIds;

    /**
     * Leaves every field at its Java default until Gson or the setters fill it.
     */
    protected Offer() {
        // Empty constructor
    }

    /**
     * Must read in exactly the order writeToParcel writes: BaseContent's fields first through
     * super(in), then each offer field in turn. Adding, removing or reordering a field on one side
     * only makes every later read land on the wrong bytes.
     */
    protected Offer(Parcel in) {
        super(in);

        // Read offer fields
        mInstanceId = ParcelableUtils.readString(in);
        mImageAltName = ParcelableUtils.readString(in);
        mImageAltDescription = ParcelableUtils.readString(in);
        mFavourite = ParcelableUtils.readBoolean(in);
        mLastUpdateDate = ParcelableUtils.readDate(in);
        // Primitive numbers use Parcel's own readInt/readDouble while object-valued fields go
        // through ParcelableUtils; each read must use the counterpart of the write used for that
        // field in writeToParcel.
        mCategoryId = in.readInt();
        mCategoryName = ParcelableUtils.readString(in);
        mPosition = in.readInt();
        mPremiumPlacement = ParcelableUtils.readBoolean(in);
        // The enum class is passed so the value comes back as a PaymentType; RedemptionType below
        // is read the same way.
        mPaymentType = ParcelableUtils.readEnum(in, PaymentType.class);
        mPaymentAmount = in.readDouble();
        mPaymentTaxRate = in.readDouble();
        mRedemptionType = ParcelableUtils.readEnum(in, RedemptionType.class);
        mRedemptionCount = in.readInt();
        mLastRedemptionDate = ParcelableUtils.readDate(in);
        mBurntCount = in.readInt();
        mLastBurnDate = ParcelableUtils.readDate(in);
        // Weight and respawn days are boxed Integers, so they use readInteger to match write(dest,
        // Integer) rather than in.readInt.
        mWeight = ParcelableUtils.readInteger(in);
        mGiftable = ParcelableUtils.readBoolean(in);
        mGift = ParcelableUtils.readBoolean(in);
        mGiftSender = ParcelableUtils.readString(in);
        mGiftMessage = ParcelableUtils.readString(in);
        mGiftId = ParcelableUtils.readString(in);
        mGiftBatchId = ParcelableUtils.readString(in);
        mGiftedDate = ParcelableUtils.readDate(in);
        mTermsAndConditions = ParcelableUtils.readString(in);
        mReward = ParcelableUtils.readBoolean(in);
        mRespawning = ParcelableUtils.readBoolean(in);
        mRespawnDaysNumber = ParcelableUtils.readInteger(in);
        // The venue lists are the last entries in the stream, mirroring writeIntegerList and
        // writeStringList at the end of writeToParcel.
        mVenueIds = ParcelableUtils.readIntegerList(in);
        mVenueExternalIds = ParcelableUtils.readStringList(in);
    }

    /**
     * Zero means the flattened offer holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first, which is why the Parcel constructor calls super(in) before
        // its own reads.
        super.writeToParcel(dest, flags);

        // Write offers fields
        ParcelableUtils.write(dest, mInstanceId);
        ParcelableUtils.write(dest, mImageAltName);
        ParcelableUtils.write(dest, mImageAltDescription);
        ParcelableUtils.write(dest, mFavourite);
        ParcelableUtils.write(dest, mLastUpdateDate);
        // The sequence in this method is the contract for Offer(Parcel); any new field must be
        // added at the same position in both.
        dest.writeInt(mCategoryId);
        ParcelableUtils.write(dest, mCategoryName);
        dest.writeInt(mPosition);
        ParcelableUtils.write(dest, mPremiumPlacement);
        ParcelableUtils.write(dest, mPaymentType);
        dest.writeDouble(mPaymentAmount);
        dest.writeDouble(mPaymentTaxRate);
        ParcelableUtils.write(dest, mRedemptionType);
        dest.writeInt(mRedemptionCount);
        ParcelableUtils.write(dest, mLastRedemptionDate);
        dest.writeInt(mBurntCount);
        ParcelableUtils.write(dest, mLastBurnDate);
        ParcelableUtils.write(dest, mWeight);
        ParcelableUtils.write(dest, mGiftable);
        ParcelableUtils.write(dest, mGift);
        ParcelableUtils.write(dest, mGiftSender);
        ParcelableUtils.write(dest, mGiftMessage);
        ParcelableUtils.write(dest, mGiftId);
        ParcelableUtils.write(dest, mGiftBatchId);
        ParcelableUtils.write(dest, mGiftedDate);
        ParcelableUtils.write(dest, mTermsAndConditions);
        ParcelableUtils.write(dest, mReward);
        ParcelableUtils.write(dest, mRespawning);
        ParcelableUtils.write(dest, mRespawnDaysNumber);
        ParcelableUtils.writeIntegerList(dest, mVenueIds);
        // Any field appended after this line must also be read after readStringList in the Parcel
        // constructor.
        ParcelableUtils.writeStringList(dest, mVenueExternalIds);
    }

    /**
     * Android finds this static field by name to rebuild Offer objects from a Parcel; newArray
     * supplies typed arrays when offers are unparcelled as an array.
     */
    public static final Parcelable.Creator<Offer> CREATOR = new Parcelable.Creator<Offer>() {

        @Override
        public Offer createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which reads the fields in writeToParcel's
            // order.
            return new Offer(in);
        }

        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }

    };

    public String getInstanceId() {
        return mInstanceId;
    }

    public void setInstanceId(String instanceId) {
        this.mInstanceId = instanceId;
    }

    public String getAlternativeImageName() {
        return mImageAltName;
    }

    public void setAlternativeImageName(String imageAltName) {
        this.mImageAltName = imageAltName;
    }

    public String getAlternativeImageDescription() {
        return mImageAltDescription;
    }

    public void setAlternativeImageDescription(String imageAltDescription) {
        this.mImageAltDescription = imageAltDescription;
    }

    /**
     * Gets the alternative image URL for the given size and format.
     *
     * @param scaledWidth  Scaled width of the image which will be returned.
     * @param scaledHeight Scaled height of the image which will be returned.
     * @param imageFormat  Image format of the image which will be returned.
     * @return the image URL.
     */
    public String getAlternativeImageUrl(Integer scaledWidth, Integer scaledHeight, ImageFormat imageFormat) {
        // Nothing is cached: each call builds a fresh URL from the stored bare name plus the
        // requested size and format, so one offer can yield URLs for several sizes.
        return UrlUtils.createImageUrl(mImageAltName, scaledWidth, scaledHeight, imageFormat);
    }

    public void setAlternativeImageUrl(String imageAltUrl) {
        // The URL itself is not kept; only what extractImageNameFromUrl returns is stored, in the
        // same field that setAlternativeImageName writes.
        this.mImageAltName = UrlUtils.extractImageNameFromUrl(imageAltUrl);
    }

    public boolean isFavourite() {
        return mFavourite;
    }

    public void setFavourite(boolean favourite) {
        this.mFavourite = favourite;
    }

    public Date getLastUpdateDate() {
        return mLastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.mLastUpdateDate = lastUpdateDate;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(int categoryId) {
        this.mCategoryId = categoryId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        this.mCategoryName = categoryName;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public boolean isPremiumPlacement() {
        return mPremiumPlacement;
    }

    public void setPremiumPlacement(boolean isPremiumPlacement) {
        this.mPremiumPlacement = isPremiumPlacement;
    }

    public PaymentType getPaymentType() {
        return mPaymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.mPaymentType = paymentType;
    }

    public double getPaymentAmount() {
        return mPaymentAmount;
    }

    public void setPaymentAmount(double paymentAmount) {
        this.mPaymentAmount = paymentAmount;
    }

    public double getPaymentTaxRate() {
        return mPaymentTaxRate;
    }

    public void setPaymentTaxRate(double paymentTaxRate) {
        this.mPaymentTaxRate = paymentTaxRate;
    }

    public RedemptionType getRedemptionType() {
        return mRedemptionType;
    }

    public void setRedemptionType(RedemptionType redemptionType) {
        this.mRedemptionType = redemptionType;
    }

    public int getRedemptionCount() {
        return mRedemptionCount;
    }

    public void setRedemptionCount(int redemptionCount) {
        this.mRedemptionCount = redemptionCount;
    }

    public Date getLastRedemptionDate() {
        return mLastRedemptionDate;
    }

    public void setLastRedemptionDate(Date lastRedemptionDate) {
        this.mLastRedemptionDate = lastRedemptionDate;
    }

    public int getBurntCount() {
        return mBurntCount;
    }

    public void setBurntCount(int burntCount) {
        this.mBurntCount = burntCount;
    }

    public Date getLastBurnDate() {
        return mLastBurnDate;
    }

    public void setLastBurnDate(Date lastBurnDate) {
        this.mLastBurnDate = lastBurnDate;
    }

    /**
     * Overrides BaseContent's accessor; the value may be null when the JSON had no weighting key.
     */
    @Override
    public Integer getWeight() {
        return mWeight;
    }

    @Override
    public void setWeight(Integer weight) {
        this.mWeight = weight;
    }

    public boolean isGiftable() {
        return mGiftable;
    }

    public void setGiftable(boolean isGiftable) {
        this.mGiftable = isGiftable;
    }

    public boolean isGift() {
        return mGift;
    }

    public void setGift(boolean isGift) {
        this.mGift = isGift;
    }

    public String getGiftSender() {
        return mGiftSender;
    }

    public void setGiftSender(String giftSender) {
        this.mGiftSender = giftSender;
    }

    public String getGiftMessage() {
        return mGiftMessage;
    }

    public void setGiftMessage(String giftMessage) {
        this.mGiftMessage = giftMessage;
    }

    public String getGiftId() {
        return mGiftId;
    }

    public void setGiftId(String giftId) {
        this.mGiftId = giftId;
    }

    public String getGiftBatchId() {
        return mGiftBatchId;
    }

    public void setGiftBatchId(String giftBatchId) {
        this.mGiftBatchId = giftBatchId;
    }

    public Date getGiftedDate() {
        return mGiftedDate;
    }

    public void setGiftedDate(Date giftedDate) {
        this.mGiftedDate = giftedDate;
    }
    
    public String getTermsAndConditions() {
        return mTermsAndConditions;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.mTermsAndConditions = termsAndConditions;
    }

    /**
     * Returns a Boolean that can be null, unlike isGift and isGiftable, which are primitive and
     * default to false.
     */
    public Boolean isReward() {
        return mReward;
    }

    public void setReward(Boolean isReward) {
        this.mReward = isReward;
    }

    public Boolean isRespawning() {
        return mRespawning;
    }

    public void setRespawning(Boolean isRespawning) {
        this.mRespawning = isRespawning;
    }

    /**
     * Null when the JSON has no respawnsInDays key.
     */
    public Integer getRespawnDaysNumber() {
        return mRespawnDaysNumber;
    }

    public void setRespawnDaysNumber(Integer respawnDaysNumber) {
        this.mRespawnDaysNumber = respawnDaysNumber;
    }

    public List<Integer> getVenueIds() {
        // Returns the stored list itself, so changes made by the caller show up in this offer; the
        // same holds for getVenueExternalIds.
        return mVenueIds;
    }

    public void setVenueIds(List<Integer> venueIds) {
        this.mVenueIds = venueIds;
    }
    
    public List<String> getVenueExternalIds() {
        return mVenueExternalIds;
    }

    public void setVenueExternalIds(List<String> venueExternalIds) {
        this.mVenueExternalIds = venueExternalIds;
    }

    /**
     * Fields that can be returned by the search service.
     */
    public enum Field {
        
        ID("id"),
        TITLE("title"),
        DESCRIPTION("description"),
        START_DATE("startDate"),
        END_DATE("endDate"),
        MERCHANT_ID("merchantId"),
        IMAGE("image"),
        IMAGE_DESCRIPTION("imageDescription"),
        ALTERNATIVE_IMAGE("imageAlt"),
        ALTERNATIVE_IMAGE_DESCRIPTION("imageAltDescription"),
        IS_FAVOURITE("isMerchantFavourite"),
        LAST_UPDATE_DATE("lastUpdatedAt"),
        REDEMPTION_TYPE("codeType"),
        REDEMPTION_COUNT("redemptionCount"),
        LAST_REDEMPTION_DATE("lastRedeemedAt"),
        BURNT_COUNT("burntCount"),
        LAST_BURN_DATE("lastBurntAt"),
        CATEGORY_ID("categoryId"),
        CATEGORY_NAME("categoryName"),
        POSITION_IN_LIST("sortOrder"),
        IS_PREMIUM_PLACEMENT("isPremiumPlacement"),
        PAYMENT_TYPE("paymentType"),
        PAYMENT_AMOUNT("paymentAmount"),
        PAYMENT_TAX_RATE("paymentTaxRate"),
        EXTENDED_DATA("extendedData"),
        WEIGHT("weighting"),
        DAILY_START_TIME("dailyStartTime"),
        DAILY_END_TIME("dailyEndTime"),
        DAYS_OF_WEEK_AVAILABLE("daysOfWeek"),
        IS_GIFTABLE("isGiftable"),
        IS_GIFT("isAGift"),
        GIFT_SENDER("giftedBy"),
        GIFTED_COPY("giftedCopy"),
        GIFTED_ID("giftId"),
        GIFT_BATCH_ID("giftBatchId"),
        GIFTED_DATE("giftedOnDate"),
        INSTANCE_ID("offerInstanceUniqueId"),
        IS_ACTIVE("isActive"),
        TERMS_AND_CONDITIONS("termsAndConditions"),
        IS_REWARD("isReward"),
        DISTANCE_TO_CLOSEST_VENUE("distanceToClosestVenue"),
        CLOSEST_VENUE("closestVenue"),
        IS_AVAILABLE_IN_ALL_VENUES("isAvailableAllStores"),
        VENUES_IDS("venueIds"),
        VENUES_EXTERNAL_IDS("venueExternalIds"),
        TAGS("contentTagReferenceCodes"),
        CONTENT_URL("contentUrl"),
        IS_RESPAWNING("isRespawningOffer"),
        RESPAWN_DAYS_NUM("respawnsInDays");
        
        private final String mSerializedName;
        
        Field(String serializedName) {
            mSerializedName = serializedName;
        }
        
        /**
         * Returns the JSON key rather than the constant name, so string building gives
         * offerInstanceUniqueId, not INSTANCE_ID.
         */
        @Override
        public String toString() {
            return mSerializedName;
        }
        
        /**
         * Returns null for a null or empty array, so a caller can leave the fields parameter out
         * entirely; otherwise it joins each field's key with commas.
         */
        public static String convertFieldsArrayToString(Field[] fields) {
            String prettyFields = null;
            
            if (fields != null && fields.length > 0) {
                StringBuilder fieldsBuilder = new StringBuilder();
                for (Field field : fields) {
                    // Every key is followed by a comma, including the last one.
                    fieldsBuilder.append(field.toString()).append(",");
                }
                // Drops the trailing comma, which is always present here because the array holds
                // at least one element; for {ID, TITLE}, "id,title," becomes "id,title".
                fieldsBuilder.deleteCharAt(fieldsBuilder.length() - 1);
                prettyFields = fieldsBuilder.toString();
            }
            
            return prettyFields;
        }
    }

}
