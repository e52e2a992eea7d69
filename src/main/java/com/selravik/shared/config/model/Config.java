/*
 * Top-level parsed configuration, a BaseResponse holding the country list and exposing it under
 * two getter names.
 */
package com.selravik.shared.config.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.BaseResponse;
import com.selravik.baseNetwork.util.Persistable;

import java.util.List;

public class Config extends BaseResponse implements Persistable {
    @SerializedName("country")
    private List<Country> mCountries;

    @Nullable
    public List<Country> getCountries() {
        return mCountries;
    }

    /** The older callers' name for getCountries. */
    @Nullable
    public List<Country> getCountry() {
        return getCountries();
    }

    /**
     * Every instance returns this same constant id, whatever its contents.
     */
    @Override
    public String getId() {
        return "APP_CONFIG";
    }
}
