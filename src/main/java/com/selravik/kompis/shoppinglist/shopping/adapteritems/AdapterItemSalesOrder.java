/*
 * SALES_ORDER row that adds a sales order type and keeps its own child-row flag, which starts
 * false. The overridden getter and setter use only that flag, so the flag the parent derived from
 * collected and stock state has no effect here.
 */
package com.selravik.kompis.shoppinglist.shopping.adapteritems;

import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListItemEntity;
import com.selravik.kompis.shoppinglist.ItemViewModel;
import com.selravik.kompis.shoppinglist.shopping.ShoppingListItemType;

public class AdapterItemSalesOrder extends AdapterItemMain {

    private final ItemViewModel.ItemViewModelType mSalesOrderType;
    /**
     * Hides the parent's private field. ShoppingListAdapter therefore expands no children for this
     * row until setShowChildItems(true) is called.
     */
    private boolean mShowChildItems;

    public AdapterItemSalesOrder(ShoppingListItemEntity entity, RetailItemCommunication ric,
        ItemViewModel.ItemViewModelType salesOrderType) {
        super(ShoppingListItemType.SALES_ORDER, entity, ric);
        mSalesOrderType = salesOrderType;
        mShowChildItems = false;
    }

    @Override
    public boolean isShowChildItems() {
        return mShowChildItems;
    }

    @Override
    public void setShowChildItems(boolean showChild) {
        this.mShowChildItems = showChild;
    }

    public ItemViewModel.ItemViewModelType getSalesOrderType() {
        return mSalesOrderType;
    }
}
