/*
 * Wraps a store search result for a list row. It exposes the title and description, and on a tap
 * it logs an analytics event with the store's ticket before handing the store to the navigation
 * callback.
 */
package com.selravik.kompis.search.viewmodel;

import com.selravik.kompis.analytics.ESalesAnalytics;
import com.selravik.kompis.search.model.DisplayItems;
import com.selravik.kompis.search.model.Store;

public class SearchStoreViewModel extends SearchViewModelBase {

    private Store mStore;
    private final SuggestSearchViewModel.SearchNavigation mSearchNavigation;

    public SearchStoreViewModel(DisplayItems displayItems, SuggestSearchViewModel.SearchNavigation searchNavigation) {
        super(displayItems);
        mStore = (Store) displayItems;
        mSearchNavigation = searchNavigation;
    }


    public String getTitle() {
        return mStore.getTitle();
    }

    public String getDescription() {
        return mStore.getDescription();
    }

    public void openStore() {
        if (mSearchNavigation != null) {
            // Both the event and the navigation are skipped when no callback was given.
            ESalesAnalytics.searchItemClicked(mStore.getTicket());
            mSearchNavigation.openStore(mStore);
        }
    }
}
