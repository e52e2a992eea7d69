/*
 * Gson bean for the list of loyalty card entries. The field starts as an empty list, and the
 * getter also passes it through JavaUtil.safeValue with an immutable empty list as fallback.
 */
package com.selravik.kompis.base.user.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoyaltyCardList {
    @SerializedName("LoyaltyCardEntry")
    private List<LoyaltyCardEntry> mLoyaltyCardEntry = new ArrayList<>();
    
    public List<LoyaltyCardEntry> getLoyaltyCardEntry() {
        return JavaUtil.safeValue(mLoyaltyCardEntry, Collections.emptyList());
    }
}
