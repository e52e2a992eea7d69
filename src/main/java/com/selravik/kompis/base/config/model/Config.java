/*
 * Root configuration that the app persists, holding the country list and the visual search
 * settings mapped from Gson keys.
 */
package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.Persistable;

import java.util.List;

public class Config implements Persistable {

    /**
     * Every instance shares this ID, so each saved config uses the same persistable id.
     */
    private static final String ID = "APP_CONFIG";

    @SerializedName("country")
    private List<Country> mCountries;

    @SerializedName("visualSearch")
    private VisionCloudConfig mVisionCloudConfig;

    public List<Country> getCountries() {
        return mCountries;
    }

    public VisionCloudConfig getVisionCloudConfig() {
        // Hands JavaUtil.safeValue a fresh VisionCloudConfig as the alternative to the stored
        // field.
        return JavaUtil.safeValue(mVisionCloudConfig, new VisionCloudConfig());
    }

    @Override
    public String getPersistableId() {
        return ID;
    }
}
