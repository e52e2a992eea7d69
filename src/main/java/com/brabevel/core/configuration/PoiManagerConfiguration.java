/*
 * Holds the point of interest settings: a flag for showing portals as points of interest and an
 * optional distance threshold in metres for trigger checks. Both fields are read from JSON by
 * Gson. The nested instance creator supplies the defaults false and 5 metres, so keys missing from
 * the JSON keep those values. merge overlays non-null fields from another instance, and copy
 * duplicates both fields into a new instance.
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

public class PoiManagerConfiguration implements Serializable {
    @Expose @SerializedName("shouldShowPortalsAsPois") @NonNull private Boolean shouldShowPortalsAsPois;
    @Expose @SerializedName("distanceThresholdForTriggerCheckInMetres") private Integer distanceThresholdForTriggerCheckInMetres;

    public Integer getDistanceThresholdForTriggerCheckInMetres() {
        return distanceThresholdForTriggerCheckInMetres;
    }

    @NonNull
    public Boolean getShouldShowPortalsAsPois() {
        return this.shouldShowPortalsAsPois;
    }

    /**
     * Sets whether portals should be shown as pois.
     * @return {@link PoiManagerConfiguration}
     */
    private PoiManagerConfiguration withShouldShowPortalsAsPois(Boolean shouldShowPortalsAsPois) {
        this.shouldShowPortalsAsPois = shouldShowPortalsAsPois;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return new HashCodeBuilder()
                .append(this.shouldShowPortalsAsPois)
                .append(distanceThresholdForTriggerCheckInMetres)
                .toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PoiManagerConfiguration)) return false;

        PoiManagerConfiguration rhs = (PoiManagerConfiguration) other;
        return new EqualsBuilder()
                .append(this.shouldShowPortalsAsPois, rhs.shouldShowPortalsAsPois)
                .append(distanceThresholdForTriggerCheckInMetres, rhs.distanceThresholdForTriggerCheckInMetres)
                .isEquals();
    }

    /**
     * Replaces a field only when the argument's value is non-null. For example, a threshold of 10
     * in the argument overrides this one's 5, while a null threshold leaves 5 in place.
     */
    public void merge(PoiManagerConfiguration poiManagerConfiguration){
        this.shouldShowPortalsAsPois = (poiManagerConfiguration.shouldShowPortalsAsPois != null) ? poiManagerConfiguration.shouldShowPortalsAsPois : this.shouldShowPortalsAsPois;
        this.distanceThresholdForTriggerCheckInMetres = (poiManagerConfiguration.distanceThresholdForTriggerCheckInMetres != null) ? poiManagerConfiguration.distanceThresholdForTriggerCheckInMetres : this.distanceThresholdForTriggerCheckInMetres;
    }

    /**
     * Both fields are immutable boxed values, so copying the references gives an independent
     * instance.
     */
    public PoiManagerConfiguration copy() {
        final PoiManagerConfiguration poiManagerConfiguration = new PoiManagerConfiguration();
        poiManagerConfiguration.shouldShowPortalsAsPois = this.shouldShowPortalsAsPois;
        poiManagerConfiguration.distanceThresholdForTriggerCheckInMetres = this.distanceThresholdForTriggerCheckInMetres;
        return poiManagerConfiguration;
    }

    static class PoiManagerConfigurationInstanceCreator implements InstanceCreator<PoiManagerConfiguration> {
        @Override
        public PoiManagerConfiguration createInstance(Type type) {
            // Assigns the private fields directly instead of chaining, because there is no
            // with-method for the threshold.
            PoiManagerConfiguration poiManagerConfiguration = new PoiManagerConfiguration();
            poiManagerConfiguration.shouldShowPortalsAsPois = false;
            poiManagerConfiguration.distanceThresholdForTriggerCheckInMetres = 5;
            return poiManagerConfiguration;
        }
    }
}
