/*
 * Backs a recent-search row built from a stored RecentEntity. It shows the phrase with a history
 * icon and reruns that phrase through the navigation callback. Deleting goes through the
 * repository singleton.
 */
package com.selravik.kompis.search.viewmodel;

import com.selravik.kompis.R;
import com.selravik.kompis.search.SearchRepository;
import com.selravik.kompis.search.db.entity.RecentEntity;

public class SearchRecentViewModel extends SearchViewModelBase {

    private final RecentEntity mRecentEntity;
    private final SuggestSearchViewModel.SearchNavigation mSearchNavigation;

    public SearchRecentViewModel(RecentEntity recentEntity, SuggestSearchViewModel.SearchNavigation searchNavigation) {
        // The entity itself is the display item, so it supplies the type this row reports.
        super(recentEntity);
        mRecentEntity = recentEntity;
        mSearchNavigation = searchNavigation;
    }

    public void search() {
        if (mSearchNavigation == null) {
            return;
        }
        mSearchNavigation.search(mRecentEntity.getSearchPhrase());
    }

    public String getSearchPhrase() {
        return mRecentEntity.getSearchPhrase();
    }

    public void delete() {
        // Deletion uses SearchRepository.getInstance() and does not depend on the navigation
        // callback.
        SearchRepository.getInstance().removeSearchPhrase(mRecentEntity);
    }

    public int getImage() {
        return R.drawable.ic_search_history;
    }
}
