/*
 * Carries two privacy preference flags, in-store location use and in-app analytics, alongside the
 * flags inherited from BaseModel.
 */
package com.selravik.kompis.lbm.models;

/**
 * This class will act as privacy preferences model class.
 */
public class PrivacyPrefModel extends BaseModel {

    /**
     * Passes false to BaseModel, so shouldNotify starts off, and both privacy flags start false,
     * the Java default, until their setters run.
     */
    public PrivacyPrefModel() {
        super(false);
    }

    public PrivacyPrefModel(boolean isShouldNotify) {
        super(isShouldNotify);
    }

    /**
     * useInStoreLocation param
     */
    private boolean useInStoreLocation;

    /**
     * enableInAppAnalytics param
     */
    private boolean enableInAppAnalytics;

    public boolean isUseInStoreLocation() {
        return useInStoreLocation;
    }

    public void setUseInStoreLocation(boolean useInStoreLocation) {
        this.useInStoreLocation = useInStoreLocation;
    }

    public boolean isEnableInAppAnalytics() {
        return enableInAppAnalytics;
    }

    public void setEnableInAppAnalytics(boolean enableInAppAnalytics) {
        this.enableInAppAnalytics = enableInAppAnalytics;
    }
}
