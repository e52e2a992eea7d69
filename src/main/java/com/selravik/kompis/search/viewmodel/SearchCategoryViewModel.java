/*
 * Wraps a category search result for one list row. It exposes the category's name, product count
 * and image URL for binding, and passes a tap on to the shared navigation callback.
 */
package com.selravik.kompis.search.viewmodel;

import com.selravik.kompis.search.model.Category;
import com.selravik.kompis.search.model.DisplayItems;

public class SearchCategoryViewModel extends SearchViewModelBase {

    private Category mCategory;

    private final SuggestSearchViewModel.SearchNavigation mSearchNavigation;

    public SearchCategoryViewModel(DisplayItems displayItems, SuggestSearchViewModel.SearchNavigation searchNavigation) {
        super(displayItems);
        // The display item must really be a Category, or this cast throws ClassCastException.
        mCategory = (Category) displayItems;
        mSearchNavigation = searchNavigation;

    }

    public String getTitle() {

        return mCategory.getDisplayName();
    }

    public String getNumberOfProducts() {
        // The count is turned into text for binding, so 12 becomes "12".
        return String.valueOf(mCategory.getProductCount());
    }

    public String getImageUrl() {
        return mCategory.getAttribute().getImageUrl();
    }

    public void openCategory() {
        // Without a navigation callback, a tap does nothing.
        if (null != mSearchNavigation) {
            mSearchNavigation.openCategory(mCategory);
        }
    }
}
