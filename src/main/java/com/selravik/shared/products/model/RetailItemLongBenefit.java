/*
 * Gson model for one long benefit entry, made of subject, header, name and text strings that Gson
 * fills from the keys in their SerializedName annotations. The fields are only read through
 * getters, which return null for any key the JSON lacked.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

/**
 * Represents information that tells a customer why the product is a good buy.
 */
public class RetailItemLongBenefit {

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("LongBenefitSubject")
    private String mLongBenefitSubject;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("LongBenefitHeader")
    private String mLongBenefitHeader;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("LongBenefitName")
    private String mLongBenefitName;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("LongBenefitText")
    private String mLongBenefitText;

    public String getLongBenefitSubject() {
        return mLongBenefitSubject;
    }

    public String getLongBenefitHeader() {
        return mLongBenefitHeader;
    }

    public String getLongBenefitName() {
        return mLongBenefitName;
    }

    public String getLongBenefitText() {
        return mLongBenefitText;
    }

    /**
     * Labels each value with its JSON key name rather than the Java field name, so the output can
     * be matched against the raw response.
     */
    @Override
    public String toString() {
        return "RetailItemLongBenefit [LongBenefitSubject=" + mLongBenefitSubject
                + ", LongBenefitHeader=" + mLongBenefitHeader + ", LongBenefitName=" + mLongBenefitName
                + ", LongBenefitText=" + mLongBenefitText + "]";
    }
}
