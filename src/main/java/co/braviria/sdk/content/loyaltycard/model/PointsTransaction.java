package co.braviria.sdk.content.loyaltycard.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.braviria.sdk.util.ParcelableUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Represents a points transaction applied to a Loyalty Card instance.
 * Used to get historical transactions of a Loyalty Card.
 */
public class PointsTransaction implements Parcelable
{
    /**
     * Each JSON key maps to a field by its SerializedName; the id getter and setter read
     * transactionId through mId.
     */
    @SerializedName("loyaltyCardId")     private int mLoyaltyCardId;
    @SerializedName("loyaltyCardInstance") private String mLoyaltyCardInstance;
    /**
     * The JSON date is turned into a Date by the Gson configuration, not in this class.
     */
    @SerializedName("dateRequested")     private Date mDateRequested;
    @SerializedName("pointsRequested")   private int mPointsRequested;
    /**
     * The allocated count is stored separately from the requested count, so the two values can
     * differ.
     */
    @SerializedName("pointsAllocated")   private int mPointsAllocated;
    @SerializedName("transactionId")     private String mId;

    protected PointsTransaction()
    {

    }

    /**
     * Reads in exactly the order writeToParcel writes: card id, instance, date, points requested,
     * points allocated, id.
     */
    protected PointsTransaction(final Parcel in)
    {
        mLoyaltyCardId = in.readInt();
        mLoyaltyCardInstance = ParcelableUtils.readString(in);
        // The date is read through ParcelableUtils, matching the helper used in writeToParcel, so
        // the date stays in the same format on both sides.
        mDateRequested = ParcelableUtils.readDate(in);
        mPointsRequested = in.readInt();
        mPointsAllocated = in.readInt();
        mId = ParcelableUtils.readString(in);
    }

    /**
     * Android requires this public static CREATOR field to rebuild PointsTransaction instances
     * from a parcel.
     */
    public static final Creator<PointsTransaction> CREATOR = new Creator<PointsTransaction>()
    {
        @Override
        public PointsTransaction createFromParcel(final Parcel in)
        {
            return new PointsTransaction(in);
        }

        @Override
        public PointsTransaction[] newArray(final int size)
        {
            return new PointsTransaction[size];
        }
    };

    @Override
    public int describeContents()
    {

        return 0;
    }

    /**
     * Any new field must be added here and in the Parcel constructor at the same position, or
     * unparcelling misreads every later field.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeInt(mLoyaltyCardId);
        ParcelableUtils.write(dest, mLoyaltyCardInstance);
        ParcelableUtils.write(dest, mDateRequested);
        dest.writeInt(mPointsRequested);
        dest.writeInt(mPointsAllocated);
        ParcelableUtils.write(dest, mId);
    }

    /**
     * Determines the transaction id.
     *
     * @return The id
     */
    public String getId()
    {
        return mId;
    }

    public void setId(String transactionId)
    {
        this.mId = transactionId;
    }

    /**
     * Determines the loyalty card id to which this entry relates to.
     *
     * @return The id of the loyalty card.
     */
    public int getLoyaltyCardId()
    {
        return mLoyaltyCardId;
    }

    public void setLoyaltyCardId(int loyaltyCardId) {
        this.mLoyaltyCardId = loyaltyCardId;
    }

    /**
     * Determines the loyalty card instance to which this entry relates to.
     *
     * @return The identifier of the loyalty card instance.
     */
    public String getLoyaltyCardInstance()
    {
        return mLoyaltyCardInstance;
    }

    public void setLoyaltyCardInstance(String loyaltyCardInstance)
    {
        this.mLoyaltyCardInstance = loyaltyCardInstance;
    }

    /**
     * Determines the date that the transaction was applied.
     *
     * @return The date.
     */
    public Date getDateRequested()
    {
        return mDateRequested;
    }

    public void setDateRequested(Date dateRequested)
    {
        this.mDateRequested = dateRequested;
    }

    /**
     * Determines the number of points specified in the request.
     *
     * @return The number of points.
     */
    public int getPointsRequested()
    {
        return mPointsRequested;
    }

    public void setPointsRequested(int pointsRequested)
    {
        this.mPointsRequested = pointsRequested;
    }

    /**
     * Determines how many points were allocated to the instance.
     *
     * @return The number of points.
     */
    public int getPointsAllocated()
    {
        return mPointsAllocated;
    }

    public void setPointsAllocated(int pointsAllocated)
    {
        this.mPointsAllocated = pointsAllocated;
    }

}
