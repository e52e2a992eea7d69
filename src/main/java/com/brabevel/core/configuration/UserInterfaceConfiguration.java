/*
 * Holds a set of user-interface settings as a Gson-mapped, Serializable value object: accuracy
 * circle sizes and colours, path styling, pin timings, zoom bounds, a map detail level, enabled
 * map modes and debug tools, and a group of Boolean feature flags. When registered with Gson, the
 * nested instance creator supplies a fully populated default object, and Gson then overwrites only
 * the fields whose keys appear in the JSON. merge() lets a second configuration override this one
 * field by field, where a null field or an empty set means keep the current value. copy() builds a
 * separate instance that holds the same field references. Getters return the stored values
 * directly; only the path drawing mode falls back to a default when its field is null.
 */
package com.brabevel.core.configuration;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.InstanceCreator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabevel.core.map.DebugTool;
import com.brabevel.core.map.model.MapMode;
import com.brabevel.core.map.model.PathMode;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.EnumSet;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class UserInterfaceConfiguration implements Serializable {

    /**
     * Log tag used by the verbose and warning messages below. Because it is static, Java
     * serialization and Gson's default field mapping both leave it out.
     */
    private static final String TAG = UserInterfaceConfiguration.class.getSimpleName();

    /**
     * Upper size bound for the accuracy circle; the instance creator pairs a default of 8 with a
     * minimum of 1.
     */
    @Expose
    @SerializedName("accuracyCircleMaxSize")
    @NonNull
    private Float accuracyCircleMaxSize;

    @Expose
    @SerializedName("accuracyCircleMinSize")
    @NonNull
    private Float accuracyCircleMinSize;

    @Expose
    @SerializedName("accuracyCirclePulseColour")
    @NonNull
    private String accuracyCirclePulseColour;

    @Expose
    @SerializedName("accuracyCircleStaticColour")
    @NonNull
    private String accuracyCircleStaticColour;

    /**
     * Defaults to an empty set. merge() replaces it only when the incoming set lists at least one
     * tool, so an override cannot clear a non-empty set back to empty.
     */
    @Expose
    @SerializedName("enabledDebugTools")
    @NonNull
    private EnumSet<DebugTool> enabledDebugTools;

    @Expose
    @NonNull
    private EnumSet<MapMode> enabledMapModes;

    @Expose
    @SerializedName("isAugmentedRealityEnabled")
    @NonNull
    private Boolean isAugmentedRealityEnabled;

    @Expose
    @SerializedName("isLoadingScreenEnabled")
    @NonNull
    private Boolean isLoadingScreenEnabled;

    @Expose
    @SerializedName("isMapMarkerInteractionEnabled")
    @NonNull
    private Boolean isMapMarkerInteractionEnabled;

    @Expose
    @SerializedName("isOnScreenTranslationEnabled")
    @NonNull
    private Boolean isOnScreenTranslationEnabled;

    @Expose
    @SerializedName("isPathSimplificationEnabled")
    @NonNull
    private Boolean isPathSimplificationEnabled;

    /**
     * The default zoom range from the instance creator is 0 to 3.
     */
    @Expose
    @SerializedName("maxZoomScale")
    @NonNull
    private Float maxZoomScale;

    @Expose
    @SerializedName("maximumMapDetailLevel")
    @NonNull
    private Integer maximumMapDetailLevel;

    @Expose
    @SerializedName("minZoomScale")
    @NonNull
    private Float minZoomScale;

    @Expose
    @SerializedName("pathColor")
    @NonNull
    private String pathColour;

    /**
     * Read through getPathDrawingMode(), which returns DashedLine when this field is null;
     * DashedLine is also the creator's default.
     */
    @Expose
    @SerializedName("pathDrawingMode")
    @NonNull
    private PathMode pathDrawingMode;

    @Expose
    @SerializedName("pathWidth")
    @NonNull
    private Float pathWidth;

    @Expose
    @SerializedName("pinDisappearTime")
    @NonNull
    private Float pinDisappearTime;

    @Expose
    @SerializedName("pinFadeOutTime")
    @NonNull
    private Float pinFadeOutTime;

    @Expose
    @SerializedName("shouldEnableAccuracyCircle")
    @NonNull
    private Boolean shouldEnableAccuracyCircle;

    @Expose
    @SerializedName("shouldShowDebuggingPanel")
    @NonNull
    private Boolean shouldShowDebuggingPanel;

    /**
     * This field and shouldShowPinHeading are public, so callers can read or assign them directly
     * as well as through their getters.
     */
    @Expose
    @SerializedName("shouldShowLevelInformationToast")
    @NonNull
    public Boolean shouldShowLevelInformationToast;

    @Expose
    @SerializedName("shouldShowPinHeading")
    @NonNull
    public Boolean shouldShowPinHeading;

    @Expose
    @SerializedName("shouldShowSimulationJoystick")
    @NonNull
    private Boolean shouldShowSimulationJoystick;

    @Expose
    @SerializedName("willShowMapFooter")
    @NonNull
    private Boolean willShowMapFooter;

    @NonNull
    public Float getAccuracyCircleMaxSize() {
        return accuracyCircleMaxSize;
    }

    @NonNull
    public Float getAccuracyCircleMinSize() {
        return accuracyCircleMinSize;
    }

    @NonNull
    public String getAccuracyCirclePulseColour() {
        return accuracyCirclePulseColour;
    }

    @NonNull
    public String getAccuracyCircleStaticColour() {
        return accuracyCircleStaticColour;
    }

    /**
     * Returns the live set, not a copy, so a caller that adds or removes modes changes this
     * configuration, and any copy() that shares the set.
     */
    @NonNull
    public EnumSet<MapMode> getEnabledMapModes() {
        return enabledMapModes;
    }

    @NonNull
    public EnumSet<DebugTool> getEnabledDebugTools() {
        return enabledDebugTools;
    }

    @NonNull
    public Boolean getAugmentedRealityEnabled() {
        return isAugmentedRealityEnabled;
    }

    @NonNull
    public Boolean getLoadingScreenEnabled() {
        return isLoadingScreenEnabled;
    }

    @NonNull
    public Boolean getMapMarkerInteractionEnabled() {
        return isMapMarkerInteractionEnabled;
    }

    @NonNull
    public Boolean getIsPathSimplificationEnabled() {
        return isPathSimplificationEnabled;
    }

    @NonNull
    public Boolean getOnScreenTranslationEnabled() {
        return isOnScreenTranslationEnabled;
    }

    @NonNull
    public Integer getMaximumMapDetailLevel() {
        return maximumMapDetailLevel;
    }

    @NonNull
    public Float getMaxZoomScale() {
        return maxZoomScale;
    }

    @NonNull
    public Float getMinZoomScale() {
        return minZoomScale;
    }

    @NonNull
    public String getPathColour() {
        return pathColour;
    }

    @NonNull
    public PathMode getPathDrawingMode() {
        // Null here means no default was ever applied, for example on an object built with the
        // plain constructor. The warning is logged and DashedLine is returned, but the field
        // itself stays null, so equals, hashCode and toString still see null.
        if (pathDrawingMode == null) {
            Log.w(TAG, "pathDrawingMode is null, this is unexpected (but ok)");
            return PathMode.DashedLine;
        }
        return pathDrawingMode;
    }

    @NonNull
    public Float getPathWidth() {
        return pathWidth;
    }

    @NonNull
    public Float getPinDisappearTime() {
        return pinDisappearTime;
    }

    @NonNull
    public Float getPinFadeOutTime() {
        return pinFadeOutTime;
    }

    @NonNull
    public Boolean getShouldEnableAccuracyCircle() {
        return shouldEnableAccuracyCircle;
    }

    @NonNull
    public Boolean getShouldShowDebuggingPanel() {
        return shouldShowDebuggingPanel;
    }

    @NonNull
    public Boolean getShouldShowSimulationJoystick() {
        return shouldShowSimulationJoystick;
    }

    @NonNull
    public Boolean getWillShowMapFooter() {
        return willShowMapFooter;
    }

    @NonNull
    public Boolean getShouldShowPinHeading() {
        return shouldShowPinHeading;
    }

    @NonNull
    public Boolean getShouldShowLevelInformationToast() {
        return shouldShowLevelInformationToast;
    }

    @Override
    public String toString() {
        // Lists every instance field by reflection, so a new field shows up here automatically.
        // hashCode, equals, merge and copy instead name each field explicitly and must each be
        // extended by hand.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, in the same order, so equal objects get
        // equal hash codes. EnumSets hash by their members, so two sets holding the same modes
        // contribute the same value.
        return new HashCodeBuilder()
                .append(accuracyCircleMaxSize)
                .append(accuracyCircleMinSize)
                .append(accuracyCirclePulseColour)
                .append(accuracyCircleStaticColour)
                .append(enabledMapModes)
                .append(enabledDebugTools)
                .append(isAugmentedRealityEnabled)
                .append(isLoadingScreenEnabled)
                .append(isMapMarkerInteractionEnabled)
                .append(isPathSimplificationEnabled)
                .append(isOnScreenTranslationEnabled)
                .append(maximumMapDetailLevel)
                .append(maxZoomScale)
                .append(minZoomScale)
                .append(pathColour)
                .append(pathDrawingMode)
                .append(pathWidth)
                .append(pinDisappearTime)
                .append(pinFadeOutTime)
                .append(shouldEnableAccuracyCircle)
                .append(shouldShowDebuggingPanel)
                .append(shouldShowSimulationJoystick)
                .append(willShowMapFooter)
                .toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here without a separate
        // check.
        if ((other instanceof UserInterfaceConfiguration) == false) {
            return false;
        }
        UserInterfaceConfiguration rhs = ((UserInterfaceConfiguration) other);
        // EqualsBuilder compares each pair with equals, so numbers, strings and sets match by
        // value, and a field that is null on both sides counts as equal. Once one pair differs,
        // the remaining pairs are not compared.
        return new EqualsBuilder()
                .append(accuracyCircleMaxSize, rhs.accuracyCircleMaxSize)
                .append(accuracyCircleMinSize, rhs.accuracyCircleMinSize)
                .append(accuracyCirclePulseColour, rhs.accuracyCirclePulseColour)
                .append(accuracyCircleStaticColour, rhs.accuracyCircleStaticColour)
                .append(enabledMapModes, rhs.enabledMapModes)
                .append(enabledDebugTools, rhs.enabledDebugTools)
                .append(isAugmentedRealityEnabled, rhs.isAugmentedRealityEnabled)
                .append(isLoadingScreenEnabled, rhs.isLoadingScreenEnabled)
                .append(isMapMarkerInteractionEnabled, rhs.isMapMarkerInteractionEnabled)
                .append(isPathSimplificationEnabled, rhs.isPathSimplificationEnabled)
                .append(isOnScreenTranslationEnabled, rhs.isOnScreenTranslationEnabled)
                .append(maximumMapDetailLevel, rhs.maximumMapDetailLevel)
                .append(maxZoomScale, rhs.maxZoomScale)
                .append(minZoomScale, rhs.minZoomScale)
                .append(pathColour, rhs.pathColour)
                .append(pathDrawingMode, rhs.pathDrawingMode)
                .append(pathWidth, rhs.pathWidth)
                .append(pinDisappearTime, rhs.pinDisappearTime)
                .append(pinFadeOutTime, rhs.pinFadeOutTime)
                .append(shouldEnableAccuracyCircle, rhs.shouldEnableAccuracyCircle)
                .append(shouldShowDebuggingPanel, rhs.shouldShowDebuggingPanel)
                .append(shouldShowSimulationJoystick, rhs.shouldShowSimulationJoystick)
                .append(willShowMapFooter, rhs.willShowMapFooter)
                .isEquals();
    }

    /**
     * Overlays the argument's non-null values onto this object in place. For example, if this
     * pathWidth is 10 and the argument's is null, 10 stays; if the argument carries 4, pathWidth
     * becomes 4. A Boolean false is non-null, so it does override a true here. Passing null throws
     * NullPointerException at the first field read.
     */
    public void merge(UserInterfaceConfiguration userInterfaceConfiguration) {
        this.accuracyCircleMaxSize = userInterfaceConfiguration.accuracyCircleMaxSize != null ? userInterfaceConfiguration.accuracyCircleMaxSize : this.accuracyCircleMaxSize;
        this.accuracyCircleMinSize = userInterfaceConfiguration.accuracyCircleMinSize != null ? userInterfaceConfiguration.accuracyCircleMinSize : this.accuracyCircleMinSize;
        this.accuracyCirclePulseColour = userInterfaceConfiguration.accuracyCirclePulseColour != null ? userInterfaceConfiguration.accuracyCirclePulseColour : this.accuracyCirclePulseColour;
        this.accuracyCircleStaticColour = userInterfaceConfiguration.accuracyCircleStaticColour != null ? userInterfaceConfiguration.accuracyCircleStaticColour : this.accuracyCircleStaticColour;
        this.isAugmentedRealityEnabled = userInterfaceConfiguration.isAugmentedRealityEnabled != null ? userInterfaceConfiguration.isAugmentedRealityEnabled : this.isAugmentedRealityEnabled;
        this.isLoadingScreenEnabled = userInterfaceConfiguration.isLoadingScreenEnabled != null ? userInterfaceConfiguration.isLoadingScreenEnabled : this.isLoadingScreenEnabled;
        this.isMapMarkerInteractionEnabled = userInterfaceConfiguration.isMapMarkerInteractionEnabled != null ? userInterfaceConfiguration.isMapMarkerInteractionEnabled : this.isMapMarkerInteractionEnabled;
        this.isPathSimplificationEnabled = userInterfaceConfiguration.isPathSimplificationEnabled != null ? userInterfaceConfiguration.isPathSimplificationEnabled : this.isPathSimplificationEnabled;
        this.isOnScreenTranslationEnabled = userInterfaceConfiguration.isOnScreenTranslationEnabled != null ? userInterfaceConfiguration.isOnScreenTranslationEnabled : this.isOnScreenTranslationEnabled;
        this.maximumMapDetailLevel = userInterfaceConfiguration.maximumMapDetailLevel != null ? userInterfaceConfiguration.maximumMapDetailLevel : this.maximumMapDetailLevel;
        this.maxZoomScale = userInterfaceConfiguration.maxZoomScale != null ? userInterfaceConfiguration.maxZoomScale : this.maxZoomScale;
        this.minZoomScale = userInterfaceConfiguration.minZoomScale != null ? userInterfaceConfiguration.minZoomScale : this.minZoomScale;
        this.pathColour = userInterfaceConfiguration.pathColour != null ? userInterfaceConfiguration.pathColour : this.pathColour;
        this.pathDrawingMode = userInterfaceConfiguration.pathDrawingMode != null ? userInterfaceConfiguration.pathDrawingMode : this.pathDrawingMode;
        this.pathWidth = userInterfaceConfiguration.pathWidth != null ? userInterfaceConfiguration.pathWidth : this.pathWidth;
        this.pinDisappearTime = userInterfaceConfiguration.pinDisappearTime != null ? userInterfaceConfiguration.pinDisappearTime : this.pinDisappearTime;
        this.pinFadeOutTime = userInterfaceConfiguration.pinFadeOutTime != null ? userInterfaceConfiguration.pinFadeOutTime : this.pinFadeOutTime;
        this.shouldEnableAccuracyCircle = userInterfaceConfiguration.shouldEnableAccuracyCircle != null ? userInterfaceConfiguration.shouldEnableAccuracyCircle : this.shouldEnableAccuracyCircle;
        this.shouldShowDebuggingPanel = userInterfaceConfiguration.shouldShowDebuggingPanel != null ? userInterfaceConfiguration.shouldShowDebuggingPanel : this.shouldShowDebuggingPanel;
        this.shouldShowSimulationJoystick = userInterfaceConfiguration.shouldShowSimulationJoystick != null ? userInterfaceConfiguration.shouldShowSimulationJoystick : this.shouldShowSimulationJoystick;
        this.willShowMapFooter = userInterfaceConfiguration.willShowMapFooter != null ? userInterfaceConfiguration.willShowMapFooter : this.willShowMapFooter;
        this.shouldShowPinHeading = userInterfaceConfiguration.shouldShowPinHeading != null ? userInterfaceConfiguration.shouldShowPinHeading : this.shouldShowPinHeading;
        this.shouldShowLevelInformationToast = userInterfaceConfiguration.shouldShowLevelInformationToast != null ? userInterfaceConfiguration.shouldShowLevelInformationToast : this.shouldShowLevelInformationToast;
        // The sets use a stricter test than the scalar fields: an empty incoming set is treated
        // like a missing one. For example, if this has all map modes and the argument has an empty
        // set, all modes remain. A non-empty set replaces the current one wholesale rather than
        // being combined with it. The argument's own set object is stored, so later changes to it
        // show up here.
        if (userInterfaceConfiguration.enabledMapModes != null && userInterfaceConfiguration.enabledMapModes.size() != 0) {
            this.enabledMapModes = userInterfaceConfiguration.enabledMapModes;
        }
        if (userInterfaceConfiguration.enabledDebugTools != null && userInterfaceConfiguration.enabledDebugTools.size() != 0) {
            this.enabledDebugTools = userInterfaceConfiguration.enabledDebugTools;
        }
        // Logs the raw field, which may be null, rather than the defaulted value from
        // getPathDrawingMode().
        Log.v(TAG, "UIConfiguration merged -> " + this.pathDrawingMode);
    }

    /**
     * Builds the new object with the plain constructor and assigns every field by hand, so none of
     * the creator's defaults take part. Any field that is null here stays null in the copy. Boxed
     * numbers, strings and enum constants cannot be changed, so sharing them has no visible
     * effect.
     */
    public UserInterfaceConfiguration copy() {
        UserInterfaceConfiguration userInterfaceConfiguration = new UserInterfaceConfiguration();
        userInterfaceConfiguration.accuracyCircleMaxSize = this.accuracyCircleMaxSize;
        userInterfaceConfiguration.accuracyCircleMinSize = this.accuracyCircleMinSize;
        userInterfaceConfiguration.accuracyCirclePulseColour = this.accuracyCirclePulseColour;
        userInterfaceConfiguration.accuracyCircleStaticColour = this.accuracyCircleStaticColour;
        // The copy refers to the same EnumSet objects as this one, so mutating a set through
        // either instance changes both. merge() assigns a new reference instead of mutating, so
        // merging into one instance leaves the other's set as it was.
        userInterfaceConfiguration.enabledMapModes = this.enabledMapModes;
        userInterfaceConfiguration.enabledDebugTools = this.enabledDebugTools;
        userInterfaceConfiguration.isAugmentedRealityEnabled = this.isAugmentedRealityEnabled;
        userInterfaceConfiguration.isLoadingScreenEnabled = this.isLoadingScreenEnabled;
        userInterfaceConfiguration.isMapMarkerInteractionEnabled = this.isMapMarkerInteractionEnabled;
        userInterfaceConfiguration.isPathSimplificationEnabled = this.isPathSimplificationEnabled;
        userInterfaceConfiguration.isOnScreenTranslationEnabled = this.isOnScreenTranslationEnabled;
        userInterfaceConfiguration.maximumMapDetailLevel = this.maximumMapDetailLevel;
        userInterfaceConfiguration.maxZoomScale = this.maxZoomScale;
        userInterfaceConfiguration.minZoomScale = this.minZoomScale;
        userInterfaceConfiguration.pathColour = this.pathColour;
        userInterfaceConfiguration.pathDrawingMode = this.pathDrawingMode;
        userInterfaceConfiguration.pathWidth = this.pathWidth;
        userInterfaceConfiguration.pinDisappearTime = this.pinDisappearTime;
        userInterfaceConfiguration.pinFadeOutTime = this.pinFadeOutTime;
        userInterfaceConfiguration.shouldEnableAccuracyCircle = this.shouldEnableAccuracyCircle;
        userInterfaceConfiguration.shouldShowDebuggingPanel = this.shouldShowDebuggingPanel;
        userInterfaceConfiguration.shouldShowSimulationJoystick = this.shouldShowSimulationJoystick;
        userInterfaceConfiguration.willShowMapFooter = this.willShowMapFooter;
        userInterfaceConfiguration.shouldShowPinHeading = this.shouldShowPinHeading;
        userInterfaceConfiguration.shouldShowLevelInformationToast = this.shouldShowLevelInformationToast;
        Log.v(TAG, "UIConfiguration copied -> " + this.pathDrawingMode);
        return userInterfaceConfiguration;
    }

    /**
     * A Gson InstanceCreator that provides the starting object for deserialization. Gson calls
     * createInstance and then sets only the fields named in the JSON, so every other field keeps
     * the default assigned here. It has no effect until it is registered on a GsonBuilder for this
     * type.
     */
    static class UserInterfaceConfigurationInstanceCreator implements InstanceCreator<UserInterfaceConfiguration> {
        @Override
        public UserInterfaceConfiguration createInstance(Type type) {
            // All 25 instance fields receive a value in this method. As a result, a configuration
            // read through this creator has no null fields for keys the JSON leaves out, and
            // getPathDrawingMode() never needs its fallback for such an object.
            UserInterfaceConfiguration userInterfaceConfiguration = new UserInterfaceConfiguration();
            userInterfaceConfiguration.accuracyCircleMaxSize = 8f;
            userInterfaceConfiguration.accuracyCircleMinSize = 1f;
            userInterfaceConfiguration.pinFadeOutTime = 10f;
            userInterfaceConfiguration.pinDisappearTime = 30f;
            // Colours are stored as strings exactly as given; nothing in this class parses or
            // checks them.
            userInterfaceConfiguration.pathColour = "#0B2A4A";
            userInterfaceConfiguration.accuracyCircleStaticColour = "#736EB2C8";
            userInterfaceConfiguration.accuracyCirclePulseColour = "#736EB2C8";
            userInterfaceConfiguration.pathDrawingMode = PathMode.DashedLine;
            userInterfaceConfiguration.shouldShowSimulationJoystick = false;
            // EnumSet.allOf and noneOf build a fresh set on each call, so separate instances from
            // this creator never share a set.
            userInterfaceConfiguration.enabledMapModes = EnumSet.allOf(MapMode.class);
            userInterfaceConfiguration.enabledDebugTools = EnumSet.noneOf(DebugTool.class);
            userInterfaceConfiguration.minZoomScale = 0f;
            userInterfaceConfiguration.maxZoomScale = 3f;
            userInterfaceConfiguration.pathWidth = 10f;

            // The Boolean flags are set individually. Changing one default here changes the value
            // every JSON document gets for that key when it omits the key.
            userInterfaceConfiguration.isAugmentedRealityEnabled = false;
            userInterfaceConfiguration.isLoadingScreenEnabled = true;
            userInterfaceConfiguration.isMapMarkerInteractionEnabled = false;
            userInterfaceConfiguration.isPathSimplificationEnabled = true;
            userInterfaceConfiguration.isOnScreenTranslationEnabled = false;
            userInterfaceConfiguration.maximumMapDetailLevel = 3;
            userInterfaceConfiguration.willShowMapFooter = true;
            userInterfaceConfiguration.shouldEnableAccuracyCircle = true;
            userInterfaceConfiguration.shouldShowDebuggingPanel = false;
            userInterfaceConfiguration.shouldShowPinHeading = true;
            userInterfaceConfiguration.shouldShowLevelInformationToast = true;
            Log.v(TAG, "UIConfiguration createInstance -> " + userInterfaceConfiguration.pathDrawingMode);
            return userInterfaceConfiguration;
        }
    }
}
