package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Captures list of an {@link Product}'s care instruction.<br>
 * <b>&lt;xsd:complexType name="RetailItemCareInstructionList"&gt;</b>
 */
public class RetailItemCareInstructionList implements Serializable {

    /**
     * Gson maps the singular key to the whole list.
     */
    @SerializedName("RetailItemCareInstruction")
    private List<RetailItemCareInstruction> mRetailItemCareInstruction;

    /**
     * This method must not return <code>null</code>.
     *
     * @return list of care instruction
     */
    public List<RetailItemCareInstruction> getRetailItemCareInstruction() {
        // Absent JSON key leaves the field null; an immutable empty list is returned instead, so
        // callers must not add to the result.
        return mRetailItemCareInstruction == null
                ? Collections.emptyList()
                : mRetailItemCareInstruction;
    }

    @Override
    public String toString() {
        return "RetailItemCareInstructionList [mRetailItemCareInstruction="
                + mRetailItemCareInstruction + "]";
    }
}
