package com.selravik.storeapp.scanandshop.util;

import androidx.annotation.NonNull;

import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.providers.shoppinglist.ScanAndShopCart;
import com.selravik.storeapp.scanandshop.adapter.adapteritems.AdapterItem;
import com.selravik.storeapp.scanandshop.adapter.adapteritems.AdapterItemAlert;
import com.selravik.storeapp.scanandshop.adapter.adapteritems.AdapterItemEmpty;
import com.selravik.storeapp.scanandshop.adapter.adapteritems.AdapterItemMain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Util class used to display the products of the {@link ScanAndShopCart}.
 */
public class ScanAndShopUtil {

    private ScanAndShopUtil() {
        // should not be initialized
    }

    /**
     * Transforms data to display.
     *
     * @param addAlert used to decide if an alert item should be added.
     * @return list to display.
     */
    @NonNull
    public static List<AdapterItem> getProductList(final boolean addAlert) {
        // Reads the shared cart singleton, so the result reflects the cart at call time.
        Collection<RetailItemCommunication> data = ScanAndShopCart.getInstance().getProductList();

        List<AdapterItem> items = new ArrayList<>();

        // An empty cart shows only the placeholder; the alert is never shown without products.
        if (data.isEmpty()) {
            items.add(new AdapterItemEmpty());

            return items;
        }

        if (addAlert) {
            // The alert, when requested, always comes first, ahead of the products.
            items.add(new AdapterItemAlert());
        }

        for (RetailItemCommunication item : data) {
            items.add(new AdapterItemMain(item));
        }

        return items;
    }
}
