/*
 * Static helpers for shopping list sync: comparing the prices of two product records, building the
 * request payload from the locally stored list, and finding a product in a bag response by item
 * number and type. The class cannot be instantiated, and every method reads its data either from
 * its arguments or from ShoppingListRepository.
 */
package com.selravik.kompis.providers.shoppinglist.network.service;

import com.selravik.kompis.base.products.model.RetailItemCommPrice;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListItemEntity;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBagItem;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBagRequestItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Helper util class to get / set shopping list data
 */
public class ShoppingListSyncUtil {

    /**
     * The private constructor prevents instances; all members are static.
     */
    private ShoppingListSyncUtil() {}

    /**
     * Compares the two price lists position by position. Both empty gives false; different sizes
     * give true (for example 1 price against 2); with equal sizes the first index whose prices
     * differ gives true. The same prices in a different order therefore also count as a change.
     */
    static boolean isPriceUpdated(RetailItemCommunication newProduct,
                                  RetailItemCommunication existingProduct){

        List<RetailItemCommPrice> newItemPriceList = newProduct.getRetailItemCommPriceList()
                .getRetailItemCommPrice();
        List<RetailItemCommPrice> existingItemPriceList = existingProduct.getRetailItemCommPriceList()
                .getRetailItemCommPrice();

        if(newItemPriceList.isEmpty()&&existingItemPriceList.isEmpty()){
            return false;
        }else if(newItemPriceList.size()!=existingItemPriceList.size()){
            return true;
        }else {
            for(int i = 0; i< newItemPriceList.size(); i++){
                if(newItemPriceList.get(i).getPrice() != existingItemPriceList.get(i).getPrice()){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Converter methods to get post data for sync call from db list
     *
     * @return - Constructed list of items to post
     */
    public static List<ShoppingBagRequestItem> getPostItemList() {

        // Reads the LiveData's current value. Without loaded data this is null and an immutable
        // empty list is returned, so the caller gets an empty payload instead of null.
        List<ShoppingListItemEntity> shoppingListItemEntityList =
                ShoppingListRepository.getInstance().getShoppingListItems().getValue();

        if (shoppingListItemEntityList == null) {
            Timber.d("No items in shopping list");
            return Collections.emptyList();
        }

        ArrayList<ShoppingBagRequestItem> itemsToPost =
                new ArrayList<>();
        for (ShoppingListItemEntity listItem : shoppingListItemEntityList) {
            // The quantity is sent as text, for example 3 becomes "3"; product number, type and
            // quantity type are passed through as stored.
            ShoppingBagRequestItem requestItem = new ShoppingBagRequestItem(
                    listItem.getProductNo(),
                    String.valueOf(listItem.getQuantity()),
                    listItem.getType(),
                    listItem.getQuantityType());
            itemsToPost.add(requestItem);
        }
        return itemsToPost;
    }

    /**
     * Helper method to return product item for given item number and item type
     *
     * @param itemNo       - the item number
     * @param itemType     - the item type
     * @param itemNoVsProd - the shopping bag response item list
     * @return - the RetailItemCommunication object
     */
    static RetailItemCommunication getProduct(String itemNo,
                                              String itemType,
                                              List<ShoppingBagItem> itemNoVsProd) {

        RetailItemCommunication retailItemCommunication = null;

        // If the item number or type is empty, null is returned without scanning. Matching ignores
        // case in both fields, and the first matching bag item wins.
        if (!StringUtil.isEmpty(itemNo) && !StringUtil.isEmpty(itemType)) {
            for (ShoppingBagItem shoppingBagItem : itemNoVsProd) {
                final String itemNmbr = shoppingBagItem.getItemNo();
                final String itemTp = shoppingBagItem.getItemType();

                if (itemNo.equalsIgnoreCase(itemNmbr) && itemType.equalsIgnoreCase(itemTp)) {
                    return shoppingBagItem.getRetailItemCommunication();
                }
            }
        }
        // Still null here when nothing matched.
        return retailItemCommunication;
    }
}
