/*
 * Holds four lists of favourited content (offers, venues, advertisements and merchants) that Gson
 * fills from the JSON keys named in the annotations, and lets them travel between Android
 * components as a Parcelable. The parcel constructor reads the lists back in the same order that
 * writeToParcel writes them, using ParcelableUtils for each list. The getters return the stored
 * lists themselves.
 */
package co.braviria.sdk.consumer.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.braviria.sdk.content.advertisement.model.Advertisement;
import co.braviria.sdk.content.merchant.model.Merchant;
import co.braviria.sdk.content.offer.model.Offer;
import co.braviria.sdk.content.venue.model.Venue;
import co.braviria.sdk.util.ParcelableUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavouriteContent implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances and arrays from a parcel; each instance goes
     * through the parcel constructor.
     */
    public static final Parcelable.Creator<FavouriteContent> CREATOR = new Parcelable.Creator<FavouriteContent>() {
        @Override
        public FavouriteContent createFromParcel(Parcel source) {
            return new FavouriteContent(source);
        }

        @Override
        public FavouriteContent[] newArray(int size) {
            return new FavouriteContent[size];
        }
    };

    @SerializedName("offers")
    private List<Offer> mOffers;

    @SerializedName("venues")
    private List<Venue> mVenues;

    @SerializedName("advertisements")
    private List<Advertisement> mAdvertisements;

    @SerializedName("merchants")
    private List<Merchant> mMerchants;

    /**
     * Every list stays null until deserialization sets it, so a key missing from the JSON leaves
     * that list null.
     */
    protected FavouriteContent() {
    }

    protected FavouriteContent(Parcel in) {
        // The read order must match writeToParcel exactly; swapping any two lines would read one
        // list's data as another type.
        mOffers = ParcelableUtils.readParcelableList(in, Offer.class);
        mVenues = ParcelableUtils.readParcelableList(in, Venue.class);
        mAdvertisements = ParcelableUtils.readParcelableList(in, Advertisement.class);
        mMerchants = ParcelableUtils.readParcelableList(in, Merchant.class);
    }

    @Override
    public int describeContents() {
        // 0 marks that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtils.writeParcelableList(dest, mOffers, flags);
        ParcelableUtils.writeParcelableList(dest, mVenues, flags);
        ParcelableUtils.writeParcelableList(dest, mAdvertisements, flags);
        ParcelableUtils.writeParcelableList(dest, mMerchants, flags);
    }

    /**
     * Get the offers
     */
    public List<Offer> getOffers() {
        return mOffers;
    }

    /**
     * Get the venue
     */
    public List<Venue> getVenue() {
        // Returns the whole venues list, even though the method name is singular.
        return mVenues;
    }

    /**
     * Get the advertisement
     */
    public List<Advertisement> getAdvertisement() {
        return mAdvertisements;
    }

    /**
     * Get the merchants
     */
    public List<Merchant> getMerchants() {
        return mMerchants;
    }
}
