/*
 * Gson bean around the customer loyalty card list, with two static helpers that accept a card that
 * may be null. hasFamilyCard walks from the card to the card list and then to the entry list,
 * stopping at the first null, and returns true only when at least one entry exists.
 * getFirstFamilyCardId reads the id of the first entry only.
 */
package com.selravik.kompis.base.user.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * FamilyCard bean class used to parse FamilyCard from server.
 */
public class FamilyCard {
    
    @SerializedName("CustomerLoyaltyCardList")
    private CustomerLoyaltyCardList mCustomerLoyaltyCardList;
    
    public CustomerLoyaltyCardList getCustomerLoyaltyCardList() {
        return mCustomerLoyaltyCardList;
    }
    
    public static boolean hasFamilyCard(FamilyCard profileFamilyCard) {
        return profileFamilyCard != null && profileFamilyCard.getCustomerLoyaltyCardList() != null
                && profileFamilyCard.getCustomerLoyaltyCardList().getLoyaltyCardList() != null
                && !profileFamilyCard.getCustomerLoyaltyCardList().getLoyaltyCardList().getLoyaltyCardEntry().isEmpty();
    }

    public static String getFirstFamilyCardId(FamilyCard profileFamilyCard) {
        if (!hasFamilyCard(profileFamilyCard)) {
            return "";
        }
        String FamilyCardId = profileFamilyCard.getCustomerLoyaltyCardList().getLoyaltyCardList().getLoyaltyCardEntry()
                .get(0).getLoyaltyCardId();
        // Null and empty ids both become an empty string, and later entries are not tried.
        return !TextUtils.isEmpty(FamilyCardId) ? FamilyCardId : "";
    }
}
