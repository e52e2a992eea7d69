/*
 * Gson model whose "storeList" key lists the IDs of stores that have augmented reality enabled.
 */
package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Augmented Reality Configuration Model
 */
public class AugmentedRealityConfigurationModel implements Serializable {

    @SerializedName("storeList")
    private List<String> mEnabledStoreIdList;

    /**
     * Null when the key is missing from the JSON.
     */
    public List<String> getEnabledStoreIdList() {
        return mEnabledStoreIdList;
    }
}
