/*
 * Pairs a vision cloud config with a preferred locale, stored through Serializable and Gson field
 * names.
 */
package com.selravik.kompis.base.config;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.config.model.VisionCloudConfig;
import com.selravik.kompis.base.util.StringUtil;

import java.io.Serializable;

public class LocalVisionCloudConfig implements Serializable {

    @SerializedName("visionCloudConfig")
    private final VisionCloudConfig mVisionCloudConfig;
    @SerializedName("visualSearchLocale")
    private final String mPreferredLocale;

    public LocalVisionCloudConfig(final VisionCloudConfig visionCloudConfig,
                                  final String preferredLocale) {
        mVisionCloudConfig = visionCloudConfig;
        mPreferredLocale = preferredLocale;
    }

    public String getPreferredLocale() {
        return mPreferredLocale;
    }

    public VisionCloudConfig getVisionCloudConfig() {
        return mVisionCloudConfig;
    }

    /**
     * True only when the wrapped config reports itself valid and StringUtil finds the locale
     * non-empty.
     */
    public boolean isValid() {
        return mVisionCloudConfig.isValid() && !StringUtil.isEmpty(getPreferredLocale());
    }
}
