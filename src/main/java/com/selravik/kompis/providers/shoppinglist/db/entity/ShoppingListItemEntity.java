/*
 * Describes one immutable shopping-list line: product number, type, quantity unit type, quantity
 * and a collected flag. Two static convert overloads build it from a RetailItemCommunication, and
 * the shorter one sets collected to false. Both overloads delegate to doConvert, which returns
 * null when required product data is missing. Equality, hashing and toString cover all five
 * fields.
 */
package com.selravik.kompis.providers.shoppinglist.db.entity;

import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.StringUtil;

import java.util.Objects;

import timber.log.Timber;

public class ShoppingListItemEntity {
    private final String mProductNo;
    private final String mType;
    private final String mQuantityType;
    private final int mQuantity;
    private final boolean mIsCollected;

    public ShoppingListItemEntity(String productNo, String type, String quantityType, int quantity, boolean isCollected) {
        mProductNo = productNo;
        mType = type;
        mQuantityType = quantityType;
        mQuantity = quantity;
        mIsCollected = isCollected;
    }

    public String getProductNo() {
        return mProductNo;
    }

    public String getType() {
        return mType;
    }

    public boolean isCollected() {
        return mIsCollected;
    }

    public String getQuantityType() {
        return mQuantityType;
    }

    public int getQuantity() {
        return mQuantity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ShoppingListItemEntity that = (ShoppingListItemEntity) o;
        // Compares the quantity and collected flag as primitives. Objects.equals handles the
        // strings, so null fields compare equal to null.
        return mQuantity == that.mQuantity &&
               mIsCollected == that.mIsCollected &&
               Objects.equals(mProductNo, that.mProductNo) &&
               Objects.equals(mType, that.mType) &&
               Objects.equals(mQuantityType, that.mQuantityType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mProductNo, mType, mQuantityType, mQuantity, mIsCollected);
    }

    public static ShoppingListItemEntity convert(RetailItemCommunication retailItemCommunication, int quantity, boolean isCollected) {
        return doConvert(retailItemCommunication, quantity, isCollected);
    }

    /**
     * Same as the three-argument overload, with isCollected fixed to false.
     */
    public static ShoppingListItemEntity convert(RetailItemCommunication retailItemCommunication, int quantity) {
        return doConvert(retailItemCommunication, quantity, false);
    }

    private static ShoppingListItemEntity doConvert(RetailItemCommunication retailItemCommunication, int quantity, boolean isCollected) {
        String productNo = retailItemCommunication.getItemNo();
        String productType = retailItemCommunication.getItemType();
        // The item's unit code becomes the entity's quantity type.
        String quantityType = retailItemCommunication.getItemUnitCode();
        // If any of the three strings is empty, the method logs and returns null, so callers of
        // both convert overloads must handle null. The quantity is not checked, so zero or a
        // negative value passes through as given.
        if (StringUtil.isEmpty(productNo) || StringUtil.isEmpty(productType) || StringUtil.isEmpty(quantityType)) {
            Timber.e("Unable to convert product to shopping list item, product: %s", retailItemCommunication);
            return null;
        }
        return new ShoppingListItemEntity(productNo, productType, quantityType, quantity, isCollected);
    }

    @Override
    public String toString() {
        return "ShoppingListItemEntity{" +
                "mProductNo='" + mProductNo + '\'' +
                ", mType='" + mType + '\'' +
                ", mQuantityType='" + mQuantityType + '\'' +
                ", mQuantity=" + mQuantity +
                ", mIsCollected=" + mIsCollected +
                '}';
    }
}
