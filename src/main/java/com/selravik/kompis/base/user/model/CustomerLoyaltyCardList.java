/*
 * Gson wrapper that only holds the LoyaltyCardList under its key, and its getter may return null.
 */
package com.selravik.kompis.base.user.model;

import com.google.gson.annotations.SerializedName;

public class CustomerLoyaltyCardList {
    @SerializedName("LoyaltyCardList")
    private LoyaltyCardList mLoyaltyCardList;
    
    public LoyaltyCardList getLoyaltyCardList() {
        return mLoyaltyCardList;
    }
}
