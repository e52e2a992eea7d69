/*
 * Base for product list screens that turns a tapped position into a ProductSelectedEvent and keeps
 * the list across recreation. On save the list goes to TempObjectCache and a marker key goes into
 * the bundle. onActivityCreated reads the list back only when that marker is present.
 */
package com.selravik.kompis.products;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selravik.kompis.fragments.SecondLevelContentFragment;
import com.selravik.kompis.products.event.ProductSelectedEvent;
import com.selravik.kompis.util.TempObjectCache;
import com.selravik.shared.products.model.RetailItemCommunication;

import java.util.List;

public abstract class CommonListBaseFragment extends SecondLevelContentFragment {
    protected boolean mFromSearch = false;

    protected List<RetailItemCommunication> mRetailItemComm;

    protected static final String PRODUCT_ITEM = "PRODUCT_ITEM";

    /**
     * Does nothing when no list is set or the entry is null. A blank type or number is sent as
     * null; otherwise it is sent trimmed, together with mFromSearch.
     */
    protected void moveToNext(int position) {
        if (mRetailItemComm == null) return;
        RetailItemCommunication retailItemComm = mRetailItemComm.get(position);
        if (retailItemComm != null) {
            String itemType = null;
            String itemNo = null;
            if (!TextUtils.isEmpty(retailItemComm.getItemType())) {
                itemType = retailItemComm.getItemType().trim();
            }
            if (!TextUtils.isEmpty(retailItemComm.getItemNo())) {
                itemNo = retailItemComm.getItemNo().trim();
            }
            mBus.post(new ProductSelectedEvent(itemType, itemNo, position, retailItemComm.getGPRItemOrigin(), mFromSearch));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The marker is written before super saves, so it ends up in the same bundle that
        // onActivityCreated checks.
        if (mRetailItemComm != null) {
            outState.putString(PRODUCT_ITEM, PRODUCT_ITEM);
            TempObjectCache.i(mParent).cacheRetailItemComm(mRetailItemComm);
        }
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(PRODUCT_ITEM)) {
             mRetailItemComm = TempObjectCache.i(mParent).getCachedProductListData();

        }
    }
}
