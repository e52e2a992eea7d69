/*
 * Accumulates a running total and a family-saving amount, both starting at zero.
 */
package com.selravik.storeapp.scanandshop.models;

public class Receipt {

    private float mTotal;
    private float mFamilySaving;

    public Receipt() {
        this.mTotal = 0;
        this.mFamilySaving = 0;
    }

    public float getFamilySaving() {
        return mFamilySaving;
    }

    /**
     * The double argument is added into a float field, so the sum keeps only float precision.
     */
    public void addToFamilySaving(double familySaving) {
        this.mFamilySaving += familySaving;
    }

    public float getTotal() {
        return mTotal;
    }

    public void addToTotal(double total) {
        this.mTotal += total;
    }

    @Override
    public String toString() {
        return "Receipt{" +
                "mTotal=" + mTotal +
                ", mFamilySaving=" + mFamilySaving +
                '}';
    }
}
