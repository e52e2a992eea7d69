/*
 * Builds a one-entry adapter list for a local range holder. The entry is a placeholder when the
 * holder has no items, a collection entry when the holder type is SCI, and otherwise a main entry
 * built from the first item's retail communication.
 */
package com.selravik.storeapp.scanandshop.util;

import androidx.annotation.NonNull;

import com.selravik.kompis.providers.holders.LocalRangeItemHolder;
import com.selravik.kompis.providers.holders.LocalRangeItemsHolder;
import com.selravik.storeapp.scanandshop.adapter.adapteritems.AdapterItem;
import com.selravik.storeapp.scanandshop.adapter.adapteritems.AdapterItemEmpty;
import com.selravik.storeapp.scanandshop.adapter.adapteritems.AdapterItemLocalCollection;
import com.selravik.storeapp.scanandshop.adapter.adapteritems.AdapterItemMain;
import com.selravik.storeapp.scanandshop.models.ProductItemTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Util class used to display local range data.
 */
public class LocalProductsUtil {

    private LocalProductsUtil(){
        // should not be initialized
    }

    /**
     * Transforms data to display.
     *
     * @param data the local range items.
     * @return list to display.
     */
    @NonNull
    public static List<AdapterItem> getProductList(@NonNull LocalRangeItemsHolder data) {

        List<AdapterItem> items = new ArrayList<>();

        // The empty case returns early, which keeps the get(0) below in range.
        if (data.getHolderItems().isEmpty()) {
            items.add(new AdapterItemEmpty());
            return items;
        }

        
        // Matching ignores case, so a type of "sci" also yields the collection entry.
        if(ProductItemTypes.SCI.equalsIgnoreCase(data.getType())) {
            items.add(new AdapterItemLocalCollection(data));
        } else {
            // Only the first holder item is used; any others do not appear in the list.
            items.add(new AdapterItemMain(data.getHolderItems().get(0).getItemCommunication()));
        }

        return items;
    }
}
