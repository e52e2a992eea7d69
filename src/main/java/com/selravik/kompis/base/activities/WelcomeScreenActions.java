/*
 * Declares the navigation and action callbacks a welcome screen host implements: opening campaign,
 * new, popular, offer and shopping lists, showing campaign or product details or a product
 * category, starting visual search, scanning or text search, and handling a selected product.
 */
package com.selravik.kompis.base.activities;

import com.selravik.kompis.base.campaign.model.Campaign;
import com.selravik.kompis.base.products.model.RetailItemCommunication;

public interface WelcomeScreenActions {

    void showCampaignList();
    void showNewProductsList();
    void showPopularProductsList();
    void showOfferList();
    void showCampaignDetail(Campaign campaign);
    void showProductDetail(RetailItemCommunication product);
    void showProductCategory(String categoryName, boolean isOfferList);
    void showShoppingList();
    void visualSearch();
    void scanAction();
    void searchProductAction(String searchText);
    void productSelectedAction(RetailItemCommunication offer, int eventAction, boolean visualize);

}
