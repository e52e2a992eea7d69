/*
 * Stand-in for the offers SDK's ExternalMerchant (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.content.merchant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A merchant as an external system knows it. */
public class ExternalMerchant implements Parcelable {

    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    public ExternalMerchant() {
    }

    protected ExternalMerchant(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
    }

    public static final Parcelable.Creator<ExternalMerchant> CREATOR = new Parcelable.Creator<ExternalMerchant>() {
        @Override
        public ExternalMerchant createFromParcel(Parcel in) {
            return new ExternalMerchant(in);
        }

        @Override
        public ExternalMerchant[] newArray(int size) {
            return new ExternalMerchant[size];
        }
    };
}
