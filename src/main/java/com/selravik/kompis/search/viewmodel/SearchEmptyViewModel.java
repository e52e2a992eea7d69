/*
 * Backs the row shown when a search finds nothing. It has no model object, so it makes its own
 * always-valid display item of type EMPTY_SCREEN and keeps the phrase the row shows.
 */
package com.selravik.kompis.search.viewmodel;

import com.selravik.kompis.search.model.DisplayItems;

public class SearchEmptyViewModel extends SearchViewModelBase {

    private final String mSearchPhrase;

    public SearchEmptyViewModel(String searchPhrase) {
        // This anonymous item supplies the type that the base class's getType reports.
        super(new DisplayItems() {
            @Override
            public int getType() {
                return EMPTY_SCREEN;
            }

            @Override
            public boolean isValid() {
                return true;
            }
        });
        mSearchPhrase = searchPhrase;

    }

    public String getSearchPhrase() {

        return mSearchPhrase;
    }
}
