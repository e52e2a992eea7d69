/*
 * Stand-in for the offers SDK's Advertisement (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.content.advertisement.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.braviria.sdk.content.BaseContent;
import co.braviria.sdk.util.ParcelableUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/** An advertisement (the app's promotions). */
public class Advertisement extends BaseContent implements Parcelable {

    @SerializedName("weighting")
    private Integer mWeight;

    @SerializedName("dateModified")
    private Date mDateModified;

    public Advertisement() {
    }

    protected Advertisement(Parcel in) {
        super(in);
        mWeight = ParcelableUtils.readInteger(in);
        mDateModified = ParcelableUtils.readDate(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelableUtils.write(dest, mWeight);
        ParcelableUtils.write(dest, mDateModified);
    }

    public static final Parcelable.Creator<Advertisement> CREATOR = new Parcelable.Creator<Advertisement>() {
        @Override
        public Advertisement createFromParcel(Parcel in) {
            return new Advertisement(in);
        }

        @Override
        public Advertisement[] newArray(int size) {
            return new Advertisement[size];
        }
    };

    @Override
    public Integer getWeight() {
        return mWeight;
    }

    @Override
    public void setWeight(Integer weight) {
        mWeight = weight;
    }

    public Date getDateModified() {
        return mDateModified;
    }
}
