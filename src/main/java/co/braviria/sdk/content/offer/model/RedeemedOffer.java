/*
 * Holds one redeemed offer as read from JSON, with each field bound to its JSON key through Gson's
 * @SerializedName, and lets it be passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order, because a Parcel
 * carries values by position and not by name. The image is stored only as a name;
 * getRedemptionImageUrl and setRedemptionImageUrl turn it into a URL and back through UrlUtils.
 * The remaining getters and setters read and assign fields directly.
 */
package co.braviria.sdk.content.offer.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.braviria.sdk.common.model.ImageFormat;
import co.braviria.sdk.network.UrlUtils;
import co.braviria.sdk.util.ParcelableUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * POJO class for parsing redeemed offer JSON data
 */
@SuppressWarnings("unused")
public class RedeemedOffer implements Parcelable {
    @SerializedName("id")
    private int mId;
    @SerializedName("offerId")
    private int mOfferId;
    /**
     * Bound to the JSON key offerInstanceUniqueId, the same key RedeemOfferRequest uses when it
     * sends an instance id in its body.
     */
    @SerializedName("offerInstanceUniqueId")
    private String mOfferInstanceId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("startDate")
    private Date mStartDate;
    @SerializedName("endDate")
    private Date mEndDate;
    @SerializedName("lastUpdatedAt")
    private Date mLastUpdateDate;
    @SerializedName("termsAndConditions")
    private String mTermsAndConditions;
    /**
     * Bound to the JSON key codeType but typed as the RedemptionType enum, so Gson has to match
     * the JSON value to one of that enum's constants.
     */
    @SerializedName("codeType")
    private RedemptionType mRedemptionType;
    @SerializedName("redemptionText")
    private String mRedemptionText;
    /**
     * Holds only the image name, not a full URL; getRedemptionImageUrl builds the URL from this
     * name each time it is called.
     */
    @SerializedName("redemptionImage")
    private String mRedemptionImageName;
    @SerializedName("redeemedAt")
    private Date mRedemptionDate;
    @SerializedName("redemptionTextExpiry")
    private Date mRedemptionExpiryDate;
    @SerializedName("merchantId")
    private int mMerchantId;
    @SerializedName("venueIds")
    private List<Integer> mVenueIds;
    @SerializedName("paymentProviderSuccessUrl")
    private String mPaymentProviderSuccessUrl;
    /**
     * Primitive flags keep their default of false when the JSON omits the key, because Gson only
     * assigns fields whose keys are present.
     */
    @SerializedName("isAGift")
    private boolean mGift;
    @SerializedName("giftId")
    private String mGiftId;
    @SerializedName("giftBatchId")
    private String mGiftBatchId;
    @SerializedName("giftedOnDate")
    private Date mGiftedDate;
    @SerializedName("burnt")
    private boolean mBurnt;
    @SerializedName("burntAt")
    private Date mBurnDate;
    @SerializedName("isReward")
    private boolean mReward;

    /**
     * The no-argument constructor gives Gson a way to create the object before it fills fields
     * from JSON; it is protected so only subclasses and the same package can call it directly.
     */
    protected RedeemedOffer() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. The three int fields use
     * Parcel.readInt directly, and every other field goes through a ParcelableUtils helper. If a
     * field is added, removed or moved on only one side, every later field is read from the wrong
     * position.
     */
    protected RedeemedOffer(Parcel in) {
        mId = in.readInt();
        mOfferId = in.readInt();
        mOfferInstanceId = ParcelableUtils.readString(in);
        mTitle = ParcelableUtils.readString(in);
        mDescription = ParcelableUtils.readString(in);
        mStartDate = ParcelableUtils.readDate(in);
        mEndDate = ParcelableUtils.readDate(in);
        mLastUpdateDate = ParcelableUtils.readDate(in);
        mTermsAndConditions = ParcelableUtils.readString(in);
        // The enum class is passed so the helper can rebuild a RedemptionType constant from what
        // writeToParcel stored.
        mRedemptionType = ParcelableUtils.readEnum(in, RedemptionType.class);
        mRedemptionText = ParcelableUtils.readString(in);
        mRedemptionImageName = ParcelableUtils.readString(in);
        mRedemptionDate = ParcelableUtils.readDate(in);
        mRedemptionExpiryDate = ParcelableUtils.readDate(in);
        mMerchantId = in.readInt();
        mVenueIds = ParcelableUtils.readIntegerList(in);
        mPaymentProviderSuccessUrl = ParcelableUtils.readString(in);
        // The booleans go through ParcelableUtils helpers, matching the write side, rather than
        // through a raw Parcel call.
        mGift = ParcelableUtils.readBoolean(in);
        mGiftId = ParcelableUtils.readString(in);
        mGiftBatchId = ParcelableUtils.readString(in);
        mGiftedDate = ParcelableUtils.readDate(in);
        mBurnt = ParcelableUtils.readBoolean(in);
        mBurnDate = ParcelableUtils.readDate(in);
        mReward = ParcelableUtils.readBoolean(in);
    }

    /**
     * Android finds this public static CREATOR field by name when it rebuilds RedeemedOffer
     * objects, or arrays of them, from a Parcel.
     */
    public static final Creator<RedeemedOffer> CREATOR = new Creator<RedeemedOffer>() {
        @Override
        public RedeemedOffer createFromParcel(Parcel in) {return new RedeemedOffer(in);}

        @Override
        public RedeemedOffer[] newArray(int size) {return new RedeemedOffer[size];}
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor expects. Any change here needs the
        // same change at the same position there.
        dest.writeInt(mId);
        dest.writeInt(mOfferId);
        ParcelableUtils.write(dest, mOfferInstanceId);
        ParcelableUtils.write(dest, mTitle);
        ParcelableUtils.write(dest, mDescription);
        ParcelableUtils.write(dest, mStartDate);
        ParcelableUtils.write(dest, mEndDate);
        ParcelableUtils.write(dest, mLastUpdateDate);
        ParcelableUtils.write(dest, mTermsAndConditions);
        ParcelableUtils.write(dest, mRedemptionType);
        ParcelableUtils.write(dest, mRedemptionText);
        ParcelableUtils.write(dest, mRedemptionImageName);
        ParcelableUtils.write(dest, mRedemptionDate);
        ParcelableUtils.write(dest, mRedemptionExpiryDate);
        dest.writeInt(mMerchantId);
        ParcelableUtils.writeIntegerList(dest, mVenueIds);
        ParcelableUtils.write(dest, mPaymentProviderSuccessUrl);
        ParcelableUtils.write(dest, mGift);
        ParcelableUtils.write(dest, mGiftId);
        ParcelableUtils.write(dest, mGiftBatchId);
        ParcelableUtils.write(dest, mGiftedDate);
        ParcelableUtils.write(dest, mBurnt);
        ParcelableUtils.write(dest, mBurnDate);
        ParcelableUtils.write(dest, mReward);
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getOfferId() {
        return mOfferId;
    }

    public void setOfferId(int offerId) {
        mOfferId = offerId;
    }

    public String getOfferInstanceId() {
        return mOfferInstanceId;
    }

    public void setOfferInstanceId(String offerInstanceId) {
        mOfferInstanceId = offerInstanceId;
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

    public Date getLastUpdateDate() {
        return mLastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        mLastUpdateDate = lastUpdateDate;
    }

    public String getTermsAndConditions() {
        return mTermsAndConditions;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        mTermsAndConditions = termsAndConditions;
    }

    public RedemptionType getRedemptionType() {
        return mRedemptionType;
    }

    public void setRedemptionType(RedemptionType redemptionType) {
        mRedemptionType = redemptionType;
    }

    public String getRedemptionText() {
        return mRedemptionText;
    }

    public void setRedemptionText(String redemptionText) {
        mRedemptionText = redemptionText;
    }

    public String getRedemptionImageName() {
        return mRedemptionImageName;
    }

    public void setRedemptionImageName(String redemptionImageName) {
        mRedemptionImageName = redemptionImageName;
    }

    /**
     * Delegates entirely to UrlUtils.createImageUrl, passing the stored name together with the
     * requested width, height and format.
     */
    public String getRedemptionImageUrl(Integer width, Integer height, ImageFormat imageFormat) {
        return UrlUtils.createImageUrl(mRedemptionImageName, width, height, imageFormat);
    }

    /**
     * Keeps only the name that UrlUtils extracts from the given URL. A later getRedemptionImageUrl
     * call builds a fresh URL from that name rather than returning the string passed in here.
     */
    public void setRedemptionImageUrl(String redemptionImageUrl) {
        mRedemptionImageName = UrlUtils.extractImageNameFromUrl(redemptionImageUrl);
    }

    public Date getRedemptionDate() {
        return mRedemptionDate;
    }

    public void setRedemptionDate(Date redemptionDate) {
        mRedemptionDate = redemptionDate;
    }

    public Date getRedemptionExpiryDate() {
        return mRedemptionExpiryDate;
    }

    public void setRedemptionExpiryDate(Date redemptionExpiryDate) {
        mRedemptionExpiryDate = redemptionExpiryDate;
    }

    public int getMerchantId() {
        return mMerchantId;
    }

    public void setMerchantId(int merchantId) {
        mMerchantId = merchantId;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this object;
     * setVenueIds likewise stores the caller's list as it is.
     */
    public List<Integer> getVenueIds() {
        return mVenueIds;
    }

    public void setVenueIds(List<Integer> venueIds) {
        mVenueIds = venueIds;
    }

    public String getPaymentProviderSuccessUrl() {
        return mPaymentProviderSuccessUrl;
    }

    public void setPaymentProviderSuccessUrl(String paymentProviderSuccessUrl) {
        mPaymentProviderSuccessUrl = paymentProviderSuccessUrl;
    }

    public boolean isGift() {
        return mGift;
    }

    public void setGift(boolean isGift) {
        mGift = isGift;
    }

    public String getGiftId() {
        return mGiftId;
    }

    public void setGiftId(String giftId) {
        mGiftId = giftId;
    }

    public String getGiftBatchId() {
        return mGiftBatchId;
    }

    public void setGiftBatchId(String giftBatchId) {
        mGiftBatchId = giftBatchId;
    }

    public Date getGiftedDate() {
        return mGiftedDate;
    }

    public void setGiftedDate(Date giftedDate) {
        mGiftedDate = giftedDate;
    }

    public boolean isBurnt() {
        return mBurnt;
    }

    public void setBurnt(boolean burnt) {
        mBurnt = burnt;
    }

    public Date getBurnDate() {
        return mBurnDate;
    }

    public void setBurnDate(Date burnDate) {
        mBurnDate = burnDate;
    }

    public boolean isReward() {
        return mReward;
    }

    public void setReward(boolean reward) {
        mReward = reward;
    }
}
