/*
 * Stand-in for the offers SDK's VMobGeofence (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.location.geofence.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A geofence the SDK monitors: an id and a circle. */
public class VMobGeofence implements Parcelable {

    @SerializedName("id")
    private String mId;

    @SerializedName("latitude")
    private double mLatitude;

    @SerializedName("longitude")
    private double mLongitude;

    @SerializedName("radius")
    private float mRadius;

    protected VMobGeofence(Parcel in) {
        mId = in.readString();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mRadius = in.readFloat();
    }

    public String getId() {
        return mId;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeFloat(mRadius);
    }

    public static final Parcelable.Creator<VMobGeofence> CREATOR = new Parcelable.Creator<VMobGeofence>() {
        @Override
        public VMobGeofence createFromParcel(Parcel in) {
            return new VMobGeofence(in);
        }

        @Override
        public VMobGeofence[] newArray(int size) {
            return new VMobGeofence[size];
        }
    };

    @Override
    public String toString() {
        return mId;
    }
}
