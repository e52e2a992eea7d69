/*
 * Wraps a product search result for a list row. It exposes the title, image URL and description,
 * and on a tap it logs an analytics event and then hands the product to the navigation callback.
 */
package com.selravik.kompis.search.viewmodel;

import com.selravik.kompis.analytics.ESalesAnalytics;
import com.selravik.kompis.search.model.DisplayItems;
import com.selravik.kompis.search.model.Product;

public class SearchProductViewModel extends SearchViewModelBase {

    private Product mProduct;
    private final SuggestSearchViewModel.SearchNavigation mSearchNavigation;

    public SearchProductViewModel(DisplayItems displayItems, SuggestSearchViewModel.SearchNavigation searchNavigation) {
        super(displayItems);
        // The display item must be a Product, or this cast throws.
        mProduct = (Product) displayItems;
        mSearchNavigation = searchNavigation;
    }


    public String getTitle() {
        return mProduct.getTitle();
    }

    public String getImageURL() {

        return mProduct.getImageUrl();
    }

    public String getDescription() {
        return mProduct.getDescription();
    }

    public void openProduct() {
        if (mSearchNavigation != null) {
            // The analytics event is sent only when navigation exists, using the product's ticket,
            // and always before the product is opened.
            ESalesAnalytics.searchItemClicked(mProduct.getTicket());
            mSearchNavigation.openProduct(mProduct);
        }
    }
}
