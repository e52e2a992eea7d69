/*
 * Store suggestion whose id is the item's first product_id. It is shown only when that id and the
 * title are both non-empty.
 */
package com.selravik.kompis.search.model;

import com.selravik.kompis.base.util.StringUtil;

public class Store extends SearchItem {

    @Override
    public boolean isValid() {
        return !StringUtil.isEmpty(getItemId()) && !StringUtil.isEmpty(getTitle());
    }

    public String getStoreId() {
        return getItemId();
    }

    @Override
    public int getType() {
        return STORE;
    }
}
