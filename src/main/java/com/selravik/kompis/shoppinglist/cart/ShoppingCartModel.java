/*
 * Keeps the cart's products in a concurrent map keyed by item number, together with the current
 * receipt. Products come in through addProduct, which stamps the current time, or
 * addProductAtInit, which keeps the stored time; updateProduct replaces the entry with the same
 * item number. getTotalQuantity and getSizeOfProduct read each product's quantity string, and
 * where it is missing or empty they first write a quantity of "1" into the product, so these reads
 * change stored items. removeCollectedProducts and reset take products out, and neither touches
 * the receipt.
 */
package com.selravik.kompis.shoppinglist.cart;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selravik.kompis.base.products.model.Quantity;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.shoppinglist.shopping.model.Receipt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * Holds all relevant data for the shopping list
 */
class ShoppingCartModel {

    /**
     * Keyed by item number, so a second product with the same number replaces the first; a
     * ConcurrentHashMap rejects null keys and values.
     */
    private final ConcurrentHashMap<String, RetailItemCommunication> mProductList = new ConcurrentHashMap<>();

    private Receipt mReceipt = new Receipt();

    @NonNull
    Collection<RetailItemCommunication> getProductList() {
        // Returns the map's live values view, not a copy, so later additions and removals show
        // through it.
        return mProductList.values();
    }

    boolean isEmpty() {
        return mProductList.isEmpty();
    }

    int size() {
        return mProductList.size();
    }

    @NonNull
    Receipt getReceipt() {
        return mReceipt;
    }

    void setReceipt(@NonNull Receipt receipt) {
        Timber.d("setReceipt: %s", receipt);
        mReceipt = receipt;
    }

    /**
     * Meter items count 1 each whatever their quantity; others add their parsed quantity, and the
     * compound += truncates the running sum to int. Example: "2", then "0.5", then a meter item
     * gives 2, then (int) 2.5 = 2, then 3.
     */
    int getTotalQuantity() {
        int totalProducts = 0;
        for (RetailItemCommunication retailItemCommunication : mProductList.values()) {
            Quantity quantity = retailItemCommunication.getQuantityModel();
            // The default is written before the meter check, so meter items also get a quantity of
            // "1" when theirs is empty.
            if (quantity == null || TextUtils.isEmpty(quantity.getQuantity())) {
                Quantity quantityForItem = new Quantity(retailItemCommunication.getItemUnitCode(), "1");
                retailItemCommunication.setQuantity(quantityForItem);
            }
            if (retailItemCommunication.isItemUnitCodeMeter()) {
                totalProducts++;
            } else {
                // Throws NumberFormatException if a stored quantity string is not numeric.
                totalProducts += Double.parseDouble(retailItemCommunication.getQuantityModel().getQuantity());
            }
        }
        return totalProducts;
    }

    boolean isProductExits(@Nullable String itemNumber) {
        return itemNumber != null && mProductList.containsKey(itemNumber);
    }

    /**
     * Looks the product up by the argument's item number and returns its quantity truncated to
     * int, for example "2.9" gives 2; returns 0 when the item is not in the cart. The default
     * quantity takes its unit code from the argument, not from the stored item.
     */
    int getSizeOfProduct(@NonNull RetailItemCommunication retailItemCommunication) {
        RetailItemCommunication tempRetailItemCommunication = mProductList.get(retailItemCommunication.getItemNo());
        int count = 0;
        if (tempRetailItemCommunication != null) {
            Quantity quantity = tempRetailItemCommunication.getQuantityModel();
            if (quantity == null || TextUtils.isEmpty(quantity.getQuantity())) {
                Quantity quantityForItem = new Quantity(retailItemCommunication.getItemUnitCode(), "1");
                tempRetailItemCommunication.setQuantity(quantityForItem);
            }
            count = (int) Double.parseDouble(tempRetailItemCommunication.getQuantityModel().getQuantity());
        }
        return count;
    }

    RetailItemCommunication getProduct(String itemNo) {
        return mProductList.get(itemNo);
    }

    void addProduct(@NonNull RetailItemCommunication product) {
        //Only add time for new items not for loaded items, otherwise
        //all loaded will have added time = start of loading item
        product.setTimeAdded(System.currentTimeMillis());
        // A product whose item number is already present replaces that entry, along with its added
        // time.
        mProductList.put(product.getItemNo(), product);
    }

    void addProductAtInit(@NonNull RetailItemCommunication product) {
        mProductList.put(product.getItemNo(), product);
    }

    void updateProduct(@NonNull RetailItemCommunication retailItemCommunication) {
        mProductList.put(retailItemCommunication.getItemNo(), retailItemCommunication);
    }

    RetailItemCommunication removeProduct(@NonNull RetailItemCommunication retailItemCommunication) {
        return mProductList.remove(retailItemCommunication.getItemNo());
    }

    /**
     * Removes each product whose isCollected is true and returns them in a new list, empty when
     * none are collected. Removing while iterating the ConcurrentHashMap view does not throw
     * ConcurrentModificationException.
     */
    List<RetailItemCommunication> removeCollectedProducts() {
        Collection<RetailItemCommunication> retailItemCommunications = getProductList();
        List<RetailItemCommunication> list = new ArrayList<>();

        for (RetailItemCommunication retailItemCommunication : retailItemCommunications) {
            if (retailItemCommunication.isCollected()) {
                mProductList.remove(retailItemCommunication.getItemNo());
                list.add(retailItemCommunication);
            }
        }
        return list;
    }

    /**
     * Clears products only; the receipt set through setReceipt is kept.
     */
    void reset() {
        mProductList.clear();
    }
}
