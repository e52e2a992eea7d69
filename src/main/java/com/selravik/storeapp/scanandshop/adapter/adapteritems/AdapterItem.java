package com.selravik.storeapp.scanandshop.adapter.adapteritems;

/**
 * The type Adapter item.
 */
public abstract class AdapterItem {

    /**
     * Fixed at construction, so an item never changes its view type; a new kind needs its own
     * subclass and enum constant.
     */
    private final ScanShopItemType mType;

    /**
     * Instantiates a new Adapter item.
     *
     * @param type the type
     */
    AdapterItem(ScanShopItemType type) {
        mType = type;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public ScanShopItemType getType() {
        return mType;
    }
}
