/*
 * Holds the settings for path finding, rerouting and guidance: two distance thresholds in metres,
 * three on/off flags and a path finding mode. The fields are filled by Gson from JSON keys of the
 * same names. The nested instance creator gives Gson a prefilled object to start from, so keys
 * missing from the JSON keep its defaults. merge overlays the non-null fields of another instance
 * onto this one, and copy makes a new instance with the same field values. equals and hashCode
 * both cover all six fields.
 */
package com.brabevel.core.configuration;

import android.support.annotation.NonNull;

import com.google.gson.InstanceCreator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabevel.core.pathfinding.PathFindingMode;

import java.io.Serializable;
import java.lang.reflect.Type;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * {@link PathManagerConfiguration} holds the path finding, rerouting and guidance settings.
 */
public class PathManagerConfiguration implements Serializable {
    @Expose @SerializedName("rerouteThresholdInMetres") @NonNull private Float rerouteThresholdInMetres;
    @Expose @SerializedName("isSmartReroutingEnabled") @NonNull private Boolean isSmartReroutingEnabled;
    @Expose @SerializedName("arrivalThresholdInMetres") @NonNull private Float arrivalThresholdInMetres;
    @Expose @SerializedName("isVoiceGuidanceEnabled") @NonNull private Boolean isVoiceGuidanceEnabled;
    @Expose @SerializedName("isTurnByTurnDirectionsEnabled") @NonNull private Boolean isTurnByTurnDirectionsEnabled;
    /**
     * Uses the constant names of PathFindingMode when read from JSON, for example EXHIBITION in
     * the instance creator default.
     */
    @Expose @SerializedName("mode") @NonNull private PathFindingMode mode;

    /**
     * Returns the boxed value, so it is null when neither Gson nor the instance creator set it.
     */
    @NonNull
    public Float getArrivalThresholdInMetres() {
        return this.arrivalThresholdInMetres;
    }

    @NonNull
    public Boolean getSmartReroutingEnabled() {
        return this.isSmartReroutingEnabled;
    }

    @NonNull
    public Boolean getTurnByTurnDirectionsEnabled() {
        return isTurnByTurnDirectionsEnabled;
    }

    @NonNull
    public Boolean getVoiceGuidanceEnabled() {
        return isVoiceGuidanceEnabled;
    }

    @NonNull
    public PathFindingMode getMode() {
        return mode;
    }

    @NonNull
    public Float getRerouteThresholdInMetres() {
        return this.rerouteThresholdInMetres;
    }

    /**
     * Sets threshold distance, a pedestrian can deviate from its path before requesting re-routing.
     * @return {@link PathManagerConfiguration}
     */
    private PathManagerConfiguration withRerouteThresholdInMetres(Float rerouteThresholdInMetres) {
        // Returns this so that the instance creator can chain all six setters in one expression.
        this.rerouteThresholdInMetres = rerouteThresholdInMetres;
        return this;
    }

    /**
     * Private like every with-method here, so only code inside this class, such as the instance
     * creator, can set fields this way.
     */
    private PathManagerConfiguration withIsSmartReroutingEnabled(Boolean isSmartReroutingEnabled) {
        this.isSmartReroutingEnabled = isSmartReroutingEnabled;
        return this;
    }

    /**
     * Sets threshold distance to the path's final destination.
     * @param arrivalThresholdInMetres The desired arrival threshold in metres
     * @return {@link PathManagerConfiguration}
     */
    private PathManagerConfiguration withArrivalThresholdInMetres(Float arrivalThresholdInMetres) {
        this.arrivalThresholdInMetres = arrivalThresholdInMetres;
        return this;
    }

    private PathManagerConfiguration withIsVoiceGuidanceEnabled(Boolean isVoiceGuidanceEnabled) {
        this.isVoiceGuidanceEnabled = isVoiceGuidanceEnabled;
        return this;
    }

    private PathManagerConfiguration withIsTurnByTurnDirectionsEnabled(Boolean isTurnByTurnDirectionsEnabled) {
        this.isTurnByTurnDirectionsEnabled = isTurnByTurnDirectionsEnabled;
        return this;
    }

    private PathManagerConfiguration withMode(PathFindingMode mode) {
        this.mode = mode;
        return this;
    }

    @Override
    public String toString() {
        // Lists fields by reflection, so a field added later shows up in the output without
        // changing this method.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Appends the same six fields that equals compares, which keeps equal objects at equal
        // hash codes; a new field must be added to both methods.
        return new HashCodeBuilder()
                .append(this.arrivalThresholdInMetres)
                .append(this.isSmartReroutingEnabled)
                .append(this.isTurnByTurnDirectionsEnabled)
                .append(this.isVoiceGuidanceEnabled)
                .append(this.mode)
                .append(this.rerouteThresholdInMetres)
                .toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // instanceof is false for null, so equals(null) returns false here and never reaches the
        // cast.
        if (!(other instanceof PathManagerConfiguration)) return false;

        PathManagerConfiguration rhs = (PathManagerConfiguration) other;
        return new EqualsBuilder()
                .append(this.arrivalThresholdInMetres, rhs.arrivalThresholdInMetres)
                .append(this.isSmartReroutingEnabled, rhs.isSmartReroutingEnabled)
                .append(this.isTurnByTurnDirectionsEnabled, rhs.isTurnByTurnDirectionsEnabled)
                .append(this.isVoiceGuidanceEnabled, rhs.isVoiceGuidanceEnabled)
                .append(this.mode, rhs.mode)
                .append(this.rerouteThresholdInMetres, rhs.rerouteThresholdInMetres)
                .isEquals();
    }

    /**
     * Each field takes the argument's value only when that value is non-null, otherwise it keeps
     * its own. For example, if this has reroute 8.0 and mode EXHIBITION and the argument has
     * reroute null and mode set, reroute stays 8.0 and mode is replaced. A null argument throws
     * NullPointerException on the first read.
     */
    public void merge(PathManagerConfiguration pathManagerConfiguration){
        this.arrivalThresholdInMetres = (pathManagerConfiguration.arrivalThresholdInMetres != null) ? pathManagerConfiguration.arrivalThresholdInMetres : this.arrivalThresholdInMetres;
        this.isSmartReroutingEnabled = (pathManagerConfiguration.isSmartReroutingEnabled != null) ? pathManagerConfiguration.isSmartReroutingEnabled : this.isSmartReroutingEnabled;
        this.isTurnByTurnDirectionsEnabled = (pathManagerConfiguration.isTurnByTurnDirectionsEnabled != null) ? pathManagerConfiguration.isTurnByTurnDirectionsEnabled : this.isTurnByTurnDirectionsEnabled;
        this.isVoiceGuidanceEnabled = (pathManagerConfiguration.isVoiceGuidanceEnabled != null) ? pathManagerConfiguration.isVoiceGuidanceEnabled : this.isVoiceGuidanceEnabled;
        this.mode = (pathManagerConfiguration.mode != null) ? pathManagerConfiguration.mode : this.mode;
        this.rerouteThresholdInMetres = (pathManagerConfiguration.rerouteThresholdInMetres != null) ? pathManagerConfiguration.rerouteThresholdInMetres : this.rerouteThresholdInMetres;
    }

    /**
     * Makes a new instance with the same field values; this is enough because Float, Boolean and
     * enum values are immutable.
     */
    public PathManagerConfiguration copy() {
        // Uses the bare constructor, not the instance creator, which is fine because all six
        // fields are assigned just below.
        final PathManagerConfiguration pathManagerConfiguration = new PathManagerConfiguration();
        pathManagerConfiguration.arrivalThresholdInMetres = this.arrivalThresholdInMetres;
        pathManagerConfiguration.isSmartReroutingEnabled = this.isSmartReroutingEnabled;
        pathManagerConfiguration.isTurnByTurnDirectionsEnabled = this.isTurnByTurnDirectionsEnabled;
        pathManagerConfiguration.isVoiceGuidanceEnabled = this.isVoiceGuidanceEnabled;
        pathManagerConfiguration.mode = this.mode;
        pathManagerConfiguration.rerouteThresholdInMetres = this.rerouteThresholdInMetres;
        return pathManagerConfiguration;
    }

    /**
     * Gson calls createInstance to get the starting object and then writes only the keys present
     * in the JSON over it.
     */
    static class PathManagerConfigurationInstanceCreator implements InstanceCreator<PathManagerConfiguration> {
        @Override
        public PathManagerConfiguration createInstance(Type type) {
            // Defaults: arrival within 4 metres, reroute after 8 metres off the path, smart
            // rerouting on, voice and turn-by-turn guidance off, EXHIBITION mode.
            return new PathManagerConfiguration()
                    .withArrivalThresholdInMetres(4.0f)
                    .withIsSmartReroutingEnabled(true)
                    .withIsTurnByTurnDirectionsEnabled(false)
                    .withIsVoiceGuidanceEnabled(false)
                    .withMode(PathFindingMode.EXHIBITION)
                    .withRerouteThresholdInMetres(8.0f);
        }
    }
}
