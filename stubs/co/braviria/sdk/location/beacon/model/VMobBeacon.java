/*
 * Stand-in for the offers SDK's VMobBeacon (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.location.beacon.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** A beacon as the scanner saw it: its ids and its distance in metres. */
public class VMobBeacon implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    private final String mUuid;
    private final int mMajor;
    private final int mMinor;
    private final double mDistance;

    public VMobBeacon(String uuid, int major, int minor, double distance) {
        mUuid = uuid;
        mMajor = major;
        mMinor = minor;
        mDistance = distance;
    }

    protected VMobBeacon(Parcel in) {
        this(in.readString(), in.readInt(), in.readInt(), in.readDouble());
    }

    public String getUuid() {
        return mUuid;
    }

    public int getMajor() {
        return mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    public double getDistance() {
        return mDistance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUuid);
        dest.writeInt(mMajor);
        dest.writeInt(mMinor);
        dest.writeDouble(mDistance);
    }

    public static final Parcelable.Creator<VMobBeacon> CREATOR = new Parcelable.Creator<VMobBeacon>() {
        @Override
        public VMobBeacon createFromParcel(Parcel in) {
            return new VMobBeacon(in);
        }

        @Override
        public VMobBeacon[] newArray(int size) {
            return new VMobBeacon[size];
        }
    };

    @Override
    public String toString() {
        return mUuid + "," + mMajor + "," + mMinor + "," + mDistance;
    }
}
