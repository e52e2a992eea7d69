/*
 * Product row that links a stored shopping list entity to its product data and tracks whether its
 * child rows should be expanded. ShoppingListAdapter reads the flag when expanding child rows, and
 * callers may change it later. toAdapterItemList wraps each holder in a plain ITEM row, keeping
 * input order.
 */
package com.selravik.kompis.shoppinglist.shopping.adapteritems;

import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.service.ProductService;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListItemEntity;
import com.selravik.kompis.shoppinglist.cart.util.ShoppingCartUiUtil;
import com.selravik.kompis.shoppinglist.shopping.ShoppingListItemType;

import java.util.ArrayList;
import java.util.List;

public class AdapterItemMain extends AdapterItemWithRic {
    private final ShoppingListItemEntity mEntity;

    private boolean mShowChildItems;

    public AdapterItemMain(ShoppingListItemEntity entity, RetailItemCommunication ric) {
        this(ShoppingListItemType.ITEM, entity, ric);
    }

    /**
     * Takes the row type so subclasses reuse the entity and stock handling with their own type.
     */
    public AdapterItemMain(ShoppingListItemType shoppingListItemType, ShoppingListItemEntity entity, RetailItemCommunication ric) {
        super(shoppingListItemType, ric);
        mEntity = entity;
        boolean isNotInStock = ProductService.getInstance().getStockStatus(ric) == ProductService.STOCK_STATUS.NOT_STOCK;
        // Example: an uncollected item whose stock status is NOT_STOCK starts with children
        // hidden, and so does any collected item.
        mShowChildItems = ! entity.isCollected() && ! isNotInStock;
    }

    public static List<AdapterItem> toAdapterItemList(List<ShoppingCartUiUtil.AdapterItemHolder> products) {
        List<AdapterItem> adapterItems = new ArrayList<>();
        // An empty input gives an empty list.
        for (ShoppingCartUiUtil.AdapterItemHolder shoppingCartHolder : products) {
            adapterItems.add(new AdapterItemMain(shoppingCartHolder.getEntity(), shoppingCartHolder.getRic()));
        }

        return adapterItems;
    }

    public boolean isShowChildItems() {
        return mShowChildItems;
    }

    public void setShowChildItems(boolean showChild) {
        this.mShowChildItems = showChild;
    }

    public ShoppingListItemEntity getEntity() {
        return mEntity;
    }

}
