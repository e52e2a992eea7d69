/*
 * Holds a single on/off flag for push handling, read by Gson from the JSON key isEnabled. The
 * nested instance creator gives Gson a starting object with the flag set to true, so the setting
 * stays enabled when the key is absent. merge takes the other instance's flag only when it is
 * non-null, and copy duplicates it into a new instance.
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

/**
 * {@link PushManagerConfiguration} holds whether push handling is enabled.
 */
public class PushManagerConfiguration implements Serializable {
    @Expose @SerializedName("isEnabled") @NonNull private Boolean isEnabled;

    @NonNull
    public Boolean getEnabled() {
        // Returns the boxed Boolean, which is null on an instance built with the bare constructor
        // and never set.
        return this.isEnabled;
    }

    /**
     * Sets whether the push manager is enabled.
     * @return {@link PushManagerConfiguration}
     */
    private PushManagerConfiguration withIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(this.isEnabled)
                .toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PushManagerConfiguration)) return false;

        PushManagerConfiguration rhs = (PushManagerConfiguration) other;
        return new EqualsBuilder()
                .append(this.isEnabled, rhs.isEnabled)
                .isEquals();
    }

    public void merge(PushManagerConfiguration pushManagerConfiguration){
        // A null flag in the argument keeps the current value, so merging cannot clear the setting
        // back to null; a null argument itself throws NullPointerException.
        this.isEnabled = (pushManagerConfiguration.isEnabled != null) ? pushManagerConfiguration.isEnabled : this.isEnabled;
    }

    public PushManagerConfiguration copy() {
        final PushManagerConfiguration pushManagerConfiguration = new PushManagerConfiguration();
        pushManagerConfiguration.isEnabled = this.isEnabled;
        return pushManagerConfiguration;
    }

    static class PushManagerConfigurationInstanceCreator implements InstanceCreator<PushManagerConfiguration> {
        @Override
        public PushManagerConfiguration createInstance(Type type) {
            // Default is enabled, so a JSON payload without isEnabled leaves push handling on.
            return new PushManagerConfiguration()
                    .withIsEnabled(true);
        }
    }
}
