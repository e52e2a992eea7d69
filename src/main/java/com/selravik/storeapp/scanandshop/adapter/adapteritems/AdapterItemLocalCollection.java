package com.selravik.storeapp.scanandshop.adapter.adapteritems;

import androidx.annotation.NonNull;

import com.selravik.kompis.base.products.service.ProductService;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.providers.holders.LocalRangeItemHolder;
import com.selravik.kompis.providers.holders.LocalRangeItemsHolder;

/**
 * Represents a local collection.
 */
public class AdapterItemLocalCollection extends AdapterItem {

    private final LocalRangeItemsHolder mLocalRangeItemsHolder;

    /**
     * Starts true, so collection children show until a caller turns them off.
     */
    private boolean mShowChildItems = true;
    private boolean mAllInStock;

    /**
     * Instantiates a new Adapter item local collection.
     *
     * @param localRangeItemsHolder the local range items holder
     */
    public AdapterItemLocalCollection(@NonNull LocalRangeItemsHolder localRangeItemsHolder) {
        super(ScanShopItemType.LOCAL_COLLECTION);
        mLocalRangeItemsHolder = localRangeItemsHolder;
        // Computed once here; later stock changes are not seen unless setAllInStock is called.
        mAllInStock = allInStock();
    }

    /**
     * Gets local range view items.
     *
     * @return the local range view items
     */
    @NonNull
    public LocalRangeItemsHolder getLocalRangeViewItems() {
        // Guards the getter with a fresh empty holder should the stored one be null, so callers
        // never get null.
        return JavaUtil.safeValue(mLocalRangeItemsHolder, new LocalRangeItemsHolder());
    }

    /**
     * Is show child items boolean.
     *
     * @return the boolean
     */
    public boolean isShowChildItems() {
        return mShowChildItems;
    }

    /**
     * Sets show child items.
     *
     * @param showChildItems the show child items
     */
    public void setShowChildItems(boolean showChildItems) {
        mShowChildItems = showChildItems;
    }

    /**
     * An empty holder list gives true, since no item is found out of stock.
     */
    private boolean allInStock() {
        for (LocalRangeItemHolder holder : mLocalRangeItemsHolder.getHolderItems()) {
            // Only NOT_STOCK counts as missing; any other status still counts as in stock.
            if (ProductService.getInstance().getStockStatus(holder.getItemCommunication())
                    == ProductService.STOCK_STATUS.NOT_STOCK) {
                return false;
            }
        }
        return true;
    }

    public boolean isAllInStock() {
        return mAllInStock;
    }

    /**
     * Overrides the value computed at construction; it is not recomputed afterwards.
     */
    public void setAllInStock(final boolean allInStock) {
        mAllInStock = allInStock;
    }
}
