/*
 * Abstract Gson-mapped base shared by the image and media entries. It holds the sort number and
 * leaves the URL and the supported check to each subclass.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;

/**
 * RetailMedia model class
 */
public abstract class RetailMedia implements Serializable {

    public enum Size {
        S1,
        S2,
        S3,
        S4,
        S5,
        UNKNOWN
    }

    /**
     * Protected so subclasses share the one "SortNo" mapping instead of declaring their own.
     */
    @Expose
    @SerializedName("SortNo")
    protected String mSortNo;

    public String getSortNo() {
        // Passes the sort number and "" to JavaUtil.safeValue.
        return JavaUtil.safeValue(mSortNo, "");
    }

    public abstract String getImageUrl();

    /**
     * Subclasses decide this: images always return true, and media entries return true only for
     * their accepted type tag.
     */
    public abstract boolean isSupported();

}
