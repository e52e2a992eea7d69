/*
 * Holds the location-sharing settings as a Gson-mapped value object with thirteen boxed fields,
 * each tied to a JSON key by @SerializedName and read through a getter. The nested InstanceCreator
 * builds an instance with every field filled with a default, using private chained setters. When
 * that creator is registered, Gson writes the JSON values onto that instance, so keys absent from
 * the JSON keep their defaults. merge lays a second configuration over this one field by field and
 * keeps the current value wherever the other holds null. copy gives a separate instance to merge
 * into, and equals, hashCode and toString cover all thirteen fields.
 */
package com.brabevel.core.configuration;

import android.support.annotation.NonNull;

import com.google.gson.InstanceCreator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Type;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class LocationSharingConfiguration implements Serializable {

    @Expose
    @SerializedName("advertisementIntervalInSeconds")
    @NonNull
    private Float advertisementIntervalInSeconds;

    @Expose
    @SerializedName("positionUploadApi")
    @NonNull
    private String positionUploadApi;

    @Expose
    @SerializedName("offlineLocationSharingEnabled")
    @NonNull
    private Boolean offlineLocationSharingEnabled;

    /**
     * The JSON key keeps the "is" prefix, unlike the offline flag above, and the getter becomes
     * getIsOnlineLocationSharingEnabled.
     */
    @Expose
    @SerializedName("isOnlineLocationSharingEnabled")
    @NonNull
    private Boolean isOnlineLocationSharingEnabled;

    @Expose
    @SerializedName("onlineLocationPollFrequencyInSeconds")
    @NonNull
    private Float onlineLocationPollFrequencyInSeconds;

    @Expose
    @SerializedName("onlineLocationTimeoutInSeconds")
    @NonNull
    private Float onlineLocationTimeoutInSeconds;

    @Expose
    @SerializedName("onlinePositionDataApi")
    @NonNull
    private String onlinePositionDataApi;

    @Expose
    @SerializedName("positionSamplingRateInSeconds")
    @NonNull
    private Float positionSamplingRateInSeconds;

    @Expose
    @SerializedName("positionUploadIntervalSeconds")
    @NonNull
    private Float positionUploadIntervalSeconds;

    /**
     * The only Integer among these settings, so JSON for it must hold a whole number.
     */
    @Expose
    @SerializedName("positionUploadThreshold")
    @NonNull
    private Integer positionUploadThreshold;

    @Expose
    @SerializedName("seeOtherPeopleOfflineEnabled")
    @NonNull
    private Boolean seeOtherPeopleOfflineEnabled;

    @Expose
    @SerializedName("seeOtherPeopleOnlineEnabled")
    @NonNull
    private Boolean seeOtherPeopleOnlineEnabled;

    @Expose
    @SerializedName("seeOtherPeopleTimeoutInSeconds")
    @NonNull
    private Float seeOtherPeopleTimeoutInSeconds;


    /**
     * Getters return the stored reference as is, and it is null on an instance that never received
     * a value. Unboxing such a result into a primitive float, boolean or int throws
     * NullPointerException.
     */
    @NonNull
    public Float getAdvertisementIntervalInSeconds() {
        return advertisementIntervalInSeconds;
    }

    @NonNull
    public String getPositionUploadApi() {
        return positionUploadApi;
    }

    @NonNull
    public Boolean getOfflineLocationSharingEnabled() {
        return offlineLocationSharingEnabled;
    }

    @NonNull
    public Boolean getIsOnlineLocationSharingEnabled() {
        return isOnlineLocationSharingEnabled;
    }

    @NonNull
    public Float getOnlineLocationPollFrequencyInSeconds() {
        return onlineLocationPollFrequencyInSeconds;
    }

    @NonNull
    public Float getOnlineLocationTimeoutInSeconds() {
        return onlineLocationTimeoutInSeconds;
    }

    @NonNull
    public String getOnlinePositionDataApi() {
        return onlinePositionDataApi;
    }

    @NonNull
    public Float getPositionSamplingRateInSeconds() {
        return positionSamplingRateInSeconds;
    }

    @NonNull
    public Float getPositionUploadIntervalSeconds() {
        return positionUploadIntervalSeconds;
    }

    @NonNull
    public Integer getPositionUploadThreshold() {
        return positionUploadThreshold;
    }

    @NonNull
    public Boolean getSeeOtherPeopleOfflineEnabled() {
        return seeOtherPeopleOfflineEnabled;
    }

    @NonNull
    public Boolean getSeeOtherPeopleOnlineEnabled() {
        return seeOtherPeopleOnlineEnabled;
    }

    @NonNull
    public Float getSeeOtherPeopleTimeoutInSeconds() {
        return seeOtherPeopleTimeoutInSeconds;
    }


    /**
     * These setters are private and are reached from the nested creator, which as a nested class
     * may call private members of this class. Each returns this so the creator can chain all
     * thirteen calls in one expression.
     */
    private LocationSharingConfiguration withAdvertisementIntervalInSeconds(Float advertisementIntervalInSeconds) {
        this.advertisementIntervalInSeconds = advertisementIntervalInSeconds;
        return this;
    }

    /**
     * Assigns positionUploadApi, although the method and parameter say "url". The JSON key stays
     * positionUploadApi.
     */
    private LocationSharingConfiguration withLocationUploadUrl(String locationUploadUrl) {
        this.positionUploadApi = locationUploadUrl;
        return this;
    }

    private LocationSharingConfiguration withOfflineLocationSharingEnabled(Boolean offlineLocationSharingEnabled) {
        this.offlineLocationSharingEnabled = offlineLocationSharingEnabled;
        return this;
    }

    /**
     * Assigns isOnlineLocationSharingEnabled, the field whose name carries the "is" prefix.
     */
    private LocationSharingConfiguration withOnlineLocationSharingEnabled(Boolean onlineLocationSharingEnabled) {
        this.isOnlineLocationSharingEnabled = onlineLocationSharingEnabled;
        return this;
    }

    private LocationSharingConfiguration withOnlineLocationPollFrequencyInSeconds(Float onlineLocationPollFrequencyInSeconds) {
        this.onlineLocationPollFrequencyInSeconds = onlineLocationPollFrequencyInSeconds;
        return this;
    }

    private LocationSharingConfiguration withOnlineLocationTimeoutInSeconds(Float onlineLocationTimeoutInSeconds) {
        this.onlineLocationTimeoutInSeconds = onlineLocationTimeoutInSeconds;
        return this;
    }

    /**
     * Assigns onlinePositionDataApi under a "Url" method name. The JSON key stays
     * onlinePositionDataApi.
     */
    private LocationSharingConfiguration withOnlinePositionDataUrl(String onlinePositionDataUrl) {
        this.onlinePositionDataApi = onlinePositionDataUrl;
        return this;
    }

    private LocationSharingConfiguration withPositionSamplingRateInSeconds(Float positionSamplingRateInSeconds) {
        this.positionSamplingRateInSeconds = positionSamplingRateInSeconds;
        return this;
    }

    private LocationSharingConfiguration withPositionUploadIntervalSeconds(Float positionUploadIntervalSeconds) {
        this.positionUploadIntervalSeconds = positionUploadIntervalSeconds;
        return this;
    }

    private LocationSharingConfiguration withPositionUploadThreshold(Integer positionUploadThreshold) {
        this.positionUploadThreshold = positionUploadThreshold;
        return this;
    }

    private LocationSharingConfiguration withSeeOtherPeopleOfflineEnabled(Boolean seeOtherPeopleOfflineEnabled) {
        this.seeOtherPeopleOfflineEnabled = seeOtherPeopleOfflineEnabled;
        return this;
    }

    private LocationSharingConfiguration withSeeOtherPeopleOnlineEnabled(Boolean seeOtherPeopleOnlineEnabled) {
        this.seeOtherPeopleOnlineEnabled = seeOtherPeopleOnlineEnabled;
        return this;
    }

    private LocationSharingConfiguration withSeeOtherPeopleTimeoutInSeconds(Float seeOtherPeopleTimeoutInSeconds) {
        this.seeOtherPeopleTimeoutInSeconds = seeOtherPeopleTimeoutInSeconds;
        return this;
    }

    /**
     * Returns the configuration's properties and their respective values
     *
     * @return Configuration's properties and values
     */
    @Override
    public String toString() {
        // ToStringBuilder's default style prints the class name, an identity hash in hex and every
        // instance field found by reflection, for example
        // LocationSharingConfiguration@1b6d3586[advertisementIntervalInSeconds=2.0,...]. A field
        // added later appears without any change here.
        return ToStringBuilder.reflectionToString(this);
    }


    @Override
    public int hashCode() {
        // Uses the same thirteen fields as equals, so equal objects give equal hashes. A field
        // added to one method must be added to the other. Each value contributes its own hashCode,
        // and a null adds only the multiplier step.
        return new HashCodeBuilder().append(advertisementIntervalInSeconds).append(positionUploadApi).append(offlineLocationSharingEnabled).append(isOnlineLocationSharingEnabled).append(onlineLocationPollFrequencyInSeconds).append(onlineLocationTimeoutInSeconds).append(onlinePositionDataApi).append(positionSamplingRateInSeconds).append(positionUploadIntervalSeconds).append(positionUploadThreshold).append(seeOtherPeopleOfflineEnabled).append(seeOtherPeopleOnlineEnabled).append(seeOtherPeopleTimeoutInSeconds).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false instead of throwing.
        if (!(other instanceof LocationSharingConfiguration)) {
            return false;
        }
        LocationSharingConfiguration rhs = ((LocationSharingConfiguration) other);
        // EqualsBuilder compares each pair with the boxed type's equals and counts two nulls as
        // equal. Float.equals compares bit patterns, so 0.0f and -0.0f are unequal while NaN
        // equals NaN.
        return new EqualsBuilder().append(advertisementIntervalInSeconds, rhs.advertisementIntervalInSeconds).append(positionUploadApi, rhs.positionUploadApi).append(offlineLocationSharingEnabled, rhs.offlineLocationSharingEnabled).append(isOnlineLocationSharingEnabled, rhs.isOnlineLocationSharingEnabled).append(onlineLocationPollFrequencyInSeconds, rhs.onlineLocationPollFrequencyInSeconds).append(onlineLocationTimeoutInSeconds, rhs.onlineLocationTimeoutInSeconds).append(onlinePositionDataApi, rhs.onlinePositionDataApi).append(positionSamplingRateInSeconds, rhs.positionSamplingRateInSeconds).append(positionUploadIntervalSeconds, rhs.positionUploadIntervalSeconds).append(positionUploadThreshold, rhs.positionUploadThreshold).append(seeOtherPeopleOfflineEnabled, rhs.seeOtherPeopleOfflineEnabled).append(seeOtherPeopleOnlineEnabled, rhs.seeOtherPeopleOnlineEnabled).append(seeOtherPeopleTimeoutInSeconds, rhs.seeOtherPeopleTimeoutInSeconds).isEquals();
    }

    /**
     * Favours provided configuration for non-null fields
     *
     * @param locationSharingConfiguration Configuration object applied on top of the current
     *                                     configuration
     */
    public void merge(LocationSharingConfiguration locationSharingConfiguration) {
        // Changes this object in place and returns nothing. A null argument throws
        // NullPointerException here, before any field changes. Example: this holds threshold 10
        // and interval 2.0, and the argument holds threshold 20 and a null interval. Afterwards
        // threshold is 20 and interval stays 2.0. A null in the argument never clears a value.
        this.advertisementIntervalInSeconds = (locationSharingConfiguration.advertisementIntervalInSeconds != null) ? locationSharingConfiguration.advertisementIntervalInSeconds : this.advertisementIntervalInSeconds;
        this.positionUploadApi = (locationSharingConfiguration.positionUploadApi != null) ? locationSharingConfiguration.positionUploadApi : this.positionUploadApi;
        this.offlineLocationSharingEnabled = (locationSharingConfiguration.offlineLocationSharingEnabled != null) ? locationSharingConfiguration.offlineLocationSharingEnabled : this.offlineLocationSharingEnabled;
        this.isOnlineLocationSharingEnabled = (locationSharingConfiguration.isOnlineLocationSharingEnabled != null) ? locationSharingConfiguration.isOnlineLocationSharingEnabled : this.isOnlineLocationSharingEnabled;
        this.onlineLocationPollFrequencyInSeconds = (locationSharingConfiguration.onlineLocationPollFrequencyInSeconds != null) ? locationSharingConfiguration.onlineLocationPollFrequencyInSeconds : this.onlineLocationPollFrequencyInSeconds;
        this.onlineLocationTimeoutInSeconds = (locationSharingConfiguration.onlineLocationTimeoutInSeconds != null) ? locationSharingConfiguration.onlineLocationTimeoutInSeconds : this.onlineLocationTimeoutInSeconds;
        this.onlinePositionDataApi = (locationSharingConfiguration.onlinePositionDataApi != null) ? locationSharingConfiguration.onlinePositionDataApi : this.onlinePositionDataApi;
        this.positionSamplingRateInSeconds = (locationSharingConfiguration.positionSamplingRateInSeconds != null) ? locationSharingConfiguration.positionSamplingRateInSeconds : this.positionSamplingRateInSeconds;
        this.positionUploadIntervalSeconds = (locationSharingConfiguration.positionUploadIntervalSeconds != null) ? locationSharingConfiguration.positionUploadIntervalSeconds : this.positionUploadIntervalSeconds;
        this.positionUploadThreshold = (locationSharingConfiguration.positionUploadThreshold != null) ? locationSharingConfiguration.positionUploadThreshold : this.positionUploadThreshold;
        this.seeOtherPeopleOfflineEnabled = (locationSharingConfiguration.seeOtherPeopleOfflineEnabled != null) ? locationSharingConfiguration.seeOtherPeopleOfflineEnabled : this.seeOtherPeopleOfflineEnabled;
        this.seeOtherPeopleOnlineEnabled = (locationSharingConfiguration.seeOtherPeopleOnlineEnabled != null) ? locationSharingConfiguration.seeOtherPeopleOnlineEnabled : this.seeOtherPeopleOnlineEnabled;
        this.seeOtherPeopleTimeoutInSeconds = (locationSharingConfiguration.seeOtherPeopleTimeoutInSeconds != null) ? locationSharingConfiguration.seeOtherPeopleTimeoutInSeconds : this.seeOtherPeopleTimeoutInSeconds;
    }

    /**
     * The new instance shares the same field references. Float, String, Boolean and Integer are
     * immutable, so a later merge on either object replaces references and leaves the other
     * object's values as they were. Calling copy and then merge on the copy yields a layered
     * configuration while this one keeps its values.
     */
    public LocationSharingConfiguration copy() {
        // The no-arg constructor leaves every field null, so a field left out of the assignments
        // below would stay null in the copy. The list must name all thirteen fields.
        LocationSharingConfiguration locationSharingConfiguration = new LocationSharingConfiguration();
        locationSharingConfiguration.advertisementIntervalInSeconds = this.advertisementIntervalInSeconds;
        locationSharingConfiguration.positionUploadApi = this.positionUploadApi;
        locationSharingConfiguration.offlineLocationSharingEnabled = this.offlineLocationSharingEnabled;
        locationSharingConfiguration.isOnlineLocationSharingEnabled = this.isOnlineLocationSharingEnabled;
        locationSharingConfiguration.onlineLocationPollFrequencyInSeconds = this.onlineLocationPollFrequencyInSeconds;
        locationSharingConfiguration.onlineLocationTimeoutInSeconds = this.onlineLocationTimeoutInSeconds;
        locationSharingConfiguration.onlinePositionDataApi = this.onlinePositionDataApi;
        locationSharingConfiguration.positionSamplingRateInSeconds = this.positionSamplingRateInSeconds;
        locationSharingConfiguration.positionUploadIntervalSeconds = this.positionUploadIntervalSeconds;
        locationSharingConfiguration.positionUploadThreshold = this.positionUploadThreshold;
        locationSharingConfiguration.seeOtherPeopleOfflineEnabled = this.seeOtherPeopleOfflineEnabled;
        locationSharingConfiguration.seeOtherPeopleOnlineEnabled = this.seeOtherPeopleOnlineEnabled;
        locationSharingConfiguration.seeOtherPeopleTimeoutInSeconds = this.seeOtherPeopleTimeoutInSeconds;
        return locationSharingConfiguration;
    }


    /**
     * Gson calls createInstance for a new LocationSharingConfiguration only if this creator is
     * registered for the type. Each call returns a fresh object, so no two parsed configurations
     * share one instance. The Type argument is not read.
     */
    static class LocationSharingConfigurationInstanceCreator implements InstanceCreator<LocationSharingConfiguration> {


        @Override
        public LocationSharingConfiguration createInstance(Type type) {
            // Defaults: interval 2, upload path "/listener/saveList", offline sharing off, online
            // sharing on, poll 10, online timeout 300, data path
            // "/exportData/retrievePositionData", sampling 1, upload interval 10, threshold 10,
            // both see-other-people flags off, see-other-people timeout 60. For example, JSON
            // {"positionUploadThreshold":5} yields threshold 5 with every other value as listed.
            return new LocationSharingConfiguration().withAdvertisementIntervalInSeconds(2f)
                    .withLocationUploadUrl("/listener/saveList")
                    .withOfflineLocationSharingEnabled(false)
                    .withOnlineLocationSharingEnabled(true)
                    .withOnlineLocationPollFrequencyInSeconds(10.0f)
                    .withOnlineLocationTimeoutInSeconds(300f)
                    .withOnlinePositionDataUrl("/exportData/retrievePositionData")
                    .withPositionSamplingRateInSeconds(1.0f)
                    .withPositionUploadIntervalSeconds(10.0f)
                    .withPositionUploadThreshold(10)
                    .withSeeOtherPeopleOfflineEnabled(false)
                    .withSeeOtherPeopleOnlineEnabled(false)
                    .withSeeOtherPeopleTimeoutInSeconds(60f);
        }
    }

}
