/*
 * Keeps four running sums for a receipt: total, family saving, online total and online family
 * saving. All start at zero and only grow through the addTo methods. Each addTo takes a double but
 * stores into a float, so every addition is rounded to float precision. For example,
 * addToTotal(19.99) followed by addToTotal(5.0) gives a getTotal() of about 24.99f.
 */
package com.selravik.kompis.providers.shoppinglist;

public class Receipt {
    private float mTotal;
    private float mFamilySaving;
    private float mOnlineTotal;
    private float mOnlineFamilySaving;

    public Receipt() {
        mTotal = 0.0F;
        mFamilySaving = 0.0F;
        mOnlineTotal = 0.0F;
        mOnlineFamilySaving = 0.0F;
    }

    public float getFamilySaving() {
        return mFamilySaving;
    }

    /**
     * The compound assignment narrows the double sum back to float without any explicit cast.
     */
    public void addToFamilySaving(double value) {
        mFamilySaving += value;
    }


    public float getOnlineFamilySaving() {
        return mOnlineFamilySaving;
    }

    public void addToOnlineFamilySaving(double value) {
        mOnlineFamilySaving += value;
    }

    public float getTotal() {
        return mTotal;
    }

    public void addToTotal(double value) {
        mTotal += value;
    }

    public float getOnlineTotal() {
        return mOnlineTotal;
    }

    public void addToOnlineTotal(double value) {
        mOnlineTotal += value;
    }


    @Override
    public String toString() {
        return "Receipt{" +
                "mTotal=" + mTotal +
                ", mFamilySaving=" + mFamilySaving +
                ", mOnlineTotal=" + mOnlineTotal +
                ", mOnlineFamilySaving=" + mOnlineFamilySaving +

                '}';
    }
}
