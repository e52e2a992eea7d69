package com.selravik.storeapp.scanandshop.adapter.adapteritems;

/**
 * AdapterItemAlert represents an Item that can indicate a User that he has to do/fix something.
 */
public class AdapterItemAlert extends AdapterItem {

    /**
     * Instantiates a new Adapter item alert.
     */
    public AdapterItemAlert() {
        // Always ALERT; the type carries no alert content.
        super(ScanShopItemType.ALERT);
    }
}
