package com.selravik.shared.user.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/*
 * Pojo for User List of Loyalty Cards, parsed as part of Authentication JSON
 */

public class LoyaltyCardList {

    /**
     * Starts with an empty list so it is non-null unless the JSON sets it to null.
     */
    public LoyaltyCardList() {
        mLoyaltyCardEntry = new ArrayList<LoyaltyCardEntry>();
    }

    @SerializedName("LoyaltyCardEntry")
    private List<LoyaltyCardEntry> mLoyaltyCardEntry;

    public List<LoyaltyCardEntry> getLoyaltyCardEntry() {
        return mLoyaltyCardEntry;
    }
}
