package com.selravik.kompis.browse;

import com.selravik.kompis.base.browse.model.CatalogElement;

/**
 * Implemented by the parent of BrowseCategoryFragment. A parent that does not implement it causes
 * an exception in onAttach.
 */
interface BrowseScreenListener {
    /**
     * Opens the sub categories of catalogElement, with a boolean to determine seasonal flag
     */
    void onBrowseSelected(CatalogElement catalogElement, boolean isSeasonalCategory);

    /**
     * Opens the product list of catalogElement
     */
    void onSubCategorySelected(CatalogElement catalogElement, boolean isSeasonalCategory, boolean isFabEnabled);

    /**
     * Starts SearchActivity
     */
    void onFabSelected();
}
