/*
 * Static helpers used when merging server items into a local shopping list: detecting price
 * changes, copying collected flags from local child items onto server child items, checking for
 * low stock, and resetting collected flags. The private constructor means the class is used only
 * through its static methods.
 */
package com.selravik.kompis.shoppinglist.shopping.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommPrice;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.service.ProductService;

import java.util.List;

/**
 * Helper methods used to update a local shopping list with server data.
 */
class ShoppingListSyncUtil {

    private ShoppingListSyncUtil() {}

    /**
     * Compares prices position by position, and a difference in list size counts as a change.
     * Example: old [10, 20] and new [10, 25] give true, while two empty lists give false without
     * any loop.
     */
    static boolean isPriceUpdated(RetailItemCommunication oldItem, RetailItemCommunication newItem) {
        boolean isUpdated = false;

        List<RetailItemCommPrice> oldPriceList = oldItem.getRetailItemCommPriceList().getRetailItemCommPrice();
        List<RetailItemCommPrice> newPriceList = newItem.getRetailItemCommPriceList().getRetailItemCommPrice();

        if (!oldPriceList.isEmpty() || !newPriceList.isEmpty()) {
            if (oldPriceList.size() == newPriceList.size()) {
                for (int i = 0; i < oldPriceList.size(); i++) {
                    if (oldPriceList.get(i).getPrice() != newPriceList.get(i).getPrice()) {
                        isUpdated = true;
                        break;
                    }
                }
            } else {
                isUpdated = true;
            }
        }

        return isUpdated;
    }

    /**
     * Sets the collected flag on each child of the server item from the local item's child with
     * the same item number, so ticks made locally survive a server refresh.
     */
    static void updateChildCollectedState(@NonNull RetailItemCommunication serverItem, @Nullable RetailItemCommunication localItem) {
        for (RetailItemCommChild childItem : RetailItemCommunicationUtil.getChildItems(serverItem)) {
            childItem.setCollected(RetailItemCommunicationUtil.isChildProductCollected(childItem.getItemNo(), localItem));
        }
    }

    /**
     * True only for LOW_STOCK or NOT_STOCK as reported by ProductService; every other status
     * returns false.
     */
    static boolean isLowOrOutOfStock(@Nullable RetailItemCommunication item) {
        ProductService.STOCK_STATUS stockStatus = ProductService.getInstance().getStockStatus(item);
        return stockStatus == ProductService.STOCK_STATUS.LOW_STOCK || stockStatus == ProductService.STOCK_STATUS.NOT_STOCK;
    }

    /**
     * Resets the parent's collected flag and then the flags of all its child items.
     */
    static void clearProductCollectedState(@NonNull RetailItemCommunication item) {
        item.setCollected(false);
        RetailItemCommunicationUtil.setChildItemsCollectedFalse(item);
    }
}
