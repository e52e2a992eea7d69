/*
 * Immutable, serializable record of an item that can't be delivered: item number, item type and
 * quantity. Equality and hash code use all three fields, so two entries for the same item with
 * different quantities are distinct. compareTo compares hash codes first and then each field in
 * turn. It returns 0 only when all three fields match, so the order is total and agrees with
 * equals, and items can be kept in sorted sets or used as sorted map keys.
 */
package com.selravik.kompis.mcommerce.deliveryprice;

import java.io.Serializable;
import java.util.Objects;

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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeliveryUnavailableItem that = (DeliveryUnavailableItem) o;
        // Either string field may be null; Objects.equals treats two nulls as equal.
        return mQuantity == that.mQuantity &&
            Objects.equals(mItemNo, that.mItemNo) &&
            Objects.equals(mItemType, that.mItemType);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal items always hash alike, which compareTo
        // relies on for its first step.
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
     * Ordering is by hash code, then by item number, type and quantity, so it is arbitrary
     * but consistent with equals.
     */
    @Override
    public int compareTo(DeliveryUnavailableItem o) {
        int c = Integer.compare(this.hashCode(), o.hashCode());
        if (c == 0) c = compareNullable(mItemNo, o.mItemNo);
        if (c == 0) c = compareNullable(mItemType, o.mItemType);
        if (c == 0) c = Integer.compare(mQuantity, o.mQuantity);
        return c;
    }

    /**
     * Orders null before any non-null string, and two nulls compare equal. For example, (null,
     * "A") gives -1, ("A", null) gives 1, and ("A", "B") falls through to String.compareTo and
     * gives a negative value.
     */
    private static int compareNullable(String a, String b) {
        if (a == null) return b == null ? 0 : -1;
        if (b == null) return 1;
        return a.compareTo(b);
    }
}
