/*
 * Wraps the JSON array under the key "RetailItemCareInstruction" as a list of care instructions.
 * The getter returns the list Gson built, or null when the key was absent.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetailItemCareInstructionList {
    @SerializedName("RetailItemCareInstruction")
    private List<RetailItemCareInstruction> mRetailItemCareInstruction;

    public RetailItemCareInstructionList() {

    }

    public List<RetailItemCareInstruction> getRetailItemCareInstruction() {
        return mRetailItemCareInstruction;
    }

    @Override
    public String toString() {
        return "RetailItemCareInstructionList [mRetailItemCareInstruction=" + mRetailItemCareInstruction + "]";
    }


}
