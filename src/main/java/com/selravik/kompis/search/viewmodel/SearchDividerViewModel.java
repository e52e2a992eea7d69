/*
 * Wraps a divider item so a list row can show its heading, given as the divider's integer string
 * resource id.
 */
package com.selravik.kompis.search.viewmodel;

import com.selravik.kompis.search.model.DisplayItems;
import com.selravik.kompis.search.model.Divider;

public class SearchDividerViewModel extends SearchViewModelBase {

    private final Divider mDivider;

    public SearchDividerViewModel(DisplayItems displayItems) {
        super(displayItems);
        mDivider = (Divider) displayItems;
    }

    public int getTitle() {
        return mDivider.getStringRes();
    }
}
