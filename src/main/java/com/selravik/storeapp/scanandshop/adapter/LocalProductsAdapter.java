/*
 * Lists local-range products in the shared scan-and-shop adapter. It takes its rows from a
 * LocalRangeItemsHolder through LocalProductsUtil, and supplies its own empty-state layout and
 * LOCAL_PRODUCTS origin.
 */
package com.selravik.storeapp.scanandshop.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.providers.holders.LocalRangeItemsHolder;
import com.selravik.storeapp.scanandshop.R;
import com.selravik.storeapp.scanandshop.util.LocalProductsUtil;

public class LocalProductsAdapter extends ScanAndShopAdapter {

    public LocalProductsAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public void update(@NonNull final LocalRangeItemsHolder talkBackItemHolder) {
        super.update();
        // Products are appended to mItems after the base update runs, then one
        // notifyDataSetChanged redraws the whole list.
        mItems.addAll(LocalProductsUtil.getProductList(talkBackItemHolder));
        notifyDataSetChanged();
    }

    @Override
    protected int getEmptyStateLayout() {
        return R.layout.empty_local_collection;
    }

    @Override
    protected ApiHelper.From getFromWhere() {
        return ApiHelper.From.LOCAL_PRODUCTS;
    }
}
