/*
 * Plain product record: id, type, name, URI, measurement, price and retail fields, a newness flag
 * kept as text, and a timestamp. Only some fields have setters; the others are exposed through
 * getters alone.
 */
package com.selravik.shared.browse.model;

public class ProductInfo {

    private String mID;
    private String mType;
    private String mName;
    private String mURI;
    private String mBti;
    private String mMeasurement;
    private String mNewPrice;
    private String mRetailsBti;
    private String mRetails;
    private String mIsNew;
    /**
     * Stays 0 until setTimeStamp is called.
     */
    private long mTimeStamp;

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long recentTimeStamp) {
        mTimeStamp = recentTimeStamp;
    }

    public String getID() {
        return mID;
    }

    public void setID(String iD) {
        mID = iD;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getURI() {
        return mURI;
    }

    public void setURI(String uRI) {
        mURI = uRI;
    }

    public String getBti() {
        return mBti;
    }

    public String getMeasurement() {
        return mMeasurement;
    }

    public void setMeasurement(String measurement) {
        mMeasurement = measurement;
    }

    public String getNewPrice() {
        return mNewPrice;
    }

    public String getRetailsBti() {
        return mRetailsBti;
    }

    public String getRetails() {
        return mRetails;
    }

    /**
     * Returns the raw flag text, which may be null; isNew gives the interpreted value.
     */
    public String getIsNew() {
        return mIsNew;
    }

    /**
     * The product counts as new unless the trimmed flag equals "false", ignoring case. Null, "",
     * "true" and "yes" all give true, while " FALSE " gives false.
     */
    public boolean isNew() {
        return mIsNew == null || !(mIsNew.trim().equalsIgnoreCase("false"));
    }

    /**
     * Prints every field, including null ones and the timestamp.
     */
    @Override
    public String toString() {
        return "ProductInfo [mID=" + mID + ", mType=" + mType + ", mName="
                + mName + ", mURI=" + mURI + ", mBti=" + mBti
                + ", mMeasurement=" + mMeasurement + ", mNewPrice=" + mNewPrice
                + ", mRetailsBti=" + mRetailsBti + ", mRetails=" + mRetails
                + ", mIsNew=" + mIsNew + ", mTimeStamp=" + mTimeStamp + "]";
    }
}
