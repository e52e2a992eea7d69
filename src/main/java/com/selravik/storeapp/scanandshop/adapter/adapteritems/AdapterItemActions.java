package com.selravik.storeapp.scanandshop.adapter.adapteritems;

/**
 * AdapterItemActions holds an Item that contains the action buttons.
 */
public class AdapterItemActions extends AdapterItem {

    /**
     * Instantiates a new Adapter item actions.
     */
    public AdapterItemActions() {
        // Always ACTIONS, so every instance maps to the same row type.
        super(ScanShopItemType.ACTIONS);
    }
}
