package com.selravik.shared.user.model;

import com.google.gson.annotations.SerializedName;

/*
 * Pojo for a single Loyalty Card entry, parsed as part of Authentication JSON
 */

public class LoyaltyCardEntry {

    /**
     * User reads only the first entry's id as the family number.
     */
    @SerializedName("LoyaltyCardId")
    private String mLoyaltyCardId;

    public String getLoyaltyCardId() {
        return mLoyaltyCardId;
    }
}
