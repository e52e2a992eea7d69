package com.selravik.kompis.base.analytics;

import android.os.Bundle;

/**
 * Tracks Base module analytics events.
 */

public final class BaseAnalytics {

    private BaseAnalytics() {
    }

    /**
     * Tracks the search phrase.
     *
     * @param searchPhrase  The search phrase.
     */
    public static void trackSearchPhrase(final String searchPhrase) {
        Bundle bundle = new Bundle();
        bundle.putString(Search.Parameter.PHRASE, searchPhrase);
        // Queued through the analytics thread, unlike the direct logEvent calls in Analytics.
        Analytics.firebaseTrack(Search.Event.SEARCH, bundle);
    }

    /**
     * Tracks that the user sees the list of search results.
     *
     * @param productName  The search term.
     */
    public static void trackSearchViewResults(final String productName) {
        Bundle bundle = new Bundle();
        bundle.putString(Search.Parameter.PHRASE, productName);
        Analytics.firebaseTrack(Search.Event.SEARCH_VIEW_RESULT, bundle);
    }

    /**
     * Class that contains search event keys and parameters.
     */
    private static final class Search {

        /**
         * Class that contains search event keys.
         */
        static final class Event {
            static final String SEARCH = "search";
            static final String SEARCH_VIEW_RESULT = "search_view_result";
        }

        /**
         * Class that contains search event parameters.
         */
        static final class Parameter {
            static final String PHRASE = "search_term";
        }
    }

}
