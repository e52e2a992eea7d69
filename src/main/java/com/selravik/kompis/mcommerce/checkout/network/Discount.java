/*
 * Gson model for one discount with its type, amount and label, all kept as the strings the server
 * sends; toString lists all three for logging.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;

class Discount {
    @SuppressWarnings("unused")
    @SerializedName("DiscountType")
    private String mDiscountType;

    @SuppressWarnings("unused")
    @SerializedName("DiscountAmount")
    private String mDiscountAmount;

    @SuppressWarnings("unused")
    @SerializedName("DiscountLabel")
    private String mDiscountLabel;

    String getDiscountType() {
        return mDiscountType;
    }

    /**
     * A String, so any sum over discounts must parse it first.
     */
    String getDiscountAmount() {
        return mDiscountAmount;
    }

    String getDiscountLabel() {
        return mDiscountLabel;
    }

    @Override
    public String toString() {
        return "Discount{" +
                "mDiscountType='" + mDiscountType + '\'' +
                ", mDiscountAmount='" + mDiscountAmount + '\'' +
                ", mDiscountLabel='" + mDiscountLabel + '\'' +
                '}';
    }
}
