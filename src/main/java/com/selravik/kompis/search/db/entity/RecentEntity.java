/*
 * A recent search phrase with the time it was last saved; it is shown as a recent-search row, and
 * its phrase also picks the table row to delete.
 */
package com.selravik.kompis.search.db.entity;

import com.selravik.kompis.search.model.DisplayItems;

/**
 * A search phrase the user ran, kept in the recent searches table with the time it was last run.
 */
public class RecentEntity implements DisplayItems {

    private final String mSearchPhrase;
    private final long mTimestamp;

    public RecentEntity(String searchPhrase, long timestamp) {
        mSearchPhrase = searchPhrase;
        mTimestamp = timestamp;
    }

    public String getSearchPhrase() {
        return mSearchPhrase;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    @Override
    public boolean isValid() {
        // Null and empty phrases are invalid; a blank phrase such as " " counts as valid here.
        return mSearchPhrase != null && !mSearchPhrase.isEmpty();
    }

    @Override
    public int getType() {
        return RECENT_SEARCH;
    }

    @Override
    public String toString() {
        // Gives the bare phrase.
        return mSearchPhrase;
    }
}
