/*
 * Stand-in for the offers SDK's ServerConfiguration (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.configuration.model;

import co.braviria.sdk.consumer.EmailVerificationActivity;

import com.google.gson.annotations.SerializedName;

/**
 * The configuration the SDK downloads from its configuration server (and keeps in its
 * preferences): the endpoints of its servers, the image prefix, the beacon regions and the app's
 * extended data.
 */
public class ServerConfiguration {

    @SerializedName("activityApiUrl")
    private String mActivityApiUrl;

    @SerializedName("configurationApiUrl")
    private String mConfigurationApiUrl;

    @SerializedName("consumerApiUrl")
    private String mConsumerApiUrl;

    @SerializedName("locationApiUrl")
    private String mLocationApiUrl;

    @SerializedName("offerApiUrl")
    private String mOfferApiUrl;

    @SerializedName("advertisementApiUrl")
    private String mAdvertisementApiUrl;

    @SerializedName("beaconsApiUrl")
    private String mBeaconsApiUrl;

    @SerializedName("imageUrlPrefix")
    private String mImageUrlPrefix;

    @SerializedName("beaconRegions")
    private String mBeaconRegions;

    @SerializedName("extendedData")
    private String mExtendedData;

    @SerializedName("emailVerificationAddress")
    private String mEmailVerificationAddress;

    public String getActivityApiUrl() {
        return mActivityApiUrl;
    }

    public String getConfigurationApiUrl() {
        return mConfigurationApiUrl;
    }

    public String getConsumerApiUrl() {
        return mConsumerApiUrl;
    }

    public String getLocationApiUrl() {
        return mLocationApiUrl;
    }

    public String getOfferApiUrl() {
        return mOfferApiUrl;
    }

    public String getAdvertisementApiUrl() {
        return mAdvertisementApiUrl;
    }

    public String getBeaconsApiUrl() {
        return mBeaconsApiUrl;
    }

    public String getImageUrlPrefix() {
        return mImageUrlPrefix;
    }

    /** The beacon regions as a JSON list. */
    public String getBeaconRegions() {
        return mBeaconRegions;
    }

    public String getExtendedData() {
        return mExtendedData;
    }

    /** The address a verification mail for the action links to. */
    public String getEmailVerificationAddress(EmailVerificationActivity.Action action) {
        return mEmailVerificationAddress == null ? null
                : mEmailVerificationAddress + "?action=" + action;
    }
}
