/*
 * Holds a receipt's family saving and total as mutable floats that start at fixed non-zero
 * defaults until set, and toString prints both for logging.
 */
package com.selravik.shared.shopping.model;

/**
 * Data class for user's shopping bag receipt.
 */
public class Receipt {
    private float mIkeaFamilySaving = 7;
    private float mTotal = 15;

    public float getIkeaFamilySaving() {
        return mIkeaFamilySaving;
    }

    public void setIkeaFamilySaving(float ikeaFamilySaving) {
        this.mIkeaFamilySaving = ikeaFamilySaving;
    }

    public float getTotal() {
        return mTotal;
    }

    public void setTotal(float total) {
        this.mTotal = total;
    }

    @Override
    public String toString() {
        return "Receipt{" +
                "mIkeaFamilySaving=" + mIkeaFamilySaving +
                ", mTotal=" + mTotal +
                '}';
    }
}
