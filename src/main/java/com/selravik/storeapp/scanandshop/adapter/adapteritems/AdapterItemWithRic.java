/*
 * Adds a held RetailItemCommunication to AdapterItem: subclasses pass their ScanShopItemType and
 * the item once, and getRic returns that same item.
 */
package com.selravik.storeapp.scanandshop.adapter.adapteritems;

import androidx.annotation.NonNull;

import com.selravik.kompis.base.products.model.RetailItemCommunication;

abstract class AdapterItemWithRic extends AdapterItem {

    /**
     * Final and assigned only in the constructor, so an item's ric never changes after creation.
     */
    private final RetailItemCommunication mRic;

    AdapterItemWithRic(ScanShopItemType type, @NonNull RetailItemCommunication ric) {
        super(type);
        mRic = ric;
    }

    @NonNull
    public RetailItemCommunication getRic() {
        return mRic;
    }
}
