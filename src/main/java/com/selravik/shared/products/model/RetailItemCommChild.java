/*
 * One child item of a retail item: catalogue data mapped from JSON by Gson, plus pickup state set
 * afterwards. The mapped part covers item numbers, names, quantity, packaging measures, images and
 * attachments. Department, location, total quantity, stock availability and the collected flag
 * have no declared JSON key and are set through their setters. Aisle and location are the keys
 * RICComparator.mSPRChildComparator sorts these objects by.
 */
package com.selravik.shared.products.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.selravik.shared.stores.model.RetailItemCommChildAvailability;

public class RetailItemCommChild {
    @SerializedName("Aisle")
    private String mAisle;
    /**
     * No JSON key is declared for the department name; setDepartmentName is how it gets a value.
     */
    private String mDepartmentName;

    @SerializedName("ItemNo")
    private String mItemNo;

    @SerializedName("ItemNoGlobal")
    private String mItemNoGlobal;

    @SerializedName("ItemNumberOfPackages")
    private String mItemNumberOfPackages;

    @SerializedName("ItemType")
    private String mItemType;

    @SerializedName("ItemUrl")
    private String mItemUrl;

    /**
     * Like the department name, the location has no declared JSON key and is set through
     * setLocation. Together with the aisle it orders items in mSPRChildComparator, where a null on
     * either side counts as a tie.
     */
    private String mLocation;

    @SerializedName("ProductName")
    private String mProductName;

    @SerializedName("ProductNameGlobal")
    private String mProductNameGlobal;

    @SerializedName("ProductTypeName")
    private String mProductTypeName;

    /**
     * Gson keeps constructor-set values for missing keys, so this 0 stands when "Quantity" is
     * absent from the JSON. getQuantity unboxes it to an int.
     */
    @SerializedName("Quantity")
    private Integer mQuantity = 0;
    /**
     * Kept apart from the per-item quantity. It starts at 0 and changes only through
     * setTotalQuantity.
     */
    private Integer mTotalQuantity = 0;

    @SerializedName("RetailItemCommAttachmentList")
    private RetailItemCommAttachmentList mRetailItemCommAttachmentList;

    @SerializedName("RetailItemCommPackageMeasureList")
    private RetailItemCommPackageMeasureList mRetailItemCommPackageMeasureList;

    @SerializedName("RetailItemImageList")
    private RetailItemImageList mRetailItemImageList;
    private RetailItemCommChildAvailability mStockAvailability;

    /**
     * Pickup state changed through setCollected; it starts false for every new object.
     */
    private boolean mIsCollected = false;


    public boolean isCollected() {
        return mIsCollected;
    }

    public void setCollected(boolean collected) {
        mIsCollected = collected;
    }

    public RetailItemCommChild() {
    }

    @Nullable
    public String getAisle() {
        return mAisle;
    }

    public void setAisle(@Nullable final String aisle) {
        this.mAisle = aisle;
    }

    @Nullable
    public String getLocation() {
        return mLocation;
    }

    public void setLocation(@Nullable final String location) {
        this.mLocation = location;
    }

    public String getItemNo() {
        return mItemNo;
    }

    public void setItemNo(String itemNo) {
        this.mItemNo = itemNo;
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

    public void setQuantity(final int quantity) {
        this.mQuantity = quantity;
    }

    public String getItemUrl() {
        return mItemUrl;
    }

    public String getProductName() {
        return mProductName;
    }

    @Nullable
    public String getProductTypeName() {
        return mProductTypeName;
    }

    public String getItemNumberOfPackages() {
        return mItemNumberOfPackages;
    }

    public RetailItemCommPackageMeasureList getRetailItemCommPackageMeasureList() {
        return mRetailItemCommPackageMeasureList;
    }

    public RetailItemImageList getRetailItemImageList() {
        return mRetailItemImageList;
    }

    public RetailItemCommAttachmentList getRetailItemCommAttachmentList() {
        return mRetailItemCommAttachmentList;
    }


    @Override
    public String toString() {
        // Lists the catalogue fields only. Aisle, location, department, total quantity, stock and
        // collected state do not appear.
        return "RetailItemCommChild [mItemNo=" + mItemNo + ", mItemNoGlobal=" + mItemNoGlobal
                + ", mItemType=" + mItemType + ", mQuantity=" + mQuantity + ", mItemUrl="
                + mItemUrl + ", mProductName=" + mProductName + ", mProductNameGlobal="
                + mProductNameGlobal + ", mProductTypeName=" + mProductTypeName
                + ", mItemNumberOfPackages=" + mItemNumberOfPackages
                + ", mRetailItemCommPackageMeasureList=" + mRetailItemCommPackageMeasureList
                + ", mRetailItemImageList=" + mRetailItemImageList
                + ", mRetailItemCommAttachmentList=" + mRetailItemCommAttachmentList + "]";
    }

    public int getTotalQuantity() {
        return mTotalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.mTotalQuantity = totalQuantity;
    }

    @Nullable
    public RetailItemCommChildAvailability getStockAvailability() {
        return mStockAvailability;
    }

    public void setStockAvailability(RetailItemCommChildAvailability stockAvailability) {
        mStockAvailability = stockAvailability;
    }

    public String getDepartmentName() {
        return mDepartmentName;
    }

    public void setDepartmentName(String DepartmentName) {
        mDepartmentName = DepartmentName;
    }
}
