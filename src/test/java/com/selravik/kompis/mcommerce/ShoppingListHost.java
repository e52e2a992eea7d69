/*
 * An AppCompatActivity that implements WelcomeScreenActions with empty methods, so code that casts
 * its activity to that interface can run in tests without any navigation taking place.
 * showShoppingList builds it through Robolectric and adds the list fragment into its content view.
 */
package com.selravik.kompis.mcommerce;

import androidx.appcompat.app.AppCompatActivity;

import com.selravik.kompis.base.activities.WelcomeScreenActions;
import com.selravik.kompis.base.campaign.model.Campaign;
import com.selravik.kompis.base.products.model.RetailItemCommunication;

/**
 * A welcome screen (G3) to host the shopping list in: the list's adapter requires its activity to
 * be one; the app's own (welcomescreen.WelcomeActivity) is not in the tree. The actions do nothing.
 */
public class ShoppingListHost extends AppCompatActivity implements WelcomeScreenActions {
    /**
     * Every action is a no-op, so clicks routed here start nothing and change no state.
     */
    @Override public void showCampaignList() { }
    @Override public void showNewProductsList() { }
    @Override public void showPopularProductsList() { }
    @Override public void showOfferList() { }
    @Override public void showCampaignDetail(Campaign campaign) { }
    @Override public void showProductDetail(RetailItemCommunication product) { }
    @Override public void showProductCategory(String categoryName, boolean isOfferList) { }
    @Override public void showShoppingList() { }
    @Override public void visualSearch() { }
    @Override public void scanAction() { }
    @Override public void searchProductAction(String searchText) { }
    @Override public void productSelectedAction(RetailItemCommunication offer, int eventAction, boolean visualize) { }
}
