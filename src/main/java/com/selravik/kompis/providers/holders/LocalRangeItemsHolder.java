/*
 * Mutable model for one local-range product: its type, name, description and scan tag, the
 * quantity-and-item entries under it, and a collected flag. LocalRangeItems fills it through the
 * setters and addProduct. The string getters pass their field to safeValue with an empty-string
 * fallback.
 */
package com.selravik.kompis.providers.holders;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static com.selravik.kompis.base.util.JavaUtil.safeValue;

public class LocalRangeItemsHolder implements Serializable {

    private String mType;
    private String mProductName;
    private String mProductDescription;
    private String mScanTag;

    /**
     * This list is final and never reassigned: addProduct appends to it and getHolderItems returns
     * this same instance, so a change made through either one is seen by both.
     */
    private final List<LocalRangeItemHolder> mViewItems = new ArrayList<>();
    private boolean mCollected = false;

    /**
     * Writes mScanTag, which getScanTag reads; there is no separate scan-code field.
     */
    public void setScanCode(String scanCode) {
        mScanTag = scanCode;
    }

    public void addProduct(LocalRangeItemHolder product) {
        mViewItems.add(product);
    }

    public boolean isCollected() {
        return mCollected;
    }

    public void setCollected(final boolean collected) {
        mCollected = collected;
    }

    public String getType() {
        return safeValue(mType, "");
    }

    public void setType(String type) {
        mType = type;
    }

    public String getProductName() {
        return safeValue(mProductName, "");
    }

    public void setProductName(final String productName) {
        mProductName = productName;
    }

    public String getProductDescription() {
        return safeValue(mProductDescription, "");
    }

    public void setProductDescription(final String productDescription) {
        mProductDescription = productDescription;
    }

    public String getScanTag() {
        return safeValue(mScanTag, "");
    }

    public List<LocalRangeItemHolder> getHolderItems() {
        return mViewItems;
    }
}
