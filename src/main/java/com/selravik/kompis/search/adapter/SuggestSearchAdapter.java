/*
 * Keeps the last suggestions and top searches and rebuilds all rows from them whenever either
 * changes. When there are any suggestions, only they are shown; otherwise the rows are the empty
 * result followed by the top searches.
 */
package com.selravik.kompis.search.adapter;

import com.selravik.kompis.search.model.DisplayItems;
import com.selravik.kompis.search.model.TopSearches;
import com.selravik.kompis.search.viewmodel.SuggestSearchViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The suggestions for the typed phrase; when there are none, the empty result followed by the top
 * searches.
 */
public class SuggestSearchAdapter extends SearchItemAdapter {

    private List<DisplayItems> mData = Collections.emptyList();
    private List<TopSearches.TopSearchPhrases> mTopSearches = Collections.emptyList();

    public SuggestSearchAdapter(SuggestSearchViewModel.SearchNavigation searchNavigation) {
        super(searchNavigation);
    }

    public void updateData(List<DisplayItems> data) {
        mData = data;
        refresh();
    }

    public void updateTopSearches(List<TopSearches.TopSearchPhrases> topSearches) {
        mTopSearches = topSearches;
        refresh();
    }

    private void refresh() {
        if (!mData.isEmpty()) {
            setItems(mData);
            return;
        }
        List<DisplayItems> items = new ArrayList<>();
        // setItems turns this null into the empty-result row: no suggestions and 3 top searches
        // give 4 rows, and with no top searches either, just the empty row.
        items.add(null);
        items.addAll(mTopSearches);
        setItems(items);
    }
}
