package com.selravik.shared.cart;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selravik.kompis.base.products.model.Quantity;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.shopping.model.Receipt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * Holds the products in the shopping cart, keyed by item number, and the current receipt.
 */
public class ShoppingCartModel {

    /**
     * All products in the shopping cart, keyed by item number.
     */
    private final ConcurrentHashMap<String, RetailItemCommunication> mProductList;

    /**
     * Keep receipt after checkout transaction is done
     */
    private Receipt mReceipt;

    /**
     * Create new object.
     */
    public ShoppingCartModel() {
        // Concurrent map so the list can be read and changed from different threads without
        // external locking; it rejects null keys and values.
        mProductList = new ConcurrentHashMap<>();
        // Starts with an empty receipt so getReceipt never returns null before checkout.
        mReceipt = new Receipt();
    }

    /**
     * Gets all product in shopping cart.
     *
     * @return all product in shopping cart.
     */
    public Collection<RetailItemCommunication> getProductList() {
        // This is a live view of the map, so later adds and removes show through it and it must
        // not be kept as a snapshot.
        return mProductList.values();
    }

    /**
     * Returns true if product list is empty, false otherwise.
     *
     * @return true if empty, false otherwise.
     */
    public boolean isEmpty() {
        return mProductList.isEmpty();
    }

    /**
     * Returns the number of product (not include the quantity).
     *
     * @return number of product(not include the quantity).
     */
    public int size() {
        return mProductList.size();
    }

    /**
     * Gets current receipt.
     *
     * @return {@link #mReceipt}
     */
    @NonNull
    public Receipt getReceipt() {
        return mReceipt;
    }

    /**
     * Gets the quantity of the given product in the product list.
     *
     * @param retailItem product communication whose quantity is looked up
     * @return the quantity in the list, or 0 if the product is not in the list.
     */
    /*package*/ double getSizeOfProduct(@NonNull RetailItemCommunication retailItem) {
        double quantityTemp = 0;
        // Looked up by item number, so the stored entry's quantity is used, not the quantity on
        // the argument.
        RetailItemCommunication retailItemTemp = mProductList.get(retailItem.getItemNo());
        if (retailItemTemp != null) {
            final Quantity quantity = retailItemTemp.getQuantity();
            if (null == quantity) {
                //I have to do that because this data is missing, can't do further action if
                //this is null
                retailItemTemp.setQuantity(new Quantity(retailItem.getItemUnitCode(), "1"));
            }
            // Throws NumberFormatException if the stored quantity text is not numeric.
            quantityTemp = Double.parseDouble(retailItemTemp.getQuantity().getQuantity());
        }

        return quantityTemp;
    }

    /**
     * Set the receipt.
     *
     * @param receipt the receipt that must be set
     */
    public void setReceipt(@NonNull final Receipt receipt) {
        Timber.d("setReceipt: %s", receipt);
        mReceipt = receipt;
    }

    /**
     * Get the total of quantity of all product in {@link #mProductList}
     *
     * @return total of quantity of product in shopping cart
     */
    /*package*/ int getTotalQuantity() {
        // Fractional quantities are truncated on each add; e.g. 2.5 added to 0 gives 2, because
        // compound assignment casts back to int.
        int totalProducts = 0;
        for (RetailItemCommunication availableProduct : mProductList.values()) {
            final Quantity quantity = availableProduct.getQuantity();
            if (quantity == null || TextUtils.isEmpty(quantity.getQuantity())) {
                //I have to do that because this data is missing, can't do further action if
                //this is null
                availableProduct.setQuantity(new Quantity(availableProduct.getItemUnitCode(), "1"));
            }//this is a special case, i maybe don't have the quantity but isFabric
            // A fabric product counts as one item whatever its quantity, since its quantity is not
            // a piece count.
            if (availableProduct.isFabric()) {
                totalProducts += 1;
            } else {
                totalProducts += Double.parseDouble(availableProduct.getQuantity().getQuantity());
            }
        }

        return totalProducts;
    }

    /**
     * Checks whether product exits in product list or not.
     *
     * @param itemNo product id that is to be checked
     * @return result whether it is available in list.
     */
    /*package*/ boolean isProductExits(@Nullable String itemNo) {
        // Null is checked first because the concurrent map throws on a null key.
        return itemNo != null && mProductList.containsKey(itemNo);
    }

    /**
     * Gets RetailItemComm using itemNo.
     *
     * @param itemNo itemNo of product which is to retrieved
     * @return product instance{@link RetailItemCommunication} return as present in Shopping cart.
     */
    /*package*/ RetailItemCommunication getProduct(String itemNo) {
        return mProductList.get(itemNo);
    }

    /**
     * Adds the product and stamps the time it was added.
     *
     * @param product Instance of product which is to be added to ShoppingCart.
     */
    /*package*/ void addProduct(@NonNull RetailItemCommunication product) {
        // Overwrites any time added before; an existing entry with the same item number is
        // replaced.
        product.setTimeAdded(System.currentTimeMillis());
        mProductList.put(product.getItemNo(), product);
    }

    /**
     * Add product at the init.
     * This is separate from {@link #addProduct(RetailItemCommunication)} because we need to keep timeAdded field of RIC
     * @param product product to add
     */
    /*package*/ void addProductAtInit(@NonNull final RetailItemCommunication product) {
        // Keeps the product's existing time added, unlike addProduct.
        mProductList.put(product.getItemNo(), product);
    }

    /**
     * Updates product values in presence of this product item in list.
     *
     * @param product Instance of product which is to be updated.
     */
    /*package*/ void updateProduct(@NonNull final RetailItemCommunication product) {
        /*
          Replace with modified product if same product/itemNo is present.
         */
        mProductList.put(product.getItemNo(), product);
    }

    /**
     * Removes and returns product if it present in list with had same itemNo.
     *
     * @param retailItem retail item communication to remove
     * @return retail item communication model which is removed
     */
    /*package*/ RetailItemCommunication removeProduct(@NonNull final RetailItemCommunication retailItem) {
        // Matches by item number only; returns null when nothing was stored under it.
        return mProductList.remove(retailItem.getItemNo());
    }

    /**
     * Removes only collected products.
     * @return the products that have been removed.
     */
    /*package*/ List<RetailItemCommunication> removeCollectedProducts() {
        final Collection<RetailItemCommunication> list = getProductList();
        final List<RetailItemCommunication> deletedList = new ArrayList<>();
        // Removing while iterating is allowed here because the concurrent map's views do not throw
        // on concurrent change.
        for (RetailItemCommunication item : list) {
            if (item.isCollected()) {
                mProductList.remove(item.getItemNo());
                deletedList.add(item);
            }
        }
        return deletedList;
    }

    /**
     * Resets all fields.
     */
    /*package*/ void reset() {
        // Only the products are cleared; the receipt is left as it was.
        mProductList.clear();
    }
}
