/*
 * Holds user-account settings read from JSON by Gson: whether a password is required, plus five
 * endpoint paths. Only fields marked @Expose map to the JSON keys named in @SerializedName. The
 * nested instance creator builds a pre-filled object, so when it is registered with Gson, any key
 * missing from the JSON keeps its default. merge and update then overlay another instance's
 * non-null values onto this one, and copy produces a field-for-field duplicate.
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

public class UserManagerConfiguration implements Serializable {
  /**
   * Boxed Boolean, so null can mean "not set"; merge and update rely on that to keep the existing
   * value.
   */
  @SerializedName("isPasswordRequired")
  @Expose
  @NonNull
  private Boolean isPasswordRequired;

  /**
   * Returns the boxed value, which may be null on an instance built with the plain constructor and
   * never given a value; unboxing that null throws NullPointerException.
   */
  @NonNull
  public Boolean getPasswordRequired() {
    return isPasswordRequired;
  }

  @NonNull
  public String getLogoutUrl() {
    return logoutUrl;
  }

  @NonNull
  public String getRegisterDeviceForPushTokenUrl() {
    return registerDeviceForPushTokenUrl;
  }

  @NonNull
  public String getRegisterDeviceUrl() {
    return registerDeviceUrl;
  }

  @NonNull
  public String getRegisterUserForDeviceUrl() {
    return registerUserForDeviceUrl;
  }

  public @NonNull
  String getUnregisterDeviceForPushTokenUrl() {
    return unregisterDeviceForPushTokenUrl;
  }

  @SerializedName("logoutUrl")
  @Expose
  @NonNull
  private String logoutUrl;
  @SerializedName("registerDeviceForPushTokenUrl")
  @Expose
  @NonNull
  private String registerDeviceForPushTokenUrl;
  @SerializedName("registerDeviceUrl")
  @Expose
  @NonNull
  private String registerDeviceUrl;
  @SerializedName("registerUserForDeviceUrl")
  @Expose
  @NonNull
  private String registerUserForDeviceUrl;
  @SerializedName("unregisterDeviceForPushTokenUrl")
  @Expose
  @NonNull
  private String unregisterDeviceForPushTokenUrl;

  /**
   * The with setters are private and return this, so createInstance can chain all six assignments
   * in one expression.
   */
  private UserManagerConfiguration withIsPasswordRequired(Boolean isPasswordRequired) {
    this.isPasswordRequired = isPasswordRequired;
    return this;
  }

  private UserManagerConfiguration withLogoutUrl(String logoutUrl) {
    this.logoutUrl = logoutUrl;
    return this;
  }

  private UserManagerConfiguration withRegisterDeviceForPushTokenUrl(
      String registerDeviceForPushTokenUrl) {
    this.registerDeviceForPushTokenUrl = registerDeviceForPushTokenUrl;
    return this;
  }

  private UserManagerConfiguration withRegisterDeviceUrl(String registerDeviceUrl) {
    this.registerDeviceUrl = registerDeviceUrl;
    return this;
  }

  private UserManagerConfiguration withRegisterUserForDeviceUrl(String registerUserForDeviceUrl) {
    this.registerUserForDeviceUrl = registerUserForDeviceUrl;
    return this;
  }

  private UserManagerConfiguration withUnregisterDeviceForPushTokenUrl(
      String unregisterDeviceForPushTokenUrl) {
    this.unregisterDeviceForPushTokenUrl = unregisterDeviceForPushTokenUrl;
    return this;
  }

  @Override
  public String toString() {
    // Lists every field by reflection, so added fields appear without edits here.
    return ToStringBuilder.reflectionToString(this);
  }

  @Override
  public int hashCode() {
    // Covers the same six fields as equals, so equal instances hash alike; a field added to one
    // must be added to the other.
    return new HashCodeBuilder().append(isPasswordRequired).append(logoutUrl).append(
        registerDeviceForPushTokenUrl).append(registerDeviceUrl).append(registerUserForDeviceUrl)
        .append(unregisterDeviceForPushTokenUrl).toHashCode();
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    // instanceof is false for null, so equals(null) returns false.
    if (!(other instanceof UserManagerConfiguration)) {
      return false;
    }
    UserManagerConfiguration rhs = ((UserManagerConfiguration) other);
    return new EqualsBuilder().append(isPasswordRequired, rhs.isPasswordRequired).append(logoutUrl,
        rhs.logoutUrl).append(registerDeviceForPushTokenUrl, rhs.registerDeviceForPushTokenUrl)
        .append(registerDeviceUrl, rhs.registerDeviceUrl).append(registerUserForDeviceUrl,
            rhs.registerUserForDeviceUrl).append(unregisterDeviceForPushTokenUrl,
            rhs.unregisterDeviceForPushTokenUrl).isEquals();
  }

  /**
   * Overlays other onto this, field by field: a non-null value in other wins, and a null leaves
   * the current value. Example: with this.logoutUrl "/account/logoff" and other.logoutUrl null,
   * logoutUrl stays "/account/logoff"; with other.registerDeviceUrl "/x", registerDeviceUrl
   * becomes "/x". A null other throws NullPointerException, and the values are taken as shared
   * references.
   */
  public void merge(UserManagerConfiguration other) {
    isPasswordRequired = other.isPasswordRequired != null ? other.isPasswordRequired
        : isPasswordRequired;
    logoutUrl = other.logoutUrl != null ? other.logoutUrl : logoutUrl;
    registerDeviceForPushTokenUrl =
        other.registerDeviceForPushTokenUrl != null ? other.registerDeviceForPushTokenUrl
            : registerDeviceForPushTokenUrl;
    registerDeviceUrl = other.registerDeviceUrl != null ? other.registerDeviceUrl : registerDeviceUrl;
    registerUserForDeviceUrl =
        other.registerUserForDeviceUrl != null ? other.registerUserForDeviceUrl
            : registerUserForDeviceUrl;
    unregisterDeviceForPushTokenUrl =
        other.unregisterDeviceForPushTokenUrl != null ? other.unregisterDeviceForPushTokenUrl
            : unregisterDeviceForPushTokenUrl;
  }

  /**
   * Applies the same non-null-wins rule as merge to each of the six fields of the given
   * configuration.
   */
  public void update(UserManagerConfiguration userManagerConfiguration) {
    isPasswordRequired = userManagerConfiguration.isPasswordRequired != null ? userManagerConfiguration.isPasswordRequired : isPasswordRequired;
    logoutUrl = userManagerConfiguration.logoutUrl != null ? userManagerConfiguration.logoutUrl : logoutUrl;
    registerDeviceForPushTokenUrl = userManagerConfiguration.registerDeviceForPushTokenUrl != null ? userManagerConfiguration.registerDeviceForPushTokenUrl : registerDeviceForPushTokenUrl;
    registerDeviceUrl = userManagerConfiguration.registerDeviceUrl != null ? userManagerConfiguration.registerDeviceUrl : registerDeviceUrl;
    registerUserForDeviceUrl = userManagerConfiguration.registerUserForDeviceUrl != null ? userManagerConfiguration.registerUserForDeviceUrl : registerUserForDeviceUrl;
    unregisterDeviceForPushTokenUrl = userManagerConfiguration.unregisterDeviceForPushTokenUrl != null ? userManagerConfiguration.unregisterDeviceForPushTokenUrl : unregisterDeviceForPushTokenUrl;
  }

  /**
   * Builds the duplicate through the plain constructor, so no creator defaults are applied. Every
   * value is an immutable String or Boolean, so reassigning a field on the copy leaves this
   * instance unchanged.
   */
  public UserManagerConfiguration copy() {
    UserManagerConfiguration userManagerConfiguration = new UserManagerConfiguration();

    userManagerConfiguration.isPasswordRequired = this.isPasswordRequired;
    userManagerConfiguration.logoutUrl = this.logoutUrl;
    userManagerConfiguration.registerDeviceForPushTokenUrl = this.registerDeviceForPushTokenUrl;
    userManagerConfiguration.registerDeviceUrl = this.registerDeviceUrl;
    userManagerConfiguration.registerUserForDeviceUrl = this.registerUserForDeviceUrl;
    userManagerConfiguration.unregisterDeviceForPushTokenUrl = this.unregisterDeviceForPushTokenUrl;

    return userManagerConfiguration;
  }

  // Supplies the default endpoint paths when Gson creates an instance.
  static class UserManagerConfigurationInstanceCreator
      implements InstanceCreator<UserManagerConfiguration> {

    /**
     * The type argument is not read. Each call returns a new instance with isPasswordRequired
     * false and the five default paths, so separately deserialised objects never share one
     * instance.
     */
    @Override
    public UserManagerConfiguration createInstance(Type type) {
      return new UserManagerConfiguration().withLogoutUrl("/account/logoff")
          .withRegisterDeviceForPushTokenUrl("/account/registerdevicepushtoken")
          .withRegisterDeviceUrl("/account/registerdevice")
          .withRegisterUserForDeviceUrl("/account/registeruserfordevice")
          .withUnregisterDeviceForPushTokenUrl("/account/unregisterdevicepushtoken")
          .withIsPasswordRequired(false);
    }
  }
}
