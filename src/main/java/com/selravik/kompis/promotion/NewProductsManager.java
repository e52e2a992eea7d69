/*
 * Singleton source of the new-products list: it reuses the paging and validity logic of
 * PromotionProductsManager and only supplies the network call, passing each requested index range
 * to PromotionProductsService.getNewProducts.
 */
package com.selravik.kompis.promotion;

import com.selravik.kompis.base.network.NetworkCallback;
import com.selravik.kompis.base.products.model.RetailItemCommunication;

import java.util.List;

public class NewProductsManager extends PromotionProductsManager {

    /**
     * The holder class is initialized on the first getInstance call, and class initialization
     * guarantees the instance is built once.
     */
    private static class LazyHolder {
        private static final NewProductsManager INSTANCE = new NewProductsManager();
    }

    private NewProductsManager(){
    }

    public static NewProductsManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    void loadProductsFromCloud(NetworkCallback<List<RetailItemCommunication>> callback, int indexFrom, int indexTo) {
        PromotionProductsService.getNewProducts(indexFrom, indexTo, callback);
    }
}
