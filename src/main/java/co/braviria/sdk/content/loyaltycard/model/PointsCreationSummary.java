/*
 * Holds a points-allocation summary that Gson fills from the JSON keys in the SerializedName
 * annotations and that passes between Android components as a Parcelable. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so both must change together when a
 * field is added.
 */
package co.braviria.sdk.content.loyaltycard.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.braviria.sdk.util.ParcelableUtils;

import com.google.gson.annotations.SerializedName;

/**
 *  Represents a summary of the points of request.
 *  Includes a summary of Loyalty Card instance points after the new points are added and
 *  details about what was done.
 */
public class PointsCreationSummary implements Parcelable
{
    @SerializedName("pointsBalance")     private int mPointsBalance;
    @SerializedName("pointsAllocated")   private int mPointsAllocated;
    @SerializedName("instanceId")        private String mLoyaltyCardInstanceId;
    @SerializedName("outcomeCode")       private int mOutcomeCode;
    @SerializedName("outcomeDescription") private String mOutcomeDescription;

    /**
     * The empty constructor lets Gson, or a subclass, create an instance before setting fields.
     */
    protected PointsCreationSummary()
    {

    }

    /**
     * The order is balance, allocated, instance id, outcome code, description; a mismatch with
     * writeToParcel would read one field's bytes as another.
     */
    protected PointsCreationSummary(final Parcel in)
    {
        mPointsBalance = in.readInt();
        mPointsAllocated = in.readInt();
        mLoyaltyCardInstanceId = ParcelableUtils.readString(in);
        mOutcomeCode = in.readInt();
        mOutcomeDescription = ParcelableUtils.readString(in);
    }

    /**
     * Android looks up this public static field by the exact name CREATOR to rebuild instances
     * from a Parcel.
     */
    public static final Creator<PointsCreationSummary> CREATOR = new Creator<PointsCreationSummary>()
    {
        @Override
        public PointsCreationSummary createFromParcel(final Parcel in)
        {
            return new PointsCreationSummary(in);
        }

        @Override
        public PointsCreationSummary[] newArray(final int size)
        {
            // Returns an array of nulls sized for the unmarshaller to fill.
            return new PointsCreationSummary[size];
        }
    };

    @Override
    public int describeContents()
    {

        // Zero because no field is a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeInt(mPointsBalance);
        dest.writeInt(mPointsAllocated);
        // Strings go through ParcelableUtils so they are read back by its matching readString.
        ParcelableUtils.write(dest, mLoyaltyCardInstanceId);
        dest.writeInt(mOutcomeCode);
        ParcelableUtils.write(dest, mOutcomeDescription);
    }

    public int getPointsBalance() {
        return mPointsBalance;
    }
    public void setPointsBalance(int pointsBalance) {
        this.mPointsBalance = pointsBalance;
    }

    public int getPointsAllocated() {
        return mPointsAllocated;
    }
    public void setPointsAllocated(int pointsAllocated) {
        this.mPointsAllocated = pointsAllocated;
    }

    public String getLoyaltyCardInstanceId() {
        return mLoyaltyCardInstanceId;
    }
    public void setLoyaltyCardInstanceId(String loyaltyCardInstanceId) {
        this.mLoyaltyCardInstanceId = loyaltyCardInstanceId;
    }

    public int getOutcomeCode() {
        return mOutcomeCode;
    }
    public void setOutcomeCode(int outcomeCode) {
        this.mOutcomeCode = outcomeCode;
    }

    public String getOutcomeDescription() {
        return mOutcomeDescription;
    }
    public void setOutcomeDescription(String outcomeDescription) {
        this.mOutcomeDescription = outcomeDescription;
    }
}
