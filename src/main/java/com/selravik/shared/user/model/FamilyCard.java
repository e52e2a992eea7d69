package com.selravik.shared.user.model;

import com.google.gson.annotations.SerializedName;

/*
 * Pojo for User FamilyCard, parsed as part of Authentication JSON
 */

public class FamilyCard {

    /**
     * Null when the JSON lacks this key; User checks for it before use.
     */
    @SerializedName("CustomerLoyaltyCardList")
    private CustomerLoyaltyCardList mCustomerLoyaltyCardList;

    public CustomerLoyaltyCardList getCustomerLoyaltyCardList() {
        return mCustomerLoyaltyCardList;
    }
}
