/*
 * Wraps the "SalesOrderItem" array. The getter gives JavaUtil.safeValue an immutable empty list as
 * the fallback, so callers should not modify the result.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.util.Collections;
import java.util.List;

class SalesOrderItemList {

    @SerializedName("SalesOrderItem")
    private List<SalesOrderItem> mSalesOrderItemList;

    List<SalesOrderItem> getSalesOrderItemList() {
        return JavaUtil.safeValue(mSalesOrderItemList, Collections.<SalesOrderItem>emptyList());
    }
}
