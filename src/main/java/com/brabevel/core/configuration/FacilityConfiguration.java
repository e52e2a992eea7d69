/*
 * Describes one facility's map: its identifier, heading offset, size in meters, UUID string, venue
 * name, floor and level range, and the latitude and longitude of the top-left, top-right and
 * bottom-left corners, all read by Gson from the exposed JSON keys. merge overlays the non-null
 * values of another instance, and copy clones every field. equals and hashCode both go through the
 * getters over the same fifteen fields. The nested instance creator supplies the object Gson
 * fills, with facilityId -1, zero map dimensions and every other field null.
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

public class FacilityConfiguration implements Serializable
{
    /**
     * Public constant equal to Integer.MIN_VALUE, the smallest value an int can hold.
     */
    public static final int INVALID_FLOOR = -2147483648;

    /**
     * Fields are boxed so that null can mark a value as absent. merge relies on this to tell a
     * value that was sent from one that was missing, which primitive fields defaulting to 0 could
     * not express.
     */
    @Expose @SerializedName("facilityId")
    @NonNull
    private Integer facilityId;

    @Expose @SerializedName("headingOffset")
    @NonNull
    private Float headingOffset;

    @Expose @SerializedName("mapHeightMeters")
    @NonNull
    private Float mapHeightMeters;

    @Expose @SerializedName("mapWidthMeters")
    @NonNull
    private Float mapWidthMeters;

    @Expose @SerializedName("uuidString")
    @NonNull
    private String uuidString;

    @Expose @SerializedName("venueName")
    @NonNull
    private String venueName;

    @Expose @SerializedName("mapFloorID")
    @NonNull
    private Integer mapFloorID;

    @Expose @SerializedName("mapMinLevel")
    @NonNull
    private Integer mapMinLevel;

    @Expose @SerializedName("mapMaxLevel")
    @NonNull
    private Integer mapMaxLevel;

    /**
     * The corner keys begin with a capital letter, unlike the keys above. Gson matches names
     * case-sensitively, so the JSON must use exactly these spellings or the corners stay null.
     */
    @Expose @SerializedName("LatitudeTopLeft")
    private Double latitudeTopLeft;

    @Expose @SerializedName("LongitudeTopLeft")
    private Double longitudeTopLeft;

    @Expose @SerializedName("LatitudeTopRight")
    private Double latitudeTopRight;

    @Expose @SerializedName("LongitudeTopRight")
    private Double longitudeTopRight;

    @Expose @SerializedName("LatitudeBottomLeft")
    private Double latitudeBottomLeft;

    @Expose @SerializedName("LongitudeBottomLeft")
    private Double longitudeBottomLeft;

    /**
     * Getters return the stored boxed value as is. Assigning a result to a primitive unboxes it,
     * and that throws NullPointerException if the field is still null, which is the state the
     * instance creator leaves most fields in.
     */
    @NonNull
    public Integer getFacilityId()
    {
        return facilityId;
    }

    @NonNull
    public Float getHeadingOffset()
    {
        return headingOffset;
    }

    @NonNull
    public Float getMapHeightMeters()
    {
        return mapHeightMeters;
    }

    @NonNull
    public Float getMapWidthMeters()
    {
        return mapWidthMeters;
    }

    @NonNull
    public String getUuidString()
    {
        return uuidString;
    }

    @NonNull
    public String getVenueName()
    {
        return venueName;
    }

    @NonNull
    public Integer getMapFloorID()
    {
        return mapFloorID;
    }

    @NonNull
    public Integer getMapMinLevel()
    {
        return mapMinLevel;
    }

    @NonNull
    public Integer getMapMaxLevel()
    {
        return mapMaxLevel;
    }

    @NonNull
    public Double getLatitudeTopLeft()
    {
        return latitudeTopLeft;
    }

    @NonNull
    public Double getLongitudeTopLeft()
    {
        return longitudeTopLeft;
    }

    @NonNull
    public Double getLatitudeTopRight()
    {
        return latitudeTopRight;
    }

    @NonNull
    public Double getLongitudeTopRight()
    {
        return longitudeTopRight;
    }

    @NonNull
    public Double getLatitudeBottomLeft()
    {
        return latitudeBottomLeft;
    }

    @NonNull
    public Double getLongitudeBottomLeft()
    {
        return longitudeBottomLeft;
    }

    /**
     * EqualsBuilder compares boxed values with equals, so two nulls match, Float.NaN matches NaN,
     * but 0.0f and -0.0f do not match because Float.equals compares bit patterns. Fields are read
     * through the getters, so any subclass override of a getter takes part in the comparison.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof FacilityConfiguration))
        {
            return false;
        }
        FacilityConfiguration that = (FacilityConfiguration) o;
        return new EqualsBuilder().append(getFacilityId(), that.getFacilityId())
                                  .append(getHeadingOffset(), that.getHeadingOffset())
                                  .append(getMapHeightMeters(), that.getMapHeightMeters())
                                  .append(getMapWidthMeters(), that.getMapWidthMeters())
                                  .append(getUuidString(), that.getUuidString())
                                  .append(getVenueName(), that.getVenueName())
                                  .append(getMapFloorID(), that.getMapFloorID())
                                  .append(getMapMinLevel(), that.getMapMinLevel())
                                  .append(getMapMaxLevel(), that.getMapMaxLevel())
                                  .append(getLatitudeTopLeft(), that.getLatitudeTopLeft())
                                  .append(getLongitudeTopLeft(), that.getLongitudeTopLeft())
                                  .append(getLatitudeTopRight(), that.getLatitudeTopRight())
                                  .append(getLongitudeTopRight(), that.getLongitudeTopRight())
                                  .append(getLatitudeBottomLeft(), that.getLatitudeBottomLeft())
                                  .append(getLongitudeBottomLeft(), that.getLongitudeBottomLeft())
                                  .isEquals();
    }

    /**
     * The seeds 17 and 37 set the starting value and the multiplier. The appended fields and their
     * order match equals, so objects that compare equal always hash the same.
     */
    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37).append(getFacilityId())
                                          .append(getHeadingOffset())
                                          .append(getMapHeightMeters())
                                          .append(getMapWidthMeters())
                                          .append(getUuidString())
                                          .append(getVenueName())
                                          .append(getMapFloorID())
                                          .append(getMapMinLevel())
                                          .append(getMapMaxLevel())
                                          .append(getLatitudeTopLeft())
                                          .append(getLongitudeTopLeft())
                                          .append(getLatitudeTopRight())
                                          .append(getLongitudeTopRight())
                                          .append(getLatitudeBottomLeft())
                                          .append(getLongitudeBottomLeft())
                                          .toHashCode();
    }

    /**
     * Copies each non-null field of the argument over this one, keeping the current value where
     * the argument holds null. For example, merging an instance that holds only venueName "Hall"
     * into one with facilityId 5 yields facilityId 5 and venueName "Hall", with everything else
     * unchanged. No field can be reset to null through merge, and a null argument throws
     * NullPointerException.
     */
    public void merge(FacilityConfiguration facilityConfiguration)
    {
        facilityId = (facilityConfiguration.facilityId != null) ? facilityConfiguration.facilityId : facilityId;
        headingOffset = (facilityConfiguration.headingOffset != null) ? facilityConfiguration.headingOffset : headingOffset;
        mapHeightMeters = (facilityConfiguration.mapHeightMeters != null) ? facilityConfiguration.mapHeightMeters : mapHeightMeters;
        mapWidthMeters = (facilityConfiguration.mapWidthMeters != null) ? facilityConfiguration.mapWidthMeters : mapWidthMeters;
        uuidString = (facilityConfiguration.uuidString != null) ? facilityConfiguration.uuidString : uuidString;
        venueName = (facilityConfiguration.venueName != null) ? facilityConfiguration.venueName : venueName;
        mapFloorID = (facilityConfiguration.mapFloorID != null) ? facilityConfiguration.mapFloorID : mapFloorID;
        mapMinLevel = (facilityConfiguration.mapMinLevel != null) ? facilityConfiguration.mapMinLevel : mapMinLevel;
        mapMaxLevel = (facilityConfiguration.mapMaxLevel != null) ? facilityConfiguration.mapMaxLevel : mapMaxLevel;
        latitudeTopLeft = (facilityConfiguration.latitudeTopLeft != null) ? facilityConfiguration.latitudeTopLeft : latitudeTopLeft;
        longitudeTopLeft = (facilityConfiguration.longitudeTopLeft != null) ? facilityConfiguration.longitudeTopLeft : longitudeTopLeft;
        latitudeTopRight = (facilityConfiguration.latitudeTopRight != null) ? facilityConfiguration.latitudeTopRight : latitudeTopRight;
        longitudeTopRight = (facilityConfiguration.longitudeTopRight != null) ? facilityConfiguration.longitudeTopRight : longitudeTopRight;
        latitudeBottomLeft = (facilityConfiguration.latitudeBottomLeft != null) ? facilityConfiguration.latitudeBottomLeft : latitudeBottomLeft;
        longitudeBottomLeft = (facilityConfiguration.longitudeBottomLeft != null) ? facilityConfiguration.longitudeBottomLeft : longitudeBottomLeft;
    }

    /**
     * All fields are immutable boxed numbers or Strings, so assigning the references gives a copy
     * that later merge calls on either object cannot affect.
     */
    public FacilityConfiguration copy()
    {
        FacilityConfiguration facilityConfiguration = new FacilityConfiguration();
        facilityConfiguration.facilityId = facilityId;
        facilityConfiguration.headingOffset = headingOffset;
        facilityConfiguration.mapHeightMeters = mapHeightMeters;
        facilityConfiguration.mapWidthMeters = mapWidthMeters;
        facilityConfiguration.uuidString = uuidString;
        facilityConfiguration.venueName = venueName;
        facilityConfiguration.mapFloorID = mapFloorID;
        facilityConfiguration.mapMinLevel = mapMinLevel;
        facilityConfiguration.mapMaxLevel = mapMaxLevel;
        facilityConfiguration.latitudeTopLeft = latitudeTopLeft;
        facilityConfiguration.longitudeTopLeft = longitudeTopLeft;
        facilityConfiguration.latitudeTopRight = latitudeTopRight;
        facilityConfiguration.longitudeTopRight = longitudeTopRight;
        facilityConfiguration.latitudeBottomLeft = latitudeBottomLeft;
        facilityConfiguration.longitudeBottomLeft = longitudeBottomLeft;
        return facilityConfiguration;
    }

    /**
     * The two string fields are wrapped in single quotes by concatenation, so a null uuidString
     * prints as uuidString='null', the same text a literal "null" string would produce.
     */
    @Override
    public String toString()
    {
        return "FacilityConfiguration{" + "facilityId=" + facilityId + ", headingOffset=" + headingOffset + ", mapHeightMeters=" + mapHeightMeters + ", mapWidthMeters=" + mapWidthMeters + ", uuidString='" + uuidString + '\'' + ", venueName='" + venueName + '\'' + ", mapFloorID=" + mapFloorID + ", mapMinLevel=" + mapMinLevel + ", mapMaxLevel=" + mapMaxLevel + ", latitudeTopLeft=" + latitudeTopLeft + ", longitudeTopLeft=" + longitudeTopLeft + ", latitudeTopRight=" + latitudeTopRight + ", longitudeTopRight=" + longitudeTopRight + ", latitudeBottomLeft=" + latitudeBottomLeft + ", longitudeBottomLeft=" + longitudeBottomLeft + '}';
    }

    /**
     * When registered with Gson, this creator supplies the starting object and Gson overwrites
     * only the keys present in the JSON. A facility without facilityId therefore keeps -1, one
     * without map sizes keeps 0.0, and every other missing field stays null.
     */
    static class FacilityConfigurationInstanceCreator implements InstanceCreator<FacilityConfiguration>
    {
        public FacilityConfiguration createInstance(Type type)
        {
            FacilityConfiguration facilityConfiguration = new FacilityConfiguration();
            facilityConfiguration.facilityId = -1;
            // These null assignments leave the fields as a new object already holds them; only
            // facilityId and the two map dimensions start from a non-null value.
            facilityConfiguration.headingOffset = null;
            facilityConfiguration.mapHeightMeters = 0.0f;
            facilityConfiguration.mapWidthMeters = 0.0f;
            facilityConfiguration.uuidString = null;
            facilityConfiguration.venueName = null;
            facilityConfiguration.mapFloorID = null;
            facilityConfiguration.mapMinLevel = null;
            facilityConfiguration.mapMaxLevel = null;
            facilityConfiguration.latitudeTopLeft = null;
            facilityConfiguration.longitudeTopLeft = null;
            facilityConfiguration.latitudeTopRight = null;
            facilityConfiguration.longitudeTopRight = null;
            facilityConfiguration.latitudeBottomLeft = null;
            facilityConfiguration.longitudeBottomLeft = null;
            return facilityConfiguration;
        }
    }
}
