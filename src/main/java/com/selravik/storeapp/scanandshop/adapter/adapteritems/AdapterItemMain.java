package com.selravik.storeapp.scanandshop.adapter.adapteritems;

import androidx.annotation.NonNull;

import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.service.ProductService;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Adapter item main.
 */
public class AdapterItemMain extends AdapterItemWithRic {

    private boolean mShowChildItems;

    /**
     * Instantiates a new Adapter item main.
     *
     * @param mainRic the main ric
     */
    public AdapterItemMain(@NonNull RetailItemCommunication mainRic) {
        super(ScanShopItemType.ITEM, mainRic);
        // Stock is read from the ProductService singleton at construction only.
        final boolean notInStock = ProductService.getInstance().getStockStatus(mainRic)
                == ProductService.STOCK_STATUS.NOT_STOCK;
        // Children start hidden when the item is already collected or is out of stock; both must
        // be false to show them.
        mShowChildItems = !mainRic.isCollected() && !notInStock;
    }

    /**
     * To main adapter item list list.
     *
     * @param rics the rics
     * @return the list of adapter items
     */
    @NonNull
    public static List<AdapterItem> toAdapterItemList(@NonNull List<RetailItemCommunication> rics) {
        // Gives a new list of the same size and order as rics, one main item each; empty input
        // gives an empty list.
        List<AdapterItem> adapterItems = new ArrayList<>();
        for (RetailItemCommunication ric : rics) {
            adapterItems.add(new AdapterItemMain(ric));
        }

        return adapterItems;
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
}
