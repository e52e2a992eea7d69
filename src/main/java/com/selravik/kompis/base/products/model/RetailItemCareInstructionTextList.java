package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Captures list of an {@link Product}'s care instruction text.<br>
 * <b>&lt;xsd:complexType name="RetailItemCareInstructionTextList"&gt;</b>
 */
public class RetailItemCareInstructionTextList implements Serializable {

    /**
     * The JSON key is singular even though it holds the full list of texts.
     */
    @SerializedName("RetailItemCareInstructionText")
    private List<RetailItemCareInstructionText> mRetailItemCareInstructionText;

    /**
     * This method must not return <code>null</code>.
     *
     * @return list of care instruction text
     */
    public List<RetailItemCareInstructionText> getRetailItemCareInstructionText() {
        // A null field maps to an immutable empty list, which keeps the "never null" contract but
        // rejects any add or remove.
        return mRetailItemCareInstructionText == null
                ? Collections.emptyList()
                : mRetailItemCareInstructionText;
    }

    @Override
    public String toString() {
        return "RetailItemCareInstructionTextList [mRetailItemCareInstructionText="
                + mRetailItemCareInstructionText + "]";
    }
}
