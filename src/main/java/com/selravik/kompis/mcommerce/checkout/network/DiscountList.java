/*
 * Gson wrapper for the list under the JSON key Discount; when the key is missing,
 * JavaUtil.safeValue gets an immutable empty list as fallback.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.util.Collections;
import java.util.List;

class DiscountList {
    @SuppressWarnings("unused")
    @SerializedName("Discount")
    private List<Discount> mDiscountList;

    List<Discount> getDiscountList() {
        return JavaUtil.safeValue(mDiscountList, Collections.emptyList());
    }
}
