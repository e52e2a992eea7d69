/*
 * Represents one child item of a container product, such as a part or service, and mixes data that
 * Gson reads from the web service with state set later. The serialized fields carry identity,
 * names, quantity per parent and nested package-measure, image and attachment lists. Location,
 * department and stock availability are plain fields filled afterwards through setters. Aisle and
 * location also implement the RetailProductLocation interface. The collected flag and total
 * quantity track shopping-list progress and stay false and 0 until set.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.model.stores.RetailItemCommChildAvailability;
import com.selravik.kompis.base.products.RetailProductLocation;

import java.io.Serializable;

/**
 * Captures the children product for a container product. (Generally referred as
 * item in web service). This can be a child item of any other type like
 * Service, Part/Accessory, Bundle etc.<br>
 * <b>&lt;xsd:complexType name="RetailItemCommChild"&gt;</b>
 */
public class RetailItemCommChild implements RetailProductLocation, Serializable {

    @SerializedName("ItemNo")
    private String mItemNo;

    @SerializedName("ItemNoGlobal")
    private String mItemNoGlobal;

    @SerializedName("Aisle")
    private String mAisle;

    @SerializedName("ItemType")
    private String mItemType;

    /**
     * Set to 0 so that an item whose JSON lacks the Quantity key reports 0. Gson builds the object
     * through the implicit no-arg constructor, so this initializer runs before any fields are
     * read.
     */
    @SerializedName("Quantity")
    private Integer mQuantity = 0;

    @SerializedName("ItemUrl")
    private String mItemUrl;

    @SerializedName("ProductName")
    private String mProductName;

    @SerializedName("ProductNameGlobal")
    private String mProductNameGlobal;

    @SerializedName("ProductTypeName")
    private String mProductTypeName;

    @SerializedName("ItemNumberOfPackages")
    private String mItemNumberOfPackages;

    @SerializedName("RetailItemCommPackageMeasureList")
    private RetailItemCommPackageMeasureList mRetailItemCommPackageMeasureList;

    @SerializedName("RetailItemImageList")
    private RetailItemImageList mRetailItemImageList;

    @SerializedName("RetailItemCommAttachmentList")
    private RetailItemCommAttachmentList mRetailItemCommAttachmentList;

    /**
     * This field and the two below have no SerializedName. They are filled through their setters
     * after parsing, and toString leaves them out.
     */
    private String mLocation;

    private String mDepartmentName;

    private RetailItemCommChildAvailability mStockAvailability;

    /** Local pickup state and the count in the shopping list (parent quantity times mQuantity). */
    private boolean mIsCollected = false;

    /**
     * Kept separate from mQuantity. For a parent counted 3 times with a Quantity of 2, the caller
     * stores 6. This class never computes or updates the value, so it stays 0 until
     * setTotalQuantity is called.
     */
    private int mTotalQuantity = 0;

    public boolean isCollected() {
        return mIsCollected;
    }

    public void setCollected(boolean collected) {
        mIsCollected = collected;
    }

    public int getTotalQuantity() {
        return mTotalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        mTotalQuantity = totalQuantity;
    }

    @Override
    public String getAisle() {
        return mAisle;
    }

    @Override
    public void setAisle(String aisle) {
        mAisle = aisle;
    }

    @Override
    public String getLocation() {
        return mLocation;
    }

    @Override
    public void setLocation(String location) {
        mLocation = location;
    }

    public String getItemNo() {
        return mItemNo;
    }

    public String getItemNoGlobal() {
        return mItemNoGlobal;
    }

    public String getItemType() {
        return mItemType;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public String getItemUrl() {
        return mItemUrl;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getProductTypeName() {
        return mProductTypeName;
    }

    public String getItemNumberOfPackages() {
        return mItemNumberOfPackages;
    }

    /**
     * This getter and the next two return the field as parsed, unlike the list wrappers' own
     * getters, so each is null when its key was absent.
     */
    public RetailItemCommPackageMeasureList getRetailItemCommPackageMeasureList() {
        return mRetailItemCommPackageMeasureList;
    }

    public RetailItemImageList getRetailItemImageList() {
        return mRetailItemImageList;
    }

    public RetailItemCommAttachmentList getRetailItemCommAttachmentList() {
        return mRetailItemCommAttachmentList;
    }

    /**
     * Leaves out aisle, location, department, availability, the collected flag and the total
     * quantity, so the log shows only the parsed product data.
     */
    @Override
    public String toString() {
        return "RetailItemCommChild [mItemNo=" + mItemNo
                + ", mItemNoGlobal=" + mItemNoGlobal
                + ", mItemType=" + mItemType
                + ", mQuantity=" + mQuantity
                + ", mItemUrl=" + mItemUrl
                + ", mProductName=" + mProductName
                + ", mProductNameGlobal=" + mProductNameGlobal
                + ", mProductTypeName=" + mProductTypeName
                + ", mItemNumberOfPackages=" + mItemNumberOfPackages
                + ", mRetailItemCommPackageMeasureList=" + mRetailItemCommPackageMeasureList
                + ", mRetailItemImageList=" + mRetailItemImageList
                + ", mRetailItemCommAttachmentList=" + mRetailItemCommAttachmentList
                + "]";
    }

    public RetailItemCommChildAvailability getStockAvailability() {
        return mStockAvailability;
    }

    public void setStockAvailability(RetailItemCommChildAvailability availability) {
        mStockAvailability = availability;
    }

    public String getDepartmentName() {
        return mDepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        mDepartmentName = departmentName;
    }
}
