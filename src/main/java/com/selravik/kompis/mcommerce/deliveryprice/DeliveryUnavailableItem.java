package com.selravik.kompis.mcommerce.deliveryprice;

import java.io.Serializable;
import java.util.Objects;

/**
 * An item that cannot be delivered, with its quantity. Equality uses item number, type and
 * quantity together.
 */
public class DeliveryUnavailableItem implements Serializable, Comparable<DeliveryUnavailableItem> {

    private final String mItemNo;
    private final String mItemType;
    private final int mQuantity;

    public DeliveryUnavailableItem(String itemNo, String itemType, int quantity) {
        mItemNo = itemNo;
        mItemType = itemType;
        mQuantity = quantity;
    }

    public String getItemNo() {
        return mItemNo;
    }

    public String getItemType() {
        return mItemType;
    }

    public int getQuantity() {
        return mQuantity;
    }

    /**
     * Two entries for the same item with different quantities are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeliveryUnavailableItem that = (DeliveryUnavailableItem) o;
        return mQuantity == that.mQuantity &&
            Objects.equals(mItemNo, that.mItemNo) &&
            Objects.equals(mItemType, that.mItemType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mItemNo, mItemType, mQuantity);
    }

    @Override
    public String toString() {
        return "DeliveryUnavailableItem{" +
            "mItemNo='" + mItemNo + '\'' +
            ", mItemType='" + mItemType + '\'' +
            ", mQuantity=" + mQuantity +
            '}';
    }

    /**
     * Ordering is by hash code only, so it is arbitrary, and distinct items with equal hashes
     * compare as 0. The subtraction can also overflow and flip the sign.
     */
    @Override
    public int compareTo(DeliveryUnavailableItem o) {
        return this.hashCode() - o.hashCode();
    }
}
