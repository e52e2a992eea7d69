/*
 * Stores cart entries in a concurrent map keyed by scan tag, together with the last receipt
 * computed for them. addProduct stamps the time the item was added before storing it, while put
 * stores the entity unchanged. Lookups return the entity's retail item. Counting treats an item
 * measured in meters as a single unit.
 */
package com.selravik.kompis.providers.shoppinglist;

import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.providers.db.itemdatabase.ScannedItemEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

public class ScanAndShopCartModel {

    /**
     * Keyed by scan tag. Storing an entity with a tag that is already present replaces the old
     * entry.
     */
    private final ConcurrentHashMap<String, ScannedItemEntity> mProductList;
    private com.selravik.storeapp.scanandshop.models.Receipt mReceipt;


    public ScanAndShopCartModel() {
        mProductList = new ConcurrentHashMap<>();
    }

    /**
     * A null or empty id returns false without a lookup.
     */
    public boolean doesProductExist(String itemId) {
        return !StringUtil.isEmpty(itemId)
                && getProduct(itemId) != null;
    }

    public Collection<ScannedItemEntity> getProductList() {
        // A live view of the map. Iteration is weakly consistent and does not throw if the map
        // changes meanwhile.
        return mProductList.values();
    }

    public boolean isEmpty() {
        return mProductList.isEmpty();
    }


    public com.selravik.storeapp.scanandshop.models.Receipt getReceipt() {
        return mReceipt;
    }

    public void setReceipt(com.selravik.storeapp.scanandshop.models.Receipt receipt) {
        mReceipt = receipt;
    }

    public void addProduct(ScannedItemEntity product) {
        RetailItemCommunication retailItem = product.getRetailCommunication();
        // An entity without retail data is logged and not stored.
        if (retailItem ==null) {
            Timber.e(new IllegalStateException("How did this happen"));
            return;
        }
        retailItem.setTimeAdded(System.currentTimeMillis());
        mProductList.put(product.getScanTag(), product);
    }

    public void put(ScannedItemEntity product) {
        mProductList.put(product.getScanTag(), product);
    }

    /**
     * Looks up by the given key directly and returns null when no entry is stored under it.
     */
    public RetailItemCommunication getProduct(String itemId) {
        final ScannedItemEntity scannedProduct = mProductList.get(itemId);
        return scannedProduct == null ? null : scannedProduct.getRetailCommunication();
    }

    public ScannedItemEntity removeProduct(RetailItemCommunication product) {
        // Removes by item number with a null guarded to an empty key; when no entry is stored under
        // that key, removes the entry holding this product or one with the same item number.
        ScannedItemEntity removed = mProductList.remove(JavaUtil.safeValue(product.getItemNo(), ""));
        if (removed != null) {
            return removed;
        }
        for (Map.Entry<String, ScannedItemEntity> entry : mProductList.entrySet()) {
            RetailItemCommunication item = entry.getValue().getRetailCommunication();
            boolean matches = item == product || (item != null && product.getItemNo() != null
                    && product.getItemNo().equals(item.getItemNo()));
            // The two-argument remove succeeds only while the key still maps to this entity, so an
            // entry replaced in the meantime is left alone.
            if (matches && mProductList.remove(entry.getKey(), entry.getValue())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Copies out the retail items and counts them with getTotalProducts.
     */
    public int getTotalQuantity() {
        Collection<RetailItemCommunication> products = new ArrayList<>();
        for (ScannedItemEntity product : getProductList()) {
            products.add(product.getRetailCommunication());
        }
        return getTotalProducts(products);
    }

    /**
     * Items with the meter unit code count as 1, whatever their quantity. For example, a quantity
     * 3 item plus a meter item with quantity 4 gives 4.
     */
    public int getTotalProducts(Collection<RetailItemCommunication> products) {
        int total = 0;
        for (RetailItemCommunication product : products) {
            int quantity = product.getQuantity();
            if (product.isItemUnitCodeMeter()) {
                total += 1;
            } else {
                total += quantity;
            }
        }
        return total;
    }

}
