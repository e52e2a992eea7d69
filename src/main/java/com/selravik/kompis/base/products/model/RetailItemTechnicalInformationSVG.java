/*
 * Gson-mapped pair of image and label URLs for a technical-information graphic. Both getters pass
 * their field through JavaUtil.safeValue with an empty-string fallback.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;

/**
 * RetailItemTechnicalInformationSVG Model class
 */
public class RetailItemTechnicalInformationSVG implements Serializable {

    @SerializedName("TechnicalInformationImageUrl")
    private String mTechnicalInformationImageUrl;

    @SerializedName("TechnicalInformationLabelUrl")
    private String mTechnicalInformationLabelUrl;

    /**
     * @return the mTechnicalInformationImageUrl
     */
    public String getImageUrl() {
        // Hands the image URL and "" to JavaUtil.safeValue, so callers should test for an empty
        // string rather than null.
        return JavaUtil.safeValue(mTechnicalInformationImageUrl, "");
    }

    /**
     * @return the mTechnicalInformationLabelUrl
     */
    public String getLabelUrl() {
        return JavaUtil.safeValue(mTechnicalInformationLabelUrl, "");
    }

}
