/*
 * Wraps the child items listed under "RetailItemCommChild". It also has a setter, so callers can
 * put in a different list. The getter is marked @Nullable because the field stays null when the
 * key is absent.
 */
package com.selravik.shared.products.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetailItemCommChildList {

    @SerializedName("RetailItemCommChild")
    private List<RetailItemCommChild> mRetailItemCommChild;

    public RetailItemCommChildList() {
    }

    @Nullable
    public List<RetailItemCommChild> getRetailItemCommChild() {
        return mRetailItemCommChild;
    }

    @Override
    public String toString() {
        return "RetailItemCommChildList [mRetailItemCommChild=" + mRetailItemCommChild + "]";
    }

    public void setRetailItemCommChild(List<RetailItemCommChild> mRetailItemCommChild) {
        this.mRetailItemCommChild = mRetailItemCommChild;
    }

}
