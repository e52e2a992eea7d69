/*
 * Gson model pairing a picker title with its regions. getRegions returns a fresh empty list when
 * the JSON has none, so adding to that list does not change the model.
 */
package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The regions of a country in the configuration, with the title the region picker shows.
 */
public class RegionList {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("regions")
    private List<Region> mRegions;

    public String getTitle() {
        return mTitle;
    }

    public List<Region> getRegions() {
        return mRegions != null ? mRegions : new ArrayList<Region>();
    }
}
