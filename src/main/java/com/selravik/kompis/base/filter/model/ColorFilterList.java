package com.selravik.kompis.base.filter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 *model class for color list
 */
public class ColorFilterList implements Serializable {


    private static final long serialVersionUID = -6059996028453866039L;

    /**
     *list of color object
     */
    @SerializedName("ColourFilter")
    private List<ColorFilter> mColorFilters;

    /**
     *get list of color object
     */
    public List<ColorFilter> getColorFilters() {
        // Returns an immutable empty list for a missing key; otherwise it hands back the stored
        // list itself.
        return mColorFilters == null ? Collections.emptyList() : mColorFilters;
    }

}
