/*
 * Gson-mapped long-benefit entry with a subject, a text and an image URL. It has value equality
 * over those three fields and getters that never return null.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * RetailItemLongBenefit model class
 */
public class RetailItemLongBenefit implements Serializable {
    @SerializedName("LongBenefitSubject")
    private String mLongBenefitSubject;

    @SerializedName("LongBenefitText")
    private String mLongBenefitText;

    @SerializedName("LongBenefitImageUrl")
    private String mLongBenefitImageUrl;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes instead of using instanceof means a subclass instance never
        // equals a plain one.
        if (o == null || getClass() != o.getClass()) return false;

        RetailItemLongBenefit that = (RetailItemLongBenefit) o;

        // Each field is compared in a null-tolerant way: two nulls match, but null and "" do not,
        // even though both getters would return "".
        if (mLongBenefitSubject != null ? !mLongBenefitSubject.equals(that.mLongBenefitSubject) : that.mLongBenefitSubject != null)
            return false;
        if (mLongBenefitText != null ? !mLongBenefitText.equals(that.mLongBenefitText) : that.mLongBenefitText != null)
            return false;
        return !(mLongBenefitImageUrl != null ? !mLongBenefitImageUrl.equals(that.mLongBenefitImageUrl) : that.mLongBenefitImageUrl != null);

    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects hash the same; with all fields
        // null the result is 0.
        int result = mLongBenefitSubject != null ? mLongBenefitSubject.hashCode() : 0;
        // The 31 multiplier mixes each field into the running value, so swapping subject and text
        // normally changes the hash.
        result = 31 * result + (mLongBenefitText != null ? mLongBenefitText.hashCode() : 0);
        result = 31 * result + (mLongBenefitImageUrl != null ? mLongBenefitImageUrl.hashCode() : 0);
        return result;
    }

    public String getLongBenefitSubject() {
        // A missing subject becomes "", so display code can use it without a null check.
        return mLongBenefitSubject == null ? "" : mLongBenefitSubject;
    }

    public String getLongBenefitText() {
        return mLongBenefitText == null ? "" : mLongBenefitText;
    }

    public String getLongBenefitImageUrl() {
        return mLongBenefitImageUrl == null ? "" : mLongBenefitImageUrl;
    }

    @Override
    public String toString() {
        return "RetailItemLongBenefit [LongBenefitSubject="
                + mLongBenefitSubject + ", " + ", LongBenefitText="
                + mLongBenefitText + "]";
    }
}
