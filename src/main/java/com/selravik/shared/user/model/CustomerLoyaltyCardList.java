package com.selravik.shared.user.model;

import com.google.gson.annotations.SerializedName;

/*
 * Pojo for User List of Loyalty Cards, parsed as part of Authentication JSON
 */

public class CustomerLoyaltyCardList {

    /**
     * Null when the key is absent, so callers check each level.
     */
    @SerializedName("LoyaltyCardList")
    private LoyaltyCardList mLoyaltyCardList;

    public LoyaltyCardList getLoyaltyCardList() {
        return mLoyaltyCardList;
    }
}
