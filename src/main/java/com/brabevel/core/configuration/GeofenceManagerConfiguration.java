/*
 * Holds the geofence settings as a Gson-mapped object: twelve exposed fields covering on/off
 * switches, popup and push texts for entering and leaving, a server path and a region timeout. The
 * public getters are read-only, and the fields change only through merge, copy or deserialization.
 * merge overlays the non-null values of another instance onto this one, and copy makes a
 * field-by-field duplicate. The nested InstanceCreator supplies a fully populated default object,
 * so Gson can start from defaults and overwrite only the keys present in the JSON.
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

/**
 * Implements Serializable, so every field type here (String, Boolean, Float) must stay
 * serializable for Java serialization of the whole object to work.
 */
public class GeofenceManagerConfiguration implements Serializable {

    @Expose
    @SerializedName("exitPopupMessage")
    @NonNull
    private String exitPopupMessage;

    @Expose
    @SerializedName("exitPushMessage")
    @NonNull
    private String exitPushMessage;

    /**
     * The getter for this field is getEnabled, not getIsEnabled, while the later boolean field
     * keeps the "getIs" prefix; callers must use these exact names.
     */
    @Expose
    @SerializedName("isEnabled")
    @NonNull
    private Boolean isEnabled;

    @Expose
    @SerializedName("notifyUrl")
    @NonNull
    private String notifyUrl;

    /**
     * Boxed Float, so it can be null and is skipped by merge when null; the default instance sets
     * it to 300.0f, and the unit is not stated in this code.
     */
    @Expose
    @SerializedName("regionTimeoutInterval")
    @NonNull
    private Float regionTimeoutInterval;

    @Expose
    @SerializedName("shouldNotifyEnterExit")
    @NonNull
    private Boolean shouldNotifyEnterExit;

    @Expose
    @SerializedName("shouldNotifyServer")
    @NonNull
    private Boolean shouldNotifyServer;

    @Expose
    @SerializedName("shouldNotifyWithPopupMessage")
    @NonNull
    private Boolean shouldNotifyWithPopupMessage;

    @Expose
    @SerializedName("shouldNotifyWithPushMessage")
    @NonNull
    private Boolean shouldNotifyWithPushMessage;

    @Expose
    @SerializedName("welcomePopupMessage")
    @NonNull
    private String welcomePopupMessage;

    @Expose
    @SerializedName("welcomePushMessage")
    @NonNull
    private String welcomePushMessage;

    @Expose
    @SerializedName("isAutomaticFacilitySwitchEnabled")
    @NonNull
    private Boolean isAutomaticFacilitySwitchEnabled;

    @NonNull
    public String getExitPopupMessage() {
        return exitPopupMessage;
    }
    @NonNull
    public String getExitPushMessage() {
        return exitPushMessage;
    }

    /**
     * Returns the boxed Boolean, so unboxing it in an if statement throws NullPointerException
     * when the field was never set.
     */
    @NonNull
    public Boolean getEnabled() {
        return isEnabled;
    }

    @NonNull
    public String getNotifyUrl() {
        return notifyUrl;
    }

    @NonNull
    public Float getRegionTimeoutInterval() {
        return regionTimeoutInterval;
    }

    @NonNull
    public Boolean getShouldNotifyEnterExit() {
        return shouldNotifyEnterExit;
    }

    @NonNull
    public Boolean getShouldNotifyServer() {
        return shouldNotifyServer;
    }
    @NonNull
    public Boolean getShouldNotifyWithPopupMessage() {
        return shouldNotifyWithPopupMessage;
    }
    @NonNull
    public Boolean getShouldNotifyWithPushMessage() {
        return shouldNotifyWithPushMessage;
    }
    @NonNull
    public String getWelcomePopupMessage() {
        return welcomePopupMessage;
    }
    @NonNull
    public String getWelcomePushMessage() {
        return welcomePushMessage;
    }
    @NonNull
    public Boolean getIsAutomaticFacilitySwitchEnabled() {
        return isAutomaticFacilitySwitchEnabled;
    }


    /**
     * The private with-methods mutate this instance and return it so that createInstance can chain
     * all twelve assignments in one expression; no other code shown calls them.
     */
    private GeofenceManagerConfiguration withExitPopupMessage(String exitPopupMessage) {
        this.exitPopupMessage = exitPopupMessage;
        return this;
    }
    private GeofenceManagerConfiguration withExitPushMessage(String exitPushMessage) {
        this.exitPushMessage = exitPushMessage;
        return this;
    }

    private GeofenceManagerConfiguration withIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
        return this;
    }

    private GeofenceManagerConfiguration withNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }

    private GeofenceManagerConfiguration withRegionTimeoutInterval(Float regionTimeoutInterval) {
        this.regionTimeoutInterval = regionTimeoutInterval;
        return this;
    }

    private GeofenceManagerConfiguration withShouldNotifyEnterExit(Boolean shouldNotifyEnterExit) {
        this.shouldNotifyEnterExit = shouldNotifyEnterExit;
        return this;
    }

    private GeofenceManagerConfiguration withShouldNotifyServer(Boolean shouldNotifyServer) {
        this.shouldNotifyServer = shouldNotifyServer;
        return this;
    }
    private GeofenceManagerConfiguration withShouldNotifyWithPopupMessage(Boolean shouldNotifyWithPopupMessage) {
        this.shouldNotifyWithPopupMessage = shouldNotifyWithPopupMessage;
        return this;
    }
    private GeofenceManagerConfiguration withShouldNotifyWithPushMessage(Boolean shouldNotifyWithPushMessage) {
        this.shouldNotifyWithPushMessage = shouldNotifyWithPushMessage;
        return this;
    }
    private GeofenceManagerConfiguration withWelcomePopupMessage(String welcomePopupMessage) {
        this.welcomePopupMessage = welcomePopupMessage;
        return this;
    }
    private GeofenceManagerConfiguration withWelcomePushMessage(String welcomePushMessage) {
        this.welcomePushMessage = welcomePushMessage;
        return this;
    }
    private GeofenceManagerConfiguration withIsAutomaticFacilitySwitchEnabled(Boolean isAutomaticFacilitySwitchEnabled) {
        this.isAutomaticFacilitySwitchEnabled = isAutomaticFacilitySwitchEnabled;
        return this;
    }

    /**
     * Prints only isEnabled, the four message texts, the timeout and the facility-switch flag;
     * notifyUrl and the four shouldNotify flags are left out, so two unequal instances can print
     * identically.
     */
    @Override
    public String toString() {
        return "GeofenceManagerConfiguration || isEnabled (" + isEnabled + ") | Exit popup message(" + exitPopupMessage
                + ") | Exit push message (" + exitPushMessage + ") | Region timeout interval (" + regionTimeoutInterval
                + ") | Welcome popup message (" + welcomePopupMessage + ") | Welcome push message (" + welcomePushMessage
                + ") | Is automatic facility switch enabled (" + isAutomaticFacilitySwitchEnabled + ")";
    }

    /**
     * Hashes the same twelve fields, in the same order, that equals compares, which keeps equal
     * objects giving equal hash codes; a new field must be added to both lists and to merge and
     * copy.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(exitPopupMessage)
                .append(exitPushMessage)
                .append(isEnabled)
                .append(notifyUrl)
                .append(regionTimeoutInterval)
                .append(shouldNotifyEnterExit)
                .append(shouldNotifyServer)
                .append(shouldNotifyWithPopupMessage)
                .append(shouldNotifyWithPushMessage)
                .append(welcomePopupMessage)
                .append(welcomePushMessage)
                .append(isAutomaticFacilitySwitchEnabled)
                .toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Fast path for comparing an instance with itself.
        if (other == this) {
            return true;
        }
        // Also rejects null, since instanceof is false for null.
        if (!(other instanceof GeofenceManagerConfiguration)) {
            return false;
        }
        GeofenceManagerConfiguration rhs = ((GeofenceManagerConfiguration) other);
        // EqualsBuilder compares each pair with equals and counts two nulls as equal, so two
        // freshly constructed instances with all fields null are equal.
        return new EqualsBuilder()
                .append(exitPopupMessage, rhs.exitPopupMessage)
                .append(exitPushMessage, rhs.exitPushMessage)
                .append(isEnabled, rhs.isEnabled)
                .append(notifyUrl, rhs.notifyUrl)
                .append(regionTimeoutInterval, rhs.regionTimeoutInterval)
                .append(shouldNotifyEnterExit, rhs.shouldNotifyEnterExit)
                .append(shouldNotifyServer, rhs.shouldNotifyServer)
                .append(shouldNotifyWithPopupMessage, rhs.shouldNotifyWithPopupMessage)
                .append(shouldNotifyWithPushMessage, rhs.shouldNotifyWithPushMessage)
                .append(welcomePopupMessage, rhs.welcomePopupMessage)
                .append(welcomePushMessage, rhs.welcomePushMessage)
                .append(isAutomaticFacilitySwitchEnabled, rhs.isAutomaticFacilitySwitchEnabled)
                .isEquals();
    }

    /**
     * Overlays onto this instance every field that is non-null in the argument and keeps the
     * current value where the argument's field is null. For example, if this has isEnabled true
     * and notifyUrl "/entryExit/save", and the argument has isEnabled false and notifyUrl null,
     * the result is isEnabled false with notifyUrl unchanged. A null argument throws
     * NullPointerException on the first field read, and at that point no field has been changed
     * yet.
     */
    public void merge(GeofenceManagerConfiguration geofenceManagerConfig) {
        // A null field in the argument can never clear a value already set here, so merge alone
        // cannot reset a field to null.
        exitPopupMessage = geofenceManagerConfig.exitPopupMessage != null ? geofenceManagerConfig.exitPopupMessage : exitPopupMessage;
        exitPushMessage = geofenceManagerConfig.exitPushMessage != null ? geofenceManagerConfig.exitPushMessage : exitPushMessage;
        isEnabled = geofenceManagerConfig.isEnabled != null ? geofenceManagerConfig.isEnabled : isEnabled;
        notifyUrl = geofenceManagerConfig.notifyUrl != null ? geofenceManagerConfig.notifyUrl : notifyUrl;
        regionTimeoutInterval = geofenceManagerConfig.regionTimeoutInterval != null ? geofenceManagerConfig.regionTimeoutInterval : regionTimeoutInterval;
        shouldNotifyEnterExit = geofenceManagerConfig.shouldNotifyEnterExit != null ? geofenceManagerConfig.shouldNotifyEnterExit : shouldNotifyEnterExit;
        shouldNotifyServer = geofenceManagerConfig.shouldNotifyServer != null ? geofenceManagerConfig.shouldNotifyServer : shouldNotifyServer;
        shouldNotifyWithPopupMessage = geofenceManagerConfig.shouldNotifyWithPopupMessage != null ? geofenceManagerConfig.shouldNotifyWithPopupMessage : shouldNotifyWithPopupMessage;
        shouldNotifyWithPushMessage = geofenceManagerConfig.shouldNotifyWithPushMessage != null ? geofenceManagerConfig.shouldNotifyWithPushMessage : shouldNotifyWithPushMessage;
        welcomePopupMessage = geofenceManagerConfig.welcomePopupMessage != null ? geofenceManagerConfig.welcomePopupMessage : welcomePopupMessage;
        welcomePushMessage = geofenceManagerConfig.welcomePushMessage != null ? geofenceManagerConfig.welcomePushMessage : welcomePushMessage;
        isAutomaticFacilitySwitchEnabled = geofenceManagerConfig.isAutomaticFacilitySwitchEnabled != null ? geofenceManagerConfig.isAutomaticFacilitySwitchEnabled : isAutomaticFacilitySwitchEnabled;

    }

    /**
     * Builds a new instance and assigns each field directly, bypassing the with-methods. All field
     * types are immutable boxed values or Strings, so sharing the references leaves the copy
     * independent of later merge calls on the original.
     */
    public GeofenceManagerConfiguration copy() {
        GeofenceManagerConfiguration geofenceManagerConfiguration = new GeofenceManagerConfiguration();
        geofenceManagerConfiguration.exitPopupMessage = this.exitPopupMessage;
        geofenceManagerConfiguration.exitPushMessage = this.exitPushMessage;
        geofenceManagerConfiguration.isEnabled = this.isEnabled;
        geofenceManagerConfiguration.notifyUrl = this.notifyUrl;
        geofenceManagerConfiguration.regionTimeoutInterval = this.regionTimeoutInterval;
        geofenceManagerConfiguration.shouldNotifyEnterExit = this.shouldNotifyEnterExit;
        geofenceManagerConfiguration.shouldNotifyServer = this.shouldNotifyServer;
        geofenceManagerConfiguration.shouldNotifyWithPopupMessage = this.shouldNotifyWithPopupMessage;
        geofenceManagerConfiguration.shouldNotifyWithPushMessage = this.shouldNotifyWithPushMessage;
        geofenceManagerConfiguration.welcomePopupMessage = this.welcomePopupMessage;
        geofenceManagerConfiguration.welcomePushMessage = this.welcomePushMessage;
        geofenceManagerConfiguration.isAutomaticFacilitySwitchEnabled = this.isAutomaticFacilitySwitchEnabled;
        return geofenceManagerConfiguration;
    }

    /**
     * Gson calls createInstance when it needs a new object of this type, but only if this creator
     * is registered with a GsonBuilder. It then assigns only the fields whose keys appear in the
     * JSON, so absent keys keep the defaults set below.
     */
    static class GeofenceManagerConfigurationInstanceCreator implements InstanceCreator<GeofenceManagerConfiguration> {

        @Override
        public GeofenceManagerConfiguration createInstance(Type type) {
            // Defaults: enabled, "Welcome"/"Goodbye" texts for both popup and push, path
            // "/entryExit/save", timeout 300.0f, enter/exit and push notifications on, server and
            // popup notifications off, automatic facility switch on. The Type argument is ignored,
            // so every call returns the same defaults.
            return new GeofenceManagerConfiguration()
                    .withExitPopupMessage("Goodbye")
                    .withExitPushMessage("Goodbye")
                    .withIsEnabled(true)
                    .withNotifyUrl("/entryExit/save")
                    .withRegionTimeoutInterval(300.0f)
                    .withShouldNotifyEnterExit(true)
                    .withShouldNotifyServer(false)
                    .withShouldNotifyWithPopupMessage(false)
                    .withShouldNotifyWithPushMessage(true)
                    .withWelcomePopupMessage("Welcome")
                    .withWelcomePushMessage("Welcome")
                    .withIsAutomaticFacilitySwitchEnabled(true);
        }
    }

}
