/*
 * Declares the callbacks a welcome screen implementation provides: opening the offer, campaign,
 * new, popular and shopping lists, a campaign or product detail, a product selection, scanning and
 * search.
 */
package com.selravik.kompis.welcomescreen;

import android.support.annotation.Nullable;

import com.selravik.kompis.base.campaign.model.Campaign;

public interface WelcomeScreenActions {
    void productSelectedAction(@Nullable String productId, @Nullable String productName , int position, boolean justNow);

    void showOfferList();

    void showCampaignList();

    void showCampaignDetail(Campaign campaign);

    void scanAction();

    void showNewProductsList();

    void showShoppingList();

    void showPopularProductsList();

    void searchProductAction();

    void showProductDetail(String productId, String productName);
}
