package com.selravik.storeapp.scanandshop.adapter.adapteritems;

/**
 * AdapterItemEmpty represents an Item shown when a list is empty.
 */
public class AdapterItemEmpty extends AdapterItem {

    /**
     * Instantiates a new Adapter item empty.
     */
    public AdapterItemEmpty() {
        // Carries no data; it is a placeholder row of type EMPTY.
        super(ScanShopItemType.EMPTY);
    }
}
