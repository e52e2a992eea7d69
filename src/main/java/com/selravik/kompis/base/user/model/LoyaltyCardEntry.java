/*
 * Gson bean for one loyalty card entry. The id is returned as parsed and may be null.
 */
package com.selravik.kompis.base.user.model;

import com.google.gson.annotations.SerializedName;

public class LoyaltyCardEntry {
    @SerializedName("LoyaltyCardId")
    private String mLoyaltyCardId;
    
    public String getLoyaltyCardId() {
        return mLoyaltyCardId;
    }
}
