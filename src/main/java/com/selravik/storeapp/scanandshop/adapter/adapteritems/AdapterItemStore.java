package com.selravik.storeapp.scanandshop.adapter.adapteritems;

/**
 * AdapterItemStore represents an Item to indicate the store in which Scan and Shop is used.
 */
public class AdapterItemStore extends AdapterItem {

    /**
     * Instantiates a new Adapter item store.
     */
    public AdapterItemStore() {
        // Always STORE; no store data is held in the item.
        super(ScanShopItemType.STORE);
    }
}
