/*
 * Pairs a visual product-search hit with the retail item that matches it, once that item is found.
 * A retail item is accepted only when the search product's id ends with the item number, so
 * setRetailItem can be tried against candidates and reports whether it attached. Ordering
 * delegates to ProductSearchProduct's compareTo, while equals and hashCode cover both the product
 * and the attached item. As a result, compareTo can return 0 for two results that are not equal.
 */
package com.selravik.kompis.scan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.vision.productsearch.ProductSearchProduct;

class ScanResult implements Comparable<ScanResult> {
    private final ProductSearchProduct mProduct;
    /**
     * This field stays null until setRetailItem succeeds. It feeds hashCode, so setting it while
     * the result is held in a hash-based collection changes its bucket.
     */
    private RetailItemCommunication mRetailItem;

    ScanResult(@NonNull ProductSearchProduct product) {
        mProduct = product;
    }

    boolean canSetRetailItem(@NonNull RetailItemCommunication retailItem) {
        // This is a suffix match: the product id "ABC-123" accepts item number "123" and also
        // "23".
        return mProduct.getProductId().endsWith(retailItem.getItemNo());
    }

    boolean setRetailItem(@NonNull RetailItemCommunication retailItem) {
        if (canSetRetailItem(retailItem)) {
            mRetailItem = retailItem;
            return true;
        }

        return false;
    }

    @NonNull
    final ProductSearchProduct getProduct() {
        return mProduct;
    }

    @Nullable
    RetailItemCommunication getRetailItem() {
        return mRetailItem;
    }

    @Override
    public int compareTo(@NonNull ScanResult o) {
        return mProduct.compareTo(o.getProduct());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ScanResult that = (ScanResult) o;

        if (!mProduct.equals(that.mProduct)) return false;
        return mRetailItem != null ? mRetailItem.equals(that.mRetailItem) : that.mRetailItem == null;

    }

    @Override
    public int hashCode() {
        int result = mProduct.hashCode();
        // The standard 31-multiplier combination; a missing retail item contributes 0, which
        // matches equals treating two null items as equal.
        result = 31 * result + (mRetailItem != null ? mRetailItem.hashCode() : 0);
        return result;
    }
}
