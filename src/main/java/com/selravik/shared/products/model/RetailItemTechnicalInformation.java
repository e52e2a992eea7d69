/*
 * Gson model for one technical information entry. Gson fills twelve String fields from the keys in
 * their SerializedName annotations, covering metric and imperial values, units and texts, plus
 * legal, explanatory, numbering and sequence fields. Even the range number, number and sequence
 * are kept as Strings, so no numeric parsing happens here. Only the plain text and the metric text
 * have getters.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

/**
 * Represents technical info for a product.
 */
public class RetailItemTechnicalInformation {

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("TechnicalInformationValueMetric")
    private String mTechnicalInformationValueMetric;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("TechnicalInformationRangeNo")
    private String mTechnicalInformationRangeNo;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("TechnicalInformationTextMetric")
    private String mTechnicalInformationTextMetric;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("TechnicalInformationLegal")
    private String mTechnicalInformationLegal;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("TechnicalInformationTextImperial")
    private String mTechnicalInformationTextImperial;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("TechnicalInformationValueImperial")
    private String mTechnicalInformationValueImperial;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("TechnicalInformationUnitMetric")
    private String mTechnicalInformationUnitMetric;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("TechnicalInformationNo")
    private String mTechnicalInformationNo;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("TechnicalInformationExplanatoryText")
    private String mTechnicalInformationExplanatoryText;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("TechnicalInformationUnitImperial")
    private String mTechnicalInformationUnitImperial;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("TechnicalInformationSeq")
    private String mTechnicalInformationSeq;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("TechnicalInformationText")
    private String mTechnicalInformationText;

    /**
     * Returns null when the JSON had no TechnicalInformationText key.
     */
    public String getTechnicalInformationText() {
        return mTechnicalInformationText;
    }

    /**
     * Returns null when the JSON had no TechnicalInformationTextMetric key.
     */
    public String getTechnicalInformationTextMetric() {
        return mTechnicalInformationTextMetric;
    }

}
