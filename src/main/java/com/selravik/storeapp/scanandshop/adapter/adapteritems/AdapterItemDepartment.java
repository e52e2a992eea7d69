package com.selravik.storeapp.scanandshop.adapter.adapteritems;

import androidx.annotation.NonNull;

import com.selravik.kompis.base.products.model.RetailItemCommunication;

/**
 * The type Adapter item department.
 */
public class AdapterItemDepartment extends AdapterItemWithRic {

    /**
     * Instantiates a new Adapter item department.
     *
     * @param retailItemCommunication the retail item communication
     */
    public AdapterItemDepartment(@NonNull RetailItemCommunication retailItemCommunication) {
        // Only the ric is stored; the department row reads its data from it.
        super(ScanShopItemType.DEPARTMENT, retailItemCommunication);
    }
}
