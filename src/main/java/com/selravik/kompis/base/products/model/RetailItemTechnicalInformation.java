/*
 * Gson-mapped record of one technical-information line as read from the feed. It holds metric and
 * imperial variants of the value, text and unit, plus legal, range and explanatory strings. Only
 * the plain text and the unit-system-dependent text can be read; the choice between the two
 * variants is made against the app-wide configuration at call time.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.AppConfigManager;

import java.io.Serializable;

/**
 * RetailItemTechnicalInformation model class
 */
public class RetailItemTechnicalInformation implements Serializable {


    @SerializedName("TechnicalInformationNo")
    private String mTechnicalInformationNo;

    @SerializedName("TechnicalInformationSeq")
    private String mTechnicalInformationSeq;

    /**
     * Metric and imperial variants are stored side by side, so switching unit systems needs no new
     * fetch.
     */
    @SerializedName("TechnicalInformationValueMetric")
    private String mTechnicalInformationValueMetric;

    @SerializedName("TechnicalInformationValueImperial")
    private String mTechnicalInformationValueImperial;

    @SerializedName("TechnicalInformationTextMetric")
    private String mTechnicalInformationTextMetric;

    @SerializedName("TechnicalInformationText")
    private String mTechnicalInformationText;

    @SerializedName("TechnicalInformationUnitMetric")
    private String mTechnicalInformationUnitMetric;

    @SerializedName("TechnicalInformationTextImperial")
    private String mTechnicalInformationTextImperial;

    @SerializedName("TechnicalInformationUnitImperial")
    private String mTechnicalInformationUnitImperial;

    @SerializedName("TechnicalInformationLegal")
    private String mTechnicalInformationLegal;

    @SerializedName("TechnicalInformationRangeNo")
    private String mTechnicalInformationRangeNo;

    @SerializedName("TechnicalInformationExplanatoryText")
    private String mTechnicalInformationExplanatoryText;

    /**
     * @return the mTechnicalInformationText
     */
    public String getTechnicalInformationText() {
        return mTechnicalInformationText;
    }

    public String getTechnicalInformationTextUnit() {
        // The singleton is read on every call, so a change of unit system is picked up the next
        // time this is called. The chosen variant is returned as is, so it can be null even when
        // the other variant has a value.
        if (AppConfigManager.getInstance().isMetric()) {
            return mTechnicalInformationTextMetric;
        } else {
            return mTechnicalInformationTextImperial;
        }
    }
}
