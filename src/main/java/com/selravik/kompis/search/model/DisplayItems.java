package com.selravik.kompis.search.model;

/**
 * Common interface class which holds common functionality for {@link Divider}, {@link Category}, {@link Store}
 * and {@link Product} class
 */
public interface DisplayItems {

    /**
     * Views type for recycler view of type of items {@link Divider}
     */
    int DIVIDER = 0;
    /**
     * Views type for recycler view of type of items {@link Category}
     */
    int CATEGORY = 1;
    /**
     * Views type for recycler view of type of items {@link Product}
     */
    int PRODUCT = 2;
    /**
     * Views type for recycler view of type of items {@link Store}
     */
    int STORE = 3;
    /**
     * Views type for recycler view of type of items {@link com.selravik.kompis.search.model.TopSearches.TopSearchPhrases}
     */
    int TOP_SEARCH = 4;

    /**
     * Views type for recycler view of type of items for recent searches
     */
    int RECENT_SEARCH = 5;

    /**
     * Views type for screen with no data, no recent and no search limit exception
     */
    int EMPTY_SCREEN = 6;

    /**
     * Gets item display content
     *
     * @return - String value represents text visible in application
     */
    String toString();

    /**
     * To detect if given item contains data needed for display in the search screen
     *
     * @return - true/false depends on data existence
     */
    boolean isValid();

    /**
     * Used for identifying correct type of object which are part of recycler view
     *
     * @return - type of recycler holders
     */
    int getType();
}
