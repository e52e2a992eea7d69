/*
 * Backs a row for one popular search phrase. It shows the phrase, and a tap sends that phrase to
 * the navigation callback as a new search.
 */
package com.selravik.kompis.search.viewmodel;

import com.selravik.kompis.search.model.TopSearches;

public class SearchTopSearchesViewModel extends SearchViewModelBase {

    private final TopSearches.TopSearchPhrases mTopSearchPhrase;
    private final SuggestSearchViewModel.SearchNavigation mSearchNavigation;

    public SearchTopSearchesViewModel(TopSearches.TopSearchPhrases topSearchPhrase, SuggestSearchViewModel.SearchNavigation searchNavigation) {
        // The phrase object is the display item, so it supplies this row's type.
        super(topSearchPhrase);
        mTopSearchPhrase = topSearchPhrase;
        mSearchNavigation = searchNavigation;
    }

    public void search() {
        if (mSearchNavigation == null) {
            return;
        }
        mSearchNavigation.search(mTopSearchPhrase.getPhrase());
    }

    public String getSearchPhrase() {
        return mTopSearchPhrase.getPhrase();
    }

}
