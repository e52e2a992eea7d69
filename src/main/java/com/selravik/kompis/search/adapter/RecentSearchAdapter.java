/*
 * Keeps the last recent list and top-search list it was given and rebuilds all rows from both
 * whenever either changes, so they can arrive in any order. Recent phrases always come first; top
 * searches are appended only while the recent list is unfiltered.
 */
package com.selravik.kompis.search.adapter;

import com.selravik.kompis.search.db.entity.RecentEntity;
import com.selravik.kompis.search.model.DisplayItems;
import com.selravik.kompis.search.model.TopSearches;
import com.selravik.kompis.search.viewmodel.SuggestSearchViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The recent search phrases matching what is typed; while nothing is typed, the top searches
 * follow them.
 */
public class RecentSearchAdapter extends SearchItemAdapter {

    private List<RecentEntity> mRecent = Collections.emptyList();
    private List<TopSearches.TopSearchPhrases> mTopSearches = Collections.emptyList();
    private boolean mFiltered;

    public RecentSearchAdapter(SuggestSearchViewModel.SearchNavigation searchNavigation) {
        super(searchNavigation);
    }

    public void updateRecentSearches(List<RecentEntity> recentEntities, boolean isFiltered) {
        mRecent = recentEntities;
        mFiltered = isFiltered;
        refresh();
    }

    public void updateTopSearches(List<TopSearches.TopSearchPhrases> topSearches) {
        mTopSearches = topSearches;
        refresh();
    }

    private void refresh() {
        List<DisplayItems> items = new ArrayList<>(mRecent);
        // With 2 recent phrases and 5 top searches, unfiltered gives 7 rows; once isFiltered is
        // true only the 2 recent rows remain, even if that leaves the list empty.
        if (!mFiltered) {
            items.addAll(mTopSearches);
        }
        setItems(items);
    }
}
