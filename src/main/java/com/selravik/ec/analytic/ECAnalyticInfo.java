/*
 * Immutable-by-construction record of one scan event's analytics fields, such as frame info, scan
 * type, mode, source, store and page. toString joins them into one labelled string. Only storeId
 * and contentId can change after construction.
 */
package com.selravik.ec.analytic;

public class ECAnalyticInfo {
    /**
     * Entity contains all information for analytics
     */

    private String frames;
    private String scanType;
    private String scanMode;
    private String scanInfo;
    private String scanSource;
    private String storeName;
    private String storeId;
    /**
     * Filled from the siteLevel1 constructor argument. The upper-case name is used as-is by its
     * getter.
     */
    private String SITE_LEVEL_1;
    private String VAR_PAGE_NAME;
    private String contentId;


    /**
     * Nine-argument form. contentId stays null until setContentId is called, and toString then
     * prints "null" for it.
     */
    public ECAnalyticInfo(String frames, String scanType, String scanMode, String scanInfo, String scanFrom, String storeName, String storeId, String siteLevel1, String varPageName) {

        this.frames = frames;
        this.scanInfo = scanInfo;
        this.scanType = scanType;
        this.scanMode = scanMode;
        // The scanFrom argument is stored as scanSource and read back through getScanSource.
        this.scanSource = scanFrom;
        this.storeName = storeName;
        this.storeId = storeId;
        this.SITE_LEVEL_1 = siteLevel1;
        this.VAR_PAGE_NAME = varPageName;

    }

    /**
     * Same as the nine-argument form but also sets contentId.
     */
    public ECAnalyticInfo(String frames, String scanType, String scanMode, String scanInfo, String scanFrom, String storeName, String storeId, String siteLevel1, String varPageName, String contentId) {

        this.frames = frames;
        this.scanInfo = scanInfo;
        this.scanType = scanType;
        this.scanMode = scanMode;
        this.scanSource = scanFrom;
        this.storeName = storeName;
        this.storeId = storeId;
        this.SITE_LEVEL_1 = siteLevel1;
        this.VAR_PAGE_NAME = varPageName;
        this.contentId = contentId;

    }

    public String getFrames() {
        return frames;
    }

    public String getScanType() {
        return scanType;
    }

    public String getScanMode() {
        return scanMode;
    }

    public String getScanInfo() {
        return scanInfo;
    }

    public String getScanSource() {
        return scanSource;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreId() {
        return storeId;
    }

    /**
     * Together with setContentId, the only setters, so these are the only fields that can change
     * after construction.
     */
    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getSITE_LEVEL_1() {
        return SITE_LEVEL_1;
    }

    public String getVAR_PAGE_NAME() {
        return VAR_PAGE_NAME;
    }

    /**
     * Every field is included, so any null field appears as the text "null" rather than being
     * skipped.
     */
    public String toString() {
        String data = " frames "+frames+" scanType  "+ scanType+" scanMode "+scanMode+" scanInfo "+scanInfo+" scanSource "+scanSource+" storeName "+storeName+" storeId "+storeId+" CONTENT ID  "+contentId+" SITE_LEVEL_1 "+SITE_LEVEL_1+" VAR_PAGE_NAME "+VAR_PAGE_NAME;
        return data;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
