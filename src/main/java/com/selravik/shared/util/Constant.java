/*
 * Holds process-wide mutable flags and search strings in the single INSTANCE of an enum, so every
 * caller reaching it through i() or INSTANCE reads and changes the same values. Each flag is a
 * plain field with a getter and setter and no other logic, so a value set by one screen is what
 * every later reader sees until it is set again. Values start from the field initialisers each
 * time the class loads, and nothing here saves them.
 */
package com.selravik.shared.util;

public enum Constant {
    INSTANCE;
    /**
     * Starts true, as do the offline-toast and new-campaign flags; every other boolean here starts
     * false.
     */
    private boolean isAddToSL = true;
    private boolean isOfflineToastNeedToShow = true;
    private boolean isProductModified = false;
    private boolean isUpdateSlAfterItemDeleted = false;
    /**
     * Starts as an empty String, not null, though setTmpProductID accepts null, which
     * getTmpProductID then returns.
     */
    private String tmpProductID = "";
    private boolean isfamilyNumberChanged = false;
    private boolean isCountryChanged = false;
    private boolean isKeyBoardOpen = false;
    /**
     * Both search strings start empty; their setters store whatever is passed, including null.
     */
    private String searchString = "";
    private String topSearchString = "";
    private boolean isNewCampaignNeeded = true;

    /**
     * synchronized covers only returning INSTANCE, which the JVM creates once anyway; the getters
     * and setters below take no lock.
     */
    public static final synchronized Constant i() {
        return INSTANCE;
    }

    public boolean isKeyBoardOpen() {
        return isKeyBoardOpen;
    }

    public void setKeyBoardOpen(boolean isKeyBoardOpen) {
        this.isKeyBoardOpen = isKeyBoardOpen;
    }

    public boolean isCountryChanged() {
        return isCountryChanged;
    }

    public void setCountryChanged(boolean isCountryChanged) {
        this.isCountryChanged = isCountryChanged;
    }

    public String getTmpProductID() {
        return tmpProductID;
    }

    public boolean isAddToSL() {
        return isAddToSL;
    }

    public boolean isOfflineToastNeedToShow() {
        return isOfflineToastNeedToShow;
    }

    public boolean isProductModified() {
        return isProductModified;
    }

    public boolean isUpdateSlAfterItemDeleted() {
        return isUpdateSlAfterItemDeleted;
    }

    public void setAddToSL(boolean isAddToSL) {
        this.isAddToSL = isAddToSL;
    }

    public void setOfflineToastNeedToShow(boolean isOfflineToastNeedToShow) {
        this.isOfflineToastNeedToShow = isOfflineToastNeedToShow;
    }

    public void setProductModified(boolean isProductModified) {
        this.isProductModified = isProductModified;
    }

    public void setTmpProductID(String productID) {
        this.tmpProductID = productID;
    }

    public void setUpdateSlAfterItemDeleted(boolean isUpdateSlAfterItemDeleted) {
        this.isUpdateSlAfterItemDeleted = isUpdateSlAfterItemDeleted;
    }

    public boolean isFamilyNumberChanged() {
        return isfamilyNumberChanged;
    }

    public void setFamilyNumberChanged(boolean isfamilyNumberChanged) {
        this.isfamilyNumberChanged = isfamilyNumberChanged;
    }

    public String getSearchString() {
        return searchString;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public String getTopSearchString() {
        return topSearchString;
    }

    public void setTopSearchString(String topSearchString) {
        this.topSearchString = topSearchString;
    }

    public boolean isNewCampaignNeeded() {
        return isNewCampaignNeeded;
    }

    public void setNewCampaignNeeded(boolean needNewCampaign) {
        this.isNewCampaignNeeded = needNewCampaign;
    }

}
