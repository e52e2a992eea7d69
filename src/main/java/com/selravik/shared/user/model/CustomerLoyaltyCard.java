/*
 * Gson wrapper for the nested "LoyaltyCard" object; @Expose keeps it when Gson serializes only
 * exposed fields.
 */
package com.selravik.shared.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerLoyaltyCard {

    @SerializedName("LoyaltyCard")
    @Expose
    private LoyaltyCard loyaltyCard;

    public LoyaltyCard getLoyaltyCard() {
        return loyaltyCard;
    }

}
