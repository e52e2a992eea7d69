package com.selravik.storeapp.scanandshop.adapter.adapteritems;

/**
 * The enum Scan shop item type.
 */
public enum ScanShopItemType {
    /*
    When adding a new checkout list view state add it here.
     */

    /**
     * Main view scan shop item type.
     */
    ITEM,

    /**
     * The Item child.
     */
    ITEM_CHILD,

    /**
     * Action buttons scan shop item type.
     */
    ACTIONS,

    /**
     * Department scan shop item type.
     */
    DEPARTMENT,

    /**
     * Actionable Alert displayed to user scan shop item type.
     */
    ALERT,

    /**
     * Store details scan shop item type.
     */
    STORE,

    /**
     * Scan and Shop item not available online scan shop item type.
     */
    NOT_AVAILABLE_ONLINE,

    /**
     * Scan and Shop item partially available online scan shop item type.
     */
    PARTIALLY_AVAILABLE_ONLINE,

    /**
     * Scan and Shop item available online scan shop item type.
     */
    AVAILABLE_ONLINE,

    /**
     * Shows text for use when empty.
     */
    EMPTY,

    /**
     * Represents the first entry of a local collection in the checkout list.
     */
    LOCAL_COLLECTION,
}
