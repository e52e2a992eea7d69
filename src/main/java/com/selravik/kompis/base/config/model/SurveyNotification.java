/*
 * Reached through Region.getSurveyNotification. The getters return namespace, type and store list
 * as stored, handing out the list by reference and null when its key is absent.
 */
package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Contains model for survey with type of validation and associated stores
 */
public class SurveyNotification implements Serializable {

    @SerializedName("namespace")
    private String mNamespace;
    @SerializedName("type")
    private String mType;
    @SerializedName("storeList")
    private List<String> mStoreList;

    public List<String> getStoreList() {
        return mStoreList;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getType() {
        return mType;
    }
}
