/*
 * Holds the position manager's tuning settings as one mutable set of boxed values that Gson maps
 * to and from JSON under the keys given in each @SerializedName. The nested InstanceCreator builds
 * the object Gson fills, so any key missing from the JSON keeps its default. merge overlays the
 * non-null values of a second instance onto this one, and copy makes a field-by-field duplicate,
 * so a caller can keep a base configuration and apply partial overrides to a copy of it. equals
 * and hashCode walk the same full field list through the commons-lang builders, while toString
 * prints only six values.
 */
package com.brabevel.core.configuration;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.InstanceCreator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabevel.core.fusion.enums.HeadingMode;
import com.brabevel.core.fusion.enums.StepDistanceMode;

import java.io.Serializable;
import java.lang.reflect.Type;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents the configuration of the position manager.
 */
public class PositionManagerConfiguration implements Serializable {

    @SerializedName("accuracyMultiplier")
    @Expose
    @NonNull private Float accuracyMultiplier;
    @SerializedName("beaconSilenceTimeInSeconds")
    @Expose
    @NonNull private Float beaconSilenceTimeInSeconds;
    @SerializedName("biasPower")
    @Expose
    @NonNull private Float biasPower;
    @SerializedName("calculationTimeStep")
    @Expose
    @NonNull private Float calculationTimeStep;
    @SerializedName("isCoreBluetoothEnabled")
    @Expose
    @NonNull private Boolean isCoreBluetoothEnabled;
    @SerializedName("isBackgroundPositioningEnabled")
    @Expose
    @NonNull private Boolean isBackgroundPositioningEnabled;
    @SerializedName("cellSizeInGridClustering")
    @Expose
    @NonNull private Float cellSizeInGridClustering;
    @SerializedName("cloneDiversityThreshold")
    @Expose
    @NonNull private Integer cloneDiversityThreshold;
    @SerializedName("compassHeadingWindowSize")
    @Expose
    @NonNull private Integer compassHeadingWindowSize;
    @SerializedName("headingChangeNoiseSigma")
    @Expose
    @NonNull private Float headingChangeNoiseSigma;
    @SerializedName("headingDelayWindowSize")
    @Expose
    @NonNull private Integer headingDelayWindowSize;
    @SerializedName("headingDispersionEnabled")
    @Expose
    @NonNull private Boolean headingDispersionEnabled;
    @SerializedName("headingDispersionThreshold")
    @Expose
    @NonNull private Integer headingDispersionThreshold;
    @SerializedName("headingFilterCoefAccel")
    @Expose
    @NonNull private Float headingFilterCoefAccel;
    @SerializedName("headingFilterCoefMagneto")
    @Expose
    @NonNull private Float headingFilterCoefMagneto;
    @SerializedName("headingMode")
    @Expose
    @NonNull private HeadingMode headingMode;
    @SerializedName("headingThrottlingThresholdInDegrees")
    @Expose
    @NonNull private Float headingThrottlingThresholdInDegrees;
    @SerializedName("icCloneKillDistance")
    @Expose
    @NonNull private Integer icCloneKillDistance;
    @SerializedName("icHeadingConfidenceThreshold")
    @Expose
    @NonNull private Float icHeadingConfidenceThreshold;
    @SerializedName("icNumClones")
    @Expose
    @NonNull private Integer icNumClones;
    @SerializedName("inCorrectionPeriod")
    @Expose
    @NonNull private Integer inCorrectionPeriod;
    @SerializedName("inMeasNoiseSigma")
    @Expose
    @NonNull private Float inMeasNoiseSigma;
    @SerializedName("inSpeedHeadingFusionEnabled")
    @Expose
    @NonNull private Boolean inSpeedHeadingFusionEnabled;
    @SerializedName("inSpeedNoiseSigma")
    @Expose
    @NonNull private Float inSpeedNoiseSigma;
    @SerializedName("maSmoothingEnabled")
    @Expose
    @NonNull private Boolean maSmoothingEnabled;
    @SerializedName("maSmoothingWindowSize")
    @Expose
    @NonNull private Integer maSmoothingWindowSize;
    @SerializedName("mapFloorChangeEnabled")
    @Expose
    @NonNull private Boolean mapFloorChangeEnabled;
    /**
     * This is one of only two fields with a public setter, so it can change after deserialization
     * without going through merge.
     */
    @SerializedName("mapFloorID")
    @Expose
    @NonNull private Integer mapFloorID;
    @SerializedName("mapMagneticOffset")
    @Expose
    @NonNull private Float mapMagneticOffset;
    @SerializedName("mapNumFloors")
    @Expose
    @NonNull private Integer mapNumFloors;
    /**
     * With minAccuracyCircleRadius this forms a pair whose defaults, 2 and 6, keep the minimum
     * below the maximum. Neither deserialization nor merge checks that ordering, so a partial
     * override can set one bound past the other.
     */
    @SerializedName("maxAccuracyCircleRadius")
    @Expose
    @NonNull private Integer maxAccuracyCircleRadius;
    /**
     * The default icNumClones of 36 lies between minNumberOfClones (3) and this maximum (180). As
     * with the radius pair, nothing in this class keeps those three counts in that order after a
     * merge.
     */
    @SerializedName("maxNumberOfClones")
    @Expose
    @NonNull private Integer maxNumberOfClones;
    @SerializedName("maxWalkingSpeed")
    @Expose
    @NonNull private Float maxWalkingSpeed;
    @SerializedName("measNoiseSigma")
    @Expose
    @NonNull private Float measNoiseSigma;
    @SerializedName("measurementHistoryTimespan")
    @Expose
    @NonNull private Integer measurementHistoryTimespan;
    @SerializedName("minAccuracyCircleRadius")
    @Expose
    @NonNull private Integer minAccuracyCircleRadius;
    @SerializedName("minLevelChangeTime")
    @Expose
    @NonNull private Float minLevelChangeTime;
    @SerializedName("minNumberOfClones")
    @Expose
    @NonNull private Integer minNumberOfClones;
    @SerializedName("movementInfoReportingEnabled")
    @Expose
    @NonNull private Boolean movementInfoReportingEnabled;
    @SerializedName("numClonesInScope")
    @Expose
    @NonNull private Integer numClonesInScope;
    @SerializedName("numConcatSamples")
    @Expose
    @NonNull private Integer numConcatSamples;
    @SerializedName("numberOfNearestBeaconsToUse")
    @Expose
    @NonNull private Integer numberOfNearestBeaconsToUse;
    @SerializedName("obstacleHandlingEnabled")
    @Expose
    @NonNull private Boolean obstacleHandlingEnabled;
    @SerializedName("requiredMeasurementsForPositionReporting")
    @Expose
    @NonNull private Integer requiredMeasurementsForPositionReporting;
    @SerializedName("resetStateAfterIdleTimeout")
    @Expose
    @NonNull private Float resetStateAfterIdleTimeout;
    @SerializedName("rotationPrecision")
    @Expose
    @NonNull private Float rotationPrecision;
    @SerializedName("scopeOfClones")
    @Expose
    @NonNull private Integer scopeOfClones;
    @SerializedName("shouldPositionWithWallAwareness")
    @Expose
    @NonNull private Boolean shouldPositionWithWallAwareness;
    @SerializedName("speedNoiseSigma")
    @Expose
    @NonNull private Float speedNoiseSigma;
    /**
     * This is deserialized like headingMode. An unknown string becomes null, which a later merge
     * then treats as "keep the existing value".
     */
    @SerializedName("stepDistanceMode")
    @Expose
    @NonNull private StepDistanceMode stepDistanceMode;
    @SerializedName("stepInterval")
    @Expose
    @NonNull private Float stepInterval;
    @SerializedName("replayResourceName")
    @Expose @Nullable private String replayResourceName;
    /**
     * The key again carries the "is" prefix, while the getter is getEventRecordingEnabled.
     */
    @SerializedName("isEventRecordingEnabled")
    @Expose
    @NonNull private Boolean isEventRecordingEnabled;
    @SerializedName("shouldResetFusionOnLevelChange")
    @Expose
    @NonNull private Boolean shouldResetFusionOnLevelChange;

    /**
     * Each getter hands back the stored boxed reference as it is. Unboxing the result into a
     * primitive throws NullPointerException if the field was left null, for example on an object
     * built with the plain constructor that was never filled.
     */
    @NonNull
    public Float getAccuracyMultiplier() {
        return accuracyMultiplier;
    }

    @NonNull
    public Float getBeaconSilenceTimeInSeconds() {
        return beaconSilenceTimeInSeconds;
    }

    @NonNull
    public Float getBiasPower() {
        return biasPower;
    }

    @NonNull
    public Float getCalculationTimeStep() {
        return calculationTimeStep;
    }

    @NonNull
    public Float getCellSizeInGridClustering() {
        return cellSizeInGridClustering;
    }

    @NonNull
    public Integer getCloneDiversityThreshold() {
        return cloneDiversityThreshold;
    }

    @NonNull
    public Integer getCompassHeadingWindowSize() {
        return compassHeadingWindowSize;
    }

    @NonNull
    public Float getHeadingChangeNoiseSigma() {
        return headingChangeNoiseSigma;
    }

    @NonNull
    public Integer getHeadingDelayWindowSize() {
        return headingDelayWindowSize;
    }

    @NonNull
    public Boolean getHeadingDispersionEnabled() {
        return headingDispersionEnabled;
    }

    @NonNull
    public Integer getHeadingDispersionThreshold() {
        return headingDispersionThreshold;
    }

    @NonNull
    public Float getHeadingFilterCoefAccel() {
        return headingFilterCoefAccel;
    }

    @NonNull
    public Float getHeadingFilterCoefMagneto() {
        return headingFilterCoefMagneto;
    }

    @NonNull
    public HeadingMode getHeadingMode() {
        return headingMode;
    }

    @NonNull
    public Float getHeadingThrottlingThresholdInDegrees() {
        return headingThrottlingThresholdInDegrees;
    }

    @NonNull
    public Integer getIcCloneKillDistance() {
        return icCloneKillDistance;
    }

    @NonNull
    public Float getIcHeadingConfidenceThreshold() {
        return icHeadingConfidenceThreshold;
    }

    @NonNull
    public Integer getIcNumClones() {
        return icNumClones;
    }

    @NonNull
    public Integer getInCorrectionPeriod() {
        return inCorrectionPeriod;
    }

    @NonNull
    public Float getInMeasNoiseSigma() {
        return inMeasNoiseSigma;
    }

    @NonNull
    public Boolean getInSpeedHeadingFusionEnabled() {
        return inSpeedHeadingFusionEnabled;
    }

    @NonNull
    public Float getInSpeedNoiseSigma() {
        return inSpeedNoiseSigma;
    }

    /**
     * The getter drops the "is" of the field and of its JSON key "isBackgroundPositioningEnabled".
     * Code searching for the key by getter name will not find it.
     */
    @NonNull
    public Boolean getBackgroundPositioningEnabled() {
        return isBackgroundPositioningEnabled;
    }

    /**
     * Returns the value read from the JSON key "isCoreBluetoothEnabled". The instance creator
     * defaults it to true.
     */
    @NonNull
    public Boolean getCoreBluetoothEnabled() {
        return isCoreBluetoothEnabled;
    }

    @NonNull
    public Boolean getMaSmoothingEnabled() {
        return maSmoothingEnabled;
    }

    @NonNull
    public Integer getMaSmoothingWindowSize() {
        return maSmoothingWindowSize;
    }

    @NonNull
    public Boolean getMapFloorChangeEnabled() {
        return mapFloorChangeEnabled;
    }

    /**
     * This value can differ from what was deserialized, because setMapFloorID and merge both
     * overwrite it.
     */
    @NonNull
    public Integer getMapFloorID() {
        return mapFloorID;
    }


    @NonNull
    public Float getMapMagneticOffset() {
        return mapMagneticOffset;
    }

    @NonNull
    public Integer getMapNumFloors() {
        return mapNumFloors;
    }

    @NonNull
    public Integer getMaxAccuracyCircleRadius() {
        return maxAccuracyCircleRadius;
    }

    @NonNull
    public Integer getMaxNumberOfClones() {
        return maxNumberOfClones;
    }

    @NonNull
    public Float getMaxWalkingSpeed() {
        return maxWalkingSpeed;
    }

    @NonNull
    public Float getMeasNoiseSigma() {
        return measNoiseSigma;
    }

    @NonNull
    public Integer getMeasurementHistoryTimespan() {
        return measurementHistoryTimespan;
    }

    @NonNull
    public Integer getMinAccuracyCircleRadius() {
        return minAccuracyCircleRadius;
    }

    @NonNull
    public Float getMinLevelChangeTime() {
        return minLevelChangeTime;
    }

    @NonNull
    public Integer getMinNumberOfClones() {
        return minNumberOfClones;
    }

    @NonNull
    public Boolean getMovementInfoReportingEnabled() {
        return movementInfoReportingEnabled;
    }

    @NonNull
    public Integer getNumClonesInScope() {
        return numClonesInScope;
    }

    @NonNull
    public Integer getNumConcatSamples() {
        return numConcatSamples;
    }

    @NonNull
    public Integer getNumberOfNearestBeaconsToUse() {
        return numberOfNearestBeaconsToUse;
    }

    @NonNull
    public Boolean getObstacleHandlingEnabled() {
        return obstacleHandlingEnabled;
    }

    @NonNull
    public Integer getRequiredMeasurementsForPositionReporting() {
        return requiredMeasurementsForPositionReporting;
    }

    @NonNull
    public Float getResetStateAfterIdleTimeout() {
        return resetStateAfterIdleTimeout;
    }

    @NonNull
    public Float getRotationPrecision() {
        return rotationPrecision;
    }

    @NonNull
    public Integer getScopeOfClones() {
        return scopeOfClones;
    }

    @NonNull
    public Boolean getShouldPositionWithWallAwareness() {
        return shouldPositionWithWallAwareness;
    }

    @NonNull
    public Float getSpeedNoiseSigma() {
        return speedNoiseSigma;
    }

    @NonNull
    public StepDistanceMode getStepDistanceMode() {
        return stepDistanceMode;
    }

    @NonNull
    public Float getStepInterval() {
        return stepInterval;
    }

    /**
     * This is the one getter that may return null even on a fully defaulted instance. Callers must
     * check before using it.
     */
    @Nullable
    public String getReplayResourceName() {
        return replayResourceName;
    }

    /**
     * Returns the value read from the JSON key "isEventRecordingEnabled". The instance creator
     * defaults it to false.
     */
    @NonNull
    public Boolean getEventRecordingEnabled() {
        return isEventRecordingEnabled;
    }

    @NonNull
    public Boolean getShouldResetFusionOnLevelChange() {
        return shouldResetFusionOnLevelChange;
    }

    /**
     * Only six settings are printed, so two configurations can print the same text while equals
     * reports them different. With the creator defaults the result reads
     * "PositionManagerConfiguration || biasPower (1.8) | Number of beacons (4) | Min level change
     * time (3.6) | Required measurements for reporting (10) | Diversity threshold (4) | Kill
     * distance (15)". A null field prints as "null".
     */
    @Override
    public String toString() {
        return "PositionManagerConfiguration || "
                + "biasPower (" + biasPower + ") | "
                + "Number of beacons (" + numberOfNearestBeaconsToUse + ") | "
                + "Min level change time (" + minLevelChangeTime + ") | "
                + "Required measurements for reporting (" + requiredMeasurementsForPositionReporting + ") | "
                + "Diversity threshold (" + cloneDiversityThreshold + ") | "
                + "Kill distance (" + icCloneKillDistance + ")";
    }

    /**
     * The fields fed to HashCodeBuilder match the fields compared in equals, so two equal
     * configurations always produce the same hash. Each boxed value contributes its own hashCode,
     * and a null contributes as zero. A field added to equals but not here would not break that
     * contract, but one added here and not to equals would.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(accuracyMultiplier)
                .append(beaconSilenceTimeInSeconds)
                .append(biasPower)
                .append(calculationTimeStep)
                .append(cellSizeInGridClustering)
                .append(cloneDiversityThreshold)
                .append(compassHeadingWindowSize)
                .append(headingChangeNoiseSigma)
                .append(headingDelayWindowSize)
                .append(headingDispersionEnabled)
                .append(headingDispersionThreshold)
                .append(headingFilterCoefAccel)
                .append(headingFilterCoefMagneto)
                .append(headingMode)
                .append(headingThrottlingThresholdInDegrees)
                .append(icCloneKillDistance)
                .append(icHeadingConfidenceThreshold)
                .append(icNumClones)
                .append(inCorrectionPeriod)
                .append(inMeasNoiseSigma)
                .append(inSpeedHeadingFusionEnabled)
                .append(inSpeedNoiseSigma)
                .append(isBackgroundPositioningEnabled)
                .append(isCoreBluetoothEnabled)
                .append(maSmoothingEnabled)
                .append(maSmoothingWindowSize)
                .append(mapFloorChangeEnabled)
                .append(mapFloorID)
                .append(mapMagneticOffset)
                .append(mapNumFloors)
                .append(maxAccuracyCircleRadius)
                .append(maxNumberOfClones)
                .append(maxWalkingSpeed)
                .append(measNoiseSigma)
                .append(measurementHistoryTimespan)
                .append(minAccuracyCircleRadius)
                .append(minLevelChangeTime)
                .append(minNumberOfClones)
                .append(movementInfoReportingEnabled)
                .append(numClonesInScope)
                .append(numConcatSamples)
                .append(numberOfNearestBeaconsToUse)
                .append(obstacleHandlingEnabled)
                .append(requiredMeasurementsForPositionReporting)
                .append(resetStateAfterIdleTimeout)
                .append(rotationPrecision)
                .append(scopeOfClones)
                .append(shouldPositionWithWallAwareness)
                .append(speedNoiseSigma)
                .append(stepDistanceMode)
                .append(stepInterval)
                .append(replayResourceName)
                .append(isEventRecordingEnabled)
                .append(shouldResetFusionOnLevelChange)
                .toHashCode();
    }

    /**
     * Two configurations are equal when every setting matches, including the nullable
     * replayResourceName.
     */
    @Override
    public boolean equals(Object other) {
        // Returning early on the same reference skips the field-by-field comparison.
        if (other == this) {
            return true;
        }

        // The instanceof test also rejects null. It accepts subclasses, so a subclass instance
        // with the same settings compares equal.
        if (!(other instanceof PositionManagerConfiguration)) {
            return false;
        }

        // The cast cannot fail because of the instanceof check just above. Private fields of rhs
        // are readable here because the code is in the same class.
        PositionManagerConfiguration rhs = (PositionManagerConfiguration) other;
        // EqualsBuilder calls equals on each boxed pair, and it treats two nulls as equal but one
        // null as unequal. Float.equals compares bit patterns, so 0.0f and -0.0f make two
        // configurations differ, while NaN on both sides counts as equal.
        return new EqualsBuilder()
                .append(accuracyMultiplier, rhs.accuracyMultiplier)
                .append(beaconSilenceTimeInSeconds, rhs.beaconSilenceTimeInSeconds)
                .append(biasPower, rhs.biasPower)
                .append(calculationTimeStep, rhs.calculationTimeStep)
                .append(cellSizeInGridClustering, rhs.cellSizeInGridClustering)
                .append(cloneDiversityThreshold, rhs.cloneDiversityThreshold)
                .append(compassHeadingWindowSize, rhs.compassHeadingWindowSize)
                .append(headingChangeNoiseSigma, rhs.headingChangeNoiseSigma)
                .append(headingDelayWindowSize, rhs.headingDelayWindowSize)
                .append(headingDispersionEnabled, rhs.headingDispersionEnabled)
                .append(headingDispersionThreshold, rhs.headingDispersionThreshold)
                .append(headingFilterCoefAccel, rhs.headingFilterCoefAccel)
                .append(headingFilterCoefMagneto, rhs.headingFilterCoefMagneto)
                .append(headingMode, rhs.headingMode)
                .append(headingThrottlingThresholdInDegrees, rhs.headingThrottlingThresholdInDegrees)
                .append(icCloneKillDistance, rhs.icCloneKillDistance)
                .append(icHeadingConfidenceThreshold, rhs.icHeadingConfidenceThreshold)
                .append(icNumClones, rhs.icNumClones)
                .append(inCorrectionPeriod, rhs.inCorrectionPeriod)
                .append(inMeasNoiseSigma, rhs.inMeasNoiseSigma)
                .append(inSpeedHeadingFusionEnabled, rhs.inSpeedHeadingFusionEnabled)
                .append(inSpeedNoiseSigma, rhs.inSpeedNoiseSigma)
                .append(isBackgroundPositioningEnabled, rhs.isBackgroundPositioningEnabled)
                .append(isCoreBluetoothEnabled, rhs.isCoreBluetoothEnabled)
                .append(maSmoothingEnabled, rhs.maSmoothingEnabled)
                .append(maSmoothingWindowSize, rhs.maSmoothingWindowSize)
                .append(mapFloorChangeEnabled, rhs.mapFloorChangeEnabled)
                .append(mapFloorID, rhs.mapFloorID)
                .append(mapMagneticOffset, rhs.mapMagneticOffset)
                .append(mapNumFloors, rhs.mapNumFloors)
                .append(maxAccuracyCircleRadius, rhs.maxAccuracyCircleRadius)
                .append(maxNumberOfClones, rhs.maxNumberOfClones)
                .append(maxWalkingSpeed, rhs.maxWalkingSpeed)
                .append(measNoiseSigma, rhs.measNoiseSigma)
                .append(measurementHistoryTimespan, rhs.measurementHistoryTimespan)
                .append(minAccuracyCircleRadius, rhs.minAccuracyCircleRadius)
                .append(minLevelChangeTime, rhs.minLevelChangeTime)
                .append(minNumberOfClones, rhs.minNumberOfClones)
                .append(movementInfoReportingEnabled, rhs.movementInfoReportingEnabled)
                .append(numClonesInScope, rhs.numClonesInScope)
                .append(numConcatSamples, rhs.numConcatSamples)
                .append(numberOfNearestBeaconsToUse, rhs.numberOfNearestBeaconsToUse)
                .append(obstacleHandlingEnabled, rhs.obstacleHandlingEnabled)
                .append(requiredMeasurementsForPositionReporting, rhs.requiredMeasurementsForPositionReporting)
                .append(resetStateAfterIdleTimeout, rhs.resetStateAfterIdleTimeout)
                .append(rotationPrecision, rhs.rotationPrecision)
                .append(scopeOfClones, rhs.scopeOfClones)
                .append(shouldPositionWithWallAwareness, rhs.shouldPositionWithWallAwareness)
                .append(speedNoiseSigma, rhs.speedNoiseSigma)
                .append(stepDistanceMode, rhs.stepDistanceMode)
                .append(stepInterval, rhs.stepInterval)
                .append(replayResourceName, rhs.replayResourceName)
                .append(isEventRecordingEnabled, rhs.isEventRecordingEnabled)
                .append(shouldResetFusionOnLevelChange, rhs.shouldResetFusionOnLevelChange)
                .isEquals();
    }

    /**
     * Replaces the heading mode in place. An instance shared with other code sees the change too,
     * so take a copy first if the original must stay intact.
     */
    public void setHeadingMode(@NonNull HeadingMode headingMode) {
        this.headingMode = headingMode;
    }

    /**
     * Takes a primitive int that is autoboxed into the Integer field, so this setter can never
     * store null. A caller passing a null Integer fails with NullPointerException while unboxing,
     * before the call is made.
     */
    public void setMapFloorID(@NonNull int mapFloorID) {
        this.mapFloorID = mapFloorID;
    }

    /**
     * Overlays the argument onto this instance. For each field, a non-null value in the argument
     * replaces the current one, and null leaves the current one in place. A null argument throws
     * NullPointerException on the first read. If the argument was deserialized through the
     * instance creator, every field except replayResourceName already holds a default. Merging it
     * therefore overwrites all of them, not only the keys that appeared in its JSON.
     */
    public void merge(PositionManagerConfiguration positionManagerConfig) {
        // Each line follows the same rule. With this.accuracyMultiplier at 1.0, an argument
        // holding 1.5 gives 1.5, while an argument holding null leaves 1.0.
        this.accuracyMultiplier = (positionManagerConfig.accuracyMultiplier != null) ? positionManagerConfig.accuracyMultiplier : this.accuracyMultiplier;
        this.beaconSilenceTimeInSeconds = (positionManagerConfig.beaconSilenceTimeInSeconds != null) ? positionManagerConfig.beaconSilenceTimeInSeconds : this.beaconSilenceTimeInSeconds;
        this.biasPower = (positionManagerConfig.biasPower != null) ? positionManagerConfig.biasPower : this.biasPower;
        this.calculationTimeStep = (positionManagerConfig.calculationTimeStep != null) ? positionManagerConfig.calculationTimeStep : this.calculationTimeStep;
        this.cellSizeInGridClustering = (positionManagerConfig.cellSizeInGridClustering != null) ? positionManagerConfig.cellSizeInGridClustering : this.cellSizeInGridClustering;
        this.cloneDiversityThreshold = (positionManagerConfig.cloneDiversityThreshold != null) ? positionManagerConfig.cloneDiversityThreshold : this.cloneDiversityThreshold;
        this.compassHeadingWindowSize = (positionManagerConfig.compassHeadingWindowSize != null) ? positionManagerConfig.compassHeadingWindowSize : this.compassHeadingWindowSize;
        this.headingChangeNoiseSigma = (positionManagerConfig.headingChangeNoiseSigma != null) ? positionManagerConfig.headingChangeNoiseSigma : this.headingChangeNoiseSigma;
        this.headingDelayWindowSize = (positionManagerConfig.headingDelayWindowSize != null) ? positionManagerConfig.headingDelayWindowSize : this.headingDelayWindowSize;
        this.headingDispersionEnabled = (positionManagerConfig.headingDispersionEnabled != null) ? positionManagerConfig.headingDispersionEnabled : this.headingDispersionEnabled;
        this.headingDispersionThreshold = (positionManagerConfig.headingDispersionThreshold != null) ? positionManagerConfig.headingDispersionThreshold : this.headingDispersionThreshold;
        this.headingFilterCoefAccel = (positionManagerConfig.headingFilterCoefAccel != null) ? positionManagerConfig.headingFilterCoefAccel : this.headingFilterCoefAccel;
        this.headingFilterCoefMagneto = (positionManagerConfig.headingFilterCoefMagneto != null) ? positionManagerConfig.headingFilterCoefMagneto : this.headingFilterCoefMagneto;
        // Only a non-null enum constant replaces the current mode, so an unknown string that Gson
        // turned into null cannot clear the mode here.
        this.headingMode = (positionManagerConfig.headingMode != null) ? positionManagerConfig.headingMode : this.headingMode;
        this.headingThrottlingThresholdInDegrees = (positionManagerConfig.headingThrottlingThresholdInDegrees != null) ? positionManagerConfig.headingThrottlingThresholdInDegrees : this.headingThrottlingThresholdInDegrees;
        this.icCloneKillDistance = (positionManagerConfig.icCloneKillDistance != null) ? positionManagerConfig.icCloneKillDistance : this.icCloneKillDistance;
        this.icHeadingConfidenceThreshold = (positionManagerConfig.icHeadingConfidenceThreshold != null) ? positionManagerConfig.icHeadingConfidenceThreshold : this.icHeadingConfidenceThreshold;
        this.icNumClones = (positionManagerConfig.icNumClones != null) ? positionManagerConfig.icNumClones : this.icNumClones;
        this.inCorrectionPeriod = (positionManagerConfig.inCorrectionPeriod != null) ? positionManagerConfig.inCorrectionPeriod : this.inCorrectionPeriod;
        this.inMeasNoiseSigma = (positionManagerConfig.inMeasNoiseSigma != null) ? positionManagerConfig.inMeasNoiseSigma : this.inMeasNoiseSigma;
        this.inSpeedHeadingFusionEnabled = (positionManagerConfig.inSpeedHeadingFusionEnabled != null) ? positionManagerConfig.inSpeedHeadingFusionEnabled : this.inSpeedHeadingFusionEnabled;
        this.inSpeedNoiseSigma = (positionManagerConfig.inSpeedNoiseSigma != null) ? positionManagerConfig.inSpeedNoiseSigma : this.inSpeedNoiseSigma;
        this.isBackgroundPositioningEnabled = (positionManagerConfig.isBackgroundPositioningEnabled != null) ? positionManagerConfig.isBackgroundPositioningEnabled : this.isBackgroundPositioningEnabled;
        this.isCoreBluetoothEnabled = (positionManagerConfig.isCoreBluetoothEnabled != null) ? positionManagerConfig.isCoreBluetoothEnabled : this.isCoreBluetoothEnabled;
        this.maSmoothingEnabled = (positionManagerConfig.maSmoothingEnabled != null) ? positionManagerConfig.maSmoothingEnabled : this.maSmoothingEnabled;
        this.maSmoothingWindowSize = (positionManagerConfig.maSmoothingWindowSize != null) ? positionManagerConfig.maSmoothingWindowSize : this.maSmoothingWindowSize;
        this.mapFloorChangeEnabled = (positionManagerConfig.mapFloorChangeEnabled != null) ? positionManagerConfig.mapFloorChangeEnabled : this.mapFloorChangeEnabled;
        // The argument's Integer is assigned directly, so no unboxing happens and a null simply
        // keeps this instance's floor.
        this.mapFloorID = (positionManagerConfig.mapFloorID != null) ? positionManagerConfig.mapFloorID : this.mapFloorID;
        this.mapMagneticOffset = (positionManagerConfig.mapMagneticOffset != null) ? positionManagerConfig.mapMagneticOffset : this.mapMagneticOffset;
        this.mapNumFloors = (positionManagerConfig.mapNumFloors != null) ? positionManagerConfig.mapNumFloors : this.mapNumFloors;
        this.maxAccuracyCircleRadius = (positionManagerConfig.maxAccuracyCircleRadius != null) ? positionManagerConfig.maxAccuracyCircleRadius : this.maxAccuracyCircleRadius;
        this.maxNumberOfClones = (positionManagerConfig.maxNumberOfClones != null) ? positionManagerConfig.maxNumberOfClones : this.maxNumberOfClones;
        this.maxWalkingSpeed = (positionManagerConfig.maxWalkingSpeed != null) ? positionManagerConfig.maxWalkingSpeed : this.maxWalkingSpeed;
        this.measNoiseSigma = (positionManagerConfig.measNoiseSigma != null) ? positionManagerConfig.measNoiseSigma : this.measNoiseSigma;
        this.measurementHistoryTimespan = (positionManagerConfig.measurementHistoryTimespan != null) ? positionManagerConfig.measurementHistoryTimespan : this.measurementHistoryTimespan;
        this.minAccuracyCircleRadius = (positionManagerConfig.minAccuracyCircleRadius != null) ? positionManagerConfig.minAccuracyCircleRadius : this.minAccuracyCircleRadius;
        this.minLevelChangeTime = (positionManagerConfig.minLevelChangeTime != null) ? positionManagerConfig.minLevelChangeTime : this.minLevelChangeTime;
        this.minNumberOfClones = (positionManagerConfig.minNumberOfClones != null) ? positionManagerConfig.minNumberOfClones : this.minNumberOfClones;
        this.movementInfoReportingEnabled = (positionManagerConfig.movementInfoReportingEnabled != null) ? positionManagerConfig.movementInfoReportingEnabled : this.movementInfoReportingEnabled;
        this.numClonesInScope = (positionManagerConfig.numClonesInScope != null) ? positionManagerConfig.numClonesInScope : this.numClonesInScope;
        this.numConcatSamples = (positionManagerConfig.numConcatSamples != null) ? positionManagerConfig.numConcatSamples : this.numConcatSamples;
        this.numberOfNearestBeaconsToUse = (positionManagerConfig.numberOfNearestBeaconsToUse != null) ? positionManagerConfig.numberOfNearestBeaconsToUse : this.numberOfNearestBeaconsToUse;
        this.obstacleHandlingEnabled = (positionManagerConfig.obstacleHandlingEnabled != null) ? positionManagerConfig.obstacleHandlingEnabled : this.obstacleHandlingEnabled;
        this.requiredMeasurementsForPositionReporting = (positionManagerConfig.requiredMeasurementsForPositionReporting != null) ? positionManagerConfig.requiredMeasurementsForPositionReporting : this.requiredMeasurementsForPositionReporting;
        this.resetStateAfterIdleTimeout = (positionManagerConfig.resetStateAfterIdleTimeout != null) ? positionManagerConfig.resetStateAfterIdleTimeout : this.resetStateAfterIdleTimeout;
        this.rotationPrecision = (positionManagerConfig.rotationPrecision != null) ? positionManagerConfig.rotationPrecision : this.rotationPrecision;
        this.scopeOfClones = (positionManagerConfig.scopeOfClones != null) ? positionManagerConfig.scopeOfClones : this.scopeOfClones;
        this.shouldPositionWithWallAwareness = (positionManagerConfig.shouldPositionWithWallAwareness != null) ? positionManagerConfig.shouldPositionWithWallAwareness : this.shouldPositionWithWallAwareness;
        this.speedNoiseSigma = (positionManagerConfig.speedNoiseSigma != null) ? positionManagerConfig.speedNoiseSigma : this.speedNoiseSigma;
        this.stepDistanceMode = (positionManagerConfig.stepDistanceMode != null) ? positionManagerConfig.stepDistanceMode : this.stepDistanceMode;
        this.stepInterval = (positionManagerConfig.stepInterval != null) ? positionManagerConfig.stepInterval : this.stepInterval;
        // Because null means "keep", merge can set a replay resource name but can never clear one
        // that is already set back to null.
        this.replayResourceName = (positionManagerConfig.replayResourceName != null) ? positionManagerConfig.replayResourceName : this.replayResourceName;
        this.isEventRecordingEnabled = (positionManagerConfig.isEventRecordingEnabled != null) ? positionManagerConfig.isEventRecordingEnabled : this.isEventRecordingEnabled;
        this.shouldResetFusionOnLevelChange = (positionManagerConfig.shouldResetFusionOnLevelChange != null) ? positionManagerConfig.shouldResetFusionOnLevelChange : this.shouldResetFusionOnLevelChange;
    }

    /**
     * Builds a new instance holding the same values, so later merges or setter calls on either
     * object do not affect the other. The values are shared, not cloned, which causes no aliasing
     * here because Float, Integer, Boolean, String and enum constants are immutable.
     */
    public PositionManagerConfiguration copy() {
        // The plain constructor applies none of the instance creator's defaults. Every field
        // starts null here and is filled only by the assignments that follow, so a field left out
        // of this list would stay null in the copy.
        PositionManagerConfiguration positionManagerConfiguration = new PositionManagerConfiguration();
        positionManagerConfiguration.accuracyMultiplier = this.accuracyMultiplier;
        positionManagerConfiguration.beaconSilenceTimeInSeconds = this.beaconSilenceTimeInSeconds;
        positionManagerConfiguration.biasPower = this.biasPower;
        positionManagerConfiguration.calculationTimeStep = this.calculationTimeStep;
        positionManagerConfiguration.cellSizeInGridClustering = this.cellSizeInGridClustering;
        positionManagerConfiguration.cloneDiversityThreshold = this.cloneDiversityThreshold;
        positionManagerConfiguration.compassHeadingWindowSize = this.compassHeadingWindowSize;
        positionManagerConfiguration.headingChangeNoiseSigma = this.headingChangeNoiseSigma;
        positionManagerConfiguration.headingDelayWindowSize = this.headingDelayWindowSize;
        positionManagerConfiguration.headingDispersionEnabled = this.headingDispersionEnabled;
        positionManagerConfiguration.headingDispersionThreshold = this.headingDispersionThreshold;
        positionManagerConfiguration.headingFilterCoefAccel = this.headingFilterCoefAccel;
        positionManagerConfiguration.headingFilterCoefMagneto = this.headingFilterCoefMagneto;
        // Enum constants are singletons, so the copy refers to the same HeadingMode constant as
        // the original.
        positionManagerConfiguration.headingMode = this.headingMode;
        positionManagerConfiguration.headingThrottlingThresholdInDegrees = this.headingThrottlingThresholdInDegrees;
        positionManagerConfiguration.icCloneKillDistance = this.icCloneKillDistance;
        positionManagerConfiguration.icHeadingConfidenceThreshold = this.icHeadingConfidenceThreshold;
        positionManagerConfiguration.icNumClones = this.icNumClones;
        positionManagerConfiguration.inCorrectionPeriod = this.inCorrectionPeriod;
        positionManagerConfiguration.inMeasNoiseSigma = this.inMeasNoiseSigma;
        positionManagerConfiguration.inSpeedHeadingFusionEnabled = this.inSpeedHeadingFusionEnabled;
        positionManagerConfiguration.inSpeedNoiseSigma = this.inSpeedNoiseSigma;
        positionManagerConfiguration.isBackgroundPositioningEnabled = this.isBackgroundPositioningEnabled;
        positionManagerConfiguration.isCoreBluetoothEnabled = this.isCoreBluetoothEnabled;
        positionManagerConfiguration.maSmoothingEnabled = this.maSmoothingEnabled;
        positionManagerConfiguration.maSmoothingWindowSize = this.maSmoothingWindowSize;
        positionManagerConfiguration.mapFloorChangeEnabled = this.mapFloorChangeEnabled;
        positionManagerConfiguration.mapFloorID = this.mapFloorID;
        positionManagerConfiguration.mapMagneticOffset = this.mapMagneticOffset;
        positionManagerConfiguration.mapNumFloors = this.mapNumFloors;
        positionManagerConfiguration.maxAccuracyCircleRadius = this.maxAccuracyCircleRadius;
        positionManagerConfiguration.maxNumberOfClones = this.maxNumberOfClones;
        positionManagerConfiguration.maxWalkingSpeed = this.maxWalkingSpeed;
        positionManagerConfiguration.measNoiseSigma = this.measNoiseSigma;
        positionManagerConfiguration.measurementHistoryTimespan = this.measurementHistoryTimespan;
        positionManagerConfiguration.minAccuracyCircleRadius = this.minAccuracyCircleRadius;
        positionManagerConfiguration.minLevelChangeTime = this.minLevelChangeTime;
        positionManagerConfiguration.minNumberOfClones = this.minNumberOfClones;
        positionManagerConfiguration.movementInfoReportingEnabled = this.movementInfoReportingEnabled;
        positionManagerConfiguration.numClonesInScope = this.numClonesInScope;
        positionManagerConfiguration.numConcatSamples = this.numConcatSamples;
        positionManagerConfiguration.numberOfNearestBeaconsToUse = this.numberOfNearestBeaconsToUse;
        positionManagerConfiguration.obstacleHandlingEnabled = this.obstacleHandlingEnabled;
        positionManagerConfiguration.requiredMeasurementsForPositionReporting = this.requiredMeasurementsForPositionReporting;
        positionManagerConfiguration.resetStateAfterIdleTimeout = this.resetStateAfterIdleTimeout;
        positionManagerConfiguration.rotationPrecision = this.rotationPrecision;
        positionManagerConfiguration.scopeOfClones = this.scopeOfClones;
        positionManagerConfiguration.shouldPositionWithWallAwareness = this.shouldPositionWithWallAwareness;
        positionManagerConfiguration.speedNoiseSigma = this.speedNoiseSigma;
        positionManagerConfiguration.stepDistanceMode = this.stepDistanceMode;
        positionManagerConfiguration.stepInterval = this.stepInterval;
        // A null replay name stays null in the copy, matching the source instance.
        positionManagerConfiguration.replayResourceName = this.replayResourceName;
        positionManagerConfiguration.isEventRecordingEnabled = this.isEventRecordingEnabled;
        positionManagerConfiguration.shouldResetFusionOnLevelChange = this.shouldResetFusionOnLevelChange;
        return positionManagerConfiguration;
    }

    /**
     * Gson uses this creator only when it is registered for this type, for example through
     * GsonBuilder.registerTypeAdapter. The class is package-private, so the registration must come
     * from code in this package. Without it, Gson makes the object some other way, and keys
     * missing from the JSON leave their fields null instead of at these defaults.
     */
    static class PositionManagerConfigurationInstanceCreator implements InstanceCreator<PositionManagerConfiguration> {

        /**
         * The Type argument is ignored. Each call returns a new, independent instance with every
         * field set. Gson then overwrites only the keys present in the JSON, so {"biasPower": 2.0}
         * yields biasPower 2.0 with every other setting at the value below. A key given explicitly
         * as null in the JSON replaces its default with null.
         */
        @Override
        public PositionManagerConfiguration createInstance(Type type) {

            // Provides the default values used when deserializing a PositionManagerConfiguration.

            PositionManagerConfiguration positionManagerConfiguration = new PositionManagerConfiguration();

            // The first group sets the beacon-measurement and general timing settings. The literal
            // values are taken as they stand, with no conversion, for the fields whose names state
            // a unit, such as beaconSilenceTimeInSeconds at 30.
            positionManagerConfiguration.isCoreBluetoothEnabled = true;
            positionManagerConfiguration.isBackgroundPositioningEnabled = false;
            positionManagerConfiguration.beaconSilenceTimeInSeconds = 30f;
            positionManagerConfiguration.numberOfNearestBeaconsToUse = 4;
            positionManagerConfiguration.requiredMeasurementsForPositionReporting = 10;
            positionManagerConfiguration.measurementHistoryTimespan = 8;
            positionManagerConfiguration.biasPower = 1.8f;
            positionManagerConfiguration.maxWalkingSpeed = 5f;
            positionManagerConfiguration.minLevelChangeTime = 3.6f;
            positionManagerConfiguration.calculationTimeStep = 1.0f;
            positionManagerConfiguration.accuracyMultiplier = 1.0f;
            positionManagerConfiguration.resetStateAfterIdleTimeout = 5.0f;
            positionManagerConfiguration.shouldPositionWithWallAwareness = false;

            // The heading and step-tracking settings start here. headingMode and stepDistanceMode
            // take fixed enum constants, so a JSON without those keys still gets non-null enums.
            positionManagerConfiguration.headingMode = HeadingMode.COMPLEMENTARY_FILTER;
            positionManagerConfiguration.headingDelayWindowSize = 60;
            positionManagerConfiguration.inCorrectionPeriod = 30;
            positionManagerConfiguration.inSpeedNoiseSigma = 0.1f;
            positionManagerConfiguration.inMeasNoiseSigma = 0.1f;
            positionManagerConfiguration.compassHeadingWindowSize = 0;
            positionManagerConfiguration.inSpeedHeadingFusionEnabled = false;
            positionManagerConfiguration.stepDistanceMode = StepDistanceMode.SCARLET2;
            positionManagerConfiguration.headingFilterCoefAccel = 0.001f;
            positionManagerConfiguration.headingFilterCoefMagneto = 0f;
            positionManagerConfiguration.speedNoiseSigma = 0.1f;
            positionManagerConfiguration.headingChangeNoiseSigma = 1f;
            positionManagerConfiguration.measNoiseSigma = 0.8f;
            positionManagerConfiguration.maSmoothingEnabled = true;
            positionManagerConfiguration.maSmoothingWindowSize = 10;

            // The clone settings start here. The counts keep minNumberOfClones (3) at or below
            // icNumClones (36), which is at or below maxNumberOfClones (180).
            positionManagerConfiguration.icNumClones = 36;
            positionManagerConfiguration.icCloneKillDistance = 15;
            positionManagerConfiguration.icHeadingConfidenceThreshold = 0.8f;
            positionManagerConfiguration.movementInfoReportingEnabled = false;
            positionManagerConfiguration.numConcatSamples = 10;
            positionManagerConfiguration.obstacleHandlingEnabled = true;
            positionManagerConfiguration.scopeOfClones = 6;
            positionManagerConfiguration.numClonesInScope = 8;
            positionManagerConfiguration.headingDispersionEnabled = true;
            positionManagerConfiguration.minNumberOfClones = 3;
            positionManagerConfiguration.maxNumberOfClones = 180;

            // The clustering cell size is the only fractional value in this group. The two
            // thresholds that follow are whole numbers because their fields are Integer.
            positionManagerConfiguration.cellSizeInGridClustering = 0.5f;
            positionManagerConfiguration.cloneDiversityThreshold = 4;
            positionManagerConfiguration.headingDispersionThreshold = 30;

            // The radius defaults keep the minimum (2) below the maximum (6). An override should
            // keep that order, since merge does not enforce it.
            positionManagerConfiguration.minAccuracyCircleRadius = 2;
            positionManagerConfiguration.maxAccuracyCircleRadius = 6;

            // The defaults describe a single floor, with floor ID 0 and a floor count of 1.
            positionManagerConfiguration.mapNumFloors = 1;
            positionManagerConfiguration.mapFloorID = 0;
            positionManagerConfiguration.mapFloorChangeEnabled = true;
            positionManagerConfiguration.mapMagneticOffset = 0.0f;
            positionManagerConfiguration.rotationPrecision = 4.0f;
            positionManagerConfiguration.headingThrottlingThresholdInDegrees = 10.0f;

            // stepInterval is a Float, so the f suffix is needed for the literal to box correctly.
            // A bare 5 would be an int and fail to compile against a Float field.
            positionManagerConfiguration.stepInterval = 5f;

            // Setting null explicitly makes it clear that the default is "no replay resource",
            // which is also what equals and merge see when the JSON has no such key.
            positionManagerConfiguration.replayResourceName = null;

            // Event recording is off unless the JSON turns it on.
            positionManagerConfiguration.isEventRecordingEnabled = false;

            // The fusion state is kept across level changes unless the JSON sets this key to true.
            positionManagerConfiguration.shouldResetFusionOnLevelChange = false;

            // The instance returned here is the one Gson fills in. Every field already holds a
            // value, so any key the JSON leaves out keeps the default set above.
            return positionManagerConfiguration;
        }
    }
}
