/*
 * DEPARTMENT row carrying a store department name, stored as given, null included, and never
 * changed after construction.
 */
package com.selravik.kompis.shoppinglist.shopping.adapteritems;

import com.selravik.kompis.shoppinglist.shopping.ShoppingListItemType;

public class AdapterItemDepartment extends AdapterItem {

    private final String mStoreDepartmentName;

    public AdapterItemDepartment(String storeDepartmentName) {
        super(ShoppingListItemType.DEPARTMENT);
        mStoreDepartmentName = storeDepartmentName;
    }

    public String getStoreDepartmentName() {
        return mStoreDepartmentName;
    }
}
