/*
 * Base for the search list row models. It keeps each row's display item and reports the item's
 * type, so rows of different kinds can be told apart. It extends BaseObservable for data binding.
 */
package com.selravik.kompis.search.viewmodel;

import androidx.databinding.BaseObservable;

import com.selravik.kompis.search.model.DisplayItems;

public abstract class SearchViewModelBase extends BaseObservable {

    private DisplayItems mDisplayItems;

    SearchViewModelBase(DisplayItems displayItems) {
        mDisplayItems = displayItems;
    }

    public int getType() {
        return mDisplayItems.getType();
    }
}
