/*
 * Mutable holder for two amounts on a receipt, a saving and a total, read and written through
 * plain getters and setters and printed by toString.
 */
package com.selravik.kompis.shoppinglist.shopping.model;

public class Receipt {
    /**
     * Both amounts start at fixed nonzero defaults, so a Receipt whose setters are never called
     * still reports these values.
     */
    private float mIkeaFamilySaving = 7;
    private float mTotal = 15;

    public float getIkeaFamilySaving() {
        return mIkeaFamilySaving;
    }

    public void setIkeaFamilySaving(float ikeaFamilySaving) {
        mIkeaFamilySaving = ikeaFamilySaving;
    }

    public float getTotal() {
        return mTotal;
    }

    public void setTotal(float total) {
        mTotal = total;
    }

    @Override
    public String toString() {
        return "Receipt{" +
                "mIkeaFamilySaving=" + mIkeaFamilySaving +
                ", mTotal=" + mTotal +
                '}';
    }
}
