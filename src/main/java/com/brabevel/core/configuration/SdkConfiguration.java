/*
 * Holds the connection settings: a base URL, a list of UUID entries and a beacon brand name, all
 * read from JSON by Gson. The instance creator starts Gson from an empty base URL, a null list and
 * a default brand name, so a configuration without those keys fails isValid. merge overlays
 * non-null fields from another instance, and copy duplicates the references into a new instance.
 * equals and hashCode cover all three fields.
 */
package com.brabevel.core.configuration;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.InstanceCreator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class SdkConfiguration implements Serializable {
    protected static final String TAG = SdkConfiguration.class.getSimpleName();

    @Expose @SerializedName("baseUrl") @NonNull private String baseUrl;
    /**
     * Public and mutable, so code outside this class can replace or change the list without going
     * through merge.
     */
    @Expose @SerializedName("uuidList") public List<UuidWithIndex> uuidList = null;
    @Expose @SerializedName("beaconBrandName") @Nullable private String beaconBrandName;

    @NonNull
    public String getBaseUrl() {
        return baseUrl;
    }

    @NonNull
    public List<UuidWithIndex> getUuidList() {
        return uuidList;
    }

    @NonNull
    public String getBeaconBrandName() {
        return beaconBrandName;
    }

    private SdkConfiguration withBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    private SdkConfiguration withUuidList(List<UuidWithIndex> uuidList) {
        this.uuidList = uuidList;
        return this;
    }

    private SdkConfiguration withBeaconBrandName(String beaconBrandName) {
        this.beaconBrandName = beaconBrandName;
        return this;
    }

    public boolean isValid() {
        // Needs all three fields non-null and non-empty. Traced with the creator defaults: baseUrl
        // is "" and uuidList is null, so the result is false until merged or parsed values fill
        // both in.
        return (baseUrl != null) && (beaconBrandName != null) && (uuidList != null) && (baseUrl.length() > 0) && (beaconBrandName.length() > 0) && (uuidList.size() > 0);
    }

    @Override
    public String toString() {
        // Written by hand, unlike the reflection-based toString in the other configuration
        // classes, so a new field has to be added here explicitly.
        return "SdkConfiguration || Base Url (" + baseUrl  + ") | Beacon Brand Name (" + beaconBrandName  + ") | Uuid List (" + uuidList  + ")";
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(this.baseUrl)
                .append(this.uuidList)
                .append(this.beaconBrandName)
                .toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SdkConfiguration)) return false;

        SdkConfiguration rhs = (SdkConfiguration) other;
        // EqualsBuilder compares each field with equals, so two lists with equal elements in the
        // same order count as equal.
        return new EqualsBuilder()
                .append(this.baseUrl, rhs.baseUrl)
                .append(this.uuidList, rhs.uuidList)
                .append(this.beaconBrandName, rhs.beaconBrandName)
                .isEquals();
    }

    /**
     * Only null counts as missing. A non-null empty string or empty list in the argument still
     * replaces the current value and can make isValid return false.
     */
    public void merge(SdkConfiguration sdkConfiguration){
        this.baseUrl = (sdkConfiguration.baseUrl != null) ? sdkConfiguration.baseUrl : this.baseUrl;
        this.uuidList = (sdkConfiguration.uuidList != null) ? sdkConfiguration.uuidList : this.uuidList;
        this.beaconBrandName = (sdkConfiguration.beaconBrandName != null) ? sdkConfiguration.beaconBrandName : this.beaconBrandName;
    }

    public SdkConfiguration copy() {
        final SdkConfiguration sdkConfiguration = new SdkConfiguration();
        sdkConfiguration.baseUrl = this.baseUrl;
        // Assigns the same list object, so changes to the list through either instance show up in
        // both.
        sdkConfiguration.uuidList = this.uuidList;
        sdkConfiguration.beaconBrandName = this.beaconBrandName;
        return sdkConfiguration;
    }

    static class SdkConfigurationInstanceCreator implements InstanceCreator<SdkConfiguration> {
        @Override
        public SdkConfiguration createInstance(Type type) {
            // A null uuidList here makes getUuidList return null even though it is marked
            // @NonNull, until Gson or merge sets a list.
            return new SdkConfiguration()
                    .withBaseUrl("")
                    .withUuidList(null)
                    .withBeaconBrandName("kontakt");
        }
    }
}
