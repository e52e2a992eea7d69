/*
 * Holds four queue and cache limits as a Gson-mapped value object, built like the location
 * settings. Its boxed fields are keyed by @SerializedName, and a nested InstanceCreator supplies
 * defaults that Gson writes JSON values over. merge overlays the non-null values of another
 * instance, and copy makes a new instance with the same values. equals and hashCode use all four
 * fields, and toString prints them in a fixed labelled format.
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

public class NetworkConfiguration implements Serializable {

    @Expose
    @SerializedName("lowerThreshold")
    @NonNull
    private Integer lowerThreshold;

    @Expose
    @SerializedName("networkQueueCycleIntervalInSeconds")
    @NonNull
    private Float networkQueueCycleIntervalInSeconds;

    @Expose
    @SerializedName("upperThreshold")
    @NonNull
    private Integer upperThreshold;

    @Expose
    @SerializedName("cachedDataLimit")
    @NonNull
    private Integer cachedDataLimit;


    /**
     * The result can be null on an instance that never got a value, and unboxing it to int or
     * float then throws NullPointerException.
     */
    @NonNull
    public Integer getLowerThreshold() {
        return lowerThreshold;
    }

    @NonNull
    public Float getNetworkQueueCycleIntervalInSeconds() {
        return networkQueueCycleIntervalInSeconds;
    }

    @NonNull
    public Integer getUpperThreshold() {
        return upperThreshold;
    }

    @NonNull
    public Integer getCachedDataLimit() {
        return cachedDataLimit;
    }


    /**
     * Private chained setters, called only from the nested creator. Each returns this.
     */
    private NetworkConfiguration withLowerThreshold(Integer lowerThreshold) {
        this.lowerThreshold = lowerThreshold;
        return this;
    }

    private NetworkConfiguration withNetworkQueueCycleIntervalInSeconds(Float networkQueueCycleIntervalInSeconds) {
        this.networkQueueCycleIntervalInSeconds = networkQueueCycleIntervalInSeconds;
        return this;
    }

    private NetworkConfiguration withUpperThreshold(Integer upperThreshold) {
        this.upperThreshold = upperThreshold;
        return this;
    }

    private NetworkConfiguration withCachedDataLimit(Integer cachedDataLimit) {
        this.cachedDataLimit = cachedDataLimit;
        return this;
    }


    /**
     * Returns the configuration's properties and their respective values
     *
     * @return Configuration's properties and values
     */
    @Override
    public String toString() {
        // Prints lower, upper, cycle, then cache, which differs from the field order. The defaults
        // give "NetworkConfiguration || Lower threshold (25) | Upper threshold (50) | Network
        // queue cycle (1.0) | Cached data limit (2000)". A null field prints as "null".
        return "NetworkConfiguration || " + "Lower threshold (" + lowerThreshold + ") | Upper threshold (" + upperThreshold + ") | Network queue cycle (" + networkQueueCycleIntervalInSeconds + ") | Cached data limit (" + cachedDataLimit + ")";
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so the two methods must change together.
        return new HashCodeBuilder().append(lowerThreshold).append(networkQueueCycleIntervalInSeconds).append(upperThreshold).append(cachedDataLimit).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof NetworkConfiguration)) {
            return false;
        }
        NetworkConfiguration rhs = ((NetworkConfiguration) other);
        // Compares with the boxed equals and counts two nulls as equal. Float.equals treats 0.0f
        // and -0.0f as different.
        return new EqualsBuilder().append(lowerThreshold, rhs.lowerThreshold).append(networkQueueCycleIntervalInSeconds, rhs.networkQueueCycleIntervalInSeconds).append(upperThreshold, rhs.upperThreshold).append(cachedDataLimit, rhs.cachedDataLimit).isEquals();
    }

    /**
     * Favours provided configuration for non-null fields
     *
     * @param networkConfiguration Configuration object applied on top of the current
     *                             configuration
     */
    public void merge(NetworkConfiguration networkConfiguration) {
        // Changes this object in place, and a null argument throws before any field changes.
        // Example: this holds lower 25 and upper 50, and the argument holds upper 80 with the rest
        // null. The result is lower 25, upper 80, and cycle and cache unchanged.
        this.lowerThreshold = (networkConfiguration.lowerThreshold != null) ? networkConfiguration.lowerThreshold : this.lowerThreshold;
        this.networkQueueCycleIntervalInSeconds = (networkConfiguration.networkQueueCycleIntervalInSeconds != null) ? networkConfiguration.networkQueueCycleIntervalInSeconds : this.networkQueueCycleIntervalInSeconds;
        this.upperThreshold = (networkConfiguration.upperThreshold != null) ? networkConfiguration.upperThreshold : this.upperThreshold;
        this.cachedDataLimit = (networkConfiguration.cachedDataLimit != null) ? networkConfiguration.cachedDataLimit : this.cachedDataLimit;
    }

    public NetworkConfiguration copy() {
        // The copy shares the immutable boxed values and can be merged without changing this
        // instance.
        NetworkConfiguration networkConfiguration = new NetworkConfiguration();
        networkConfiguration.lowerThreshold = this.lowerThreshold;
        networkConfiguration.networkQueueCycleIntervalInSeconds = this.networkQueueCycleIntervalInSeconds;
        networkConfiguration.upperThreshold = this.upperThreshold;
        networkConfiguration.cachedDataLimit = this.cachedDataLimit;
        return networkConfiguration;
    }


    static class NetworkConfigurationInstanceCreator implements InstanceCreator<NetworkConfiguration> {

        @Override
        public NetworkConfiguration createInstance(Type type) {
            // Defaults: lower 25, upper 50, cycle 1, cache 2000. JSON {"upperThreshold":80} yields
            // 25, 80, 1.0 and 2000. Call order does not matter, since each setter touches one
            // field.
            return new NetworkConfiguration().withLowerThreshold(25)
                    .withUpperThreshold(50)
                    .withNetworkQueueCycleIntervalInSeconds(1f)
                    .withCachedDataLimit(2000);
        }
    }

}
