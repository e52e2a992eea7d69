/*
 * Gson wrapper for a products array of Product items. getProducts substitutes an empty list when
 * the array is missing, and SearchSuggestions uses only the first envelope.
 */
package com.selravik.kompis.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.util.Collections;
import java.util.List;

public class ProductEnvelope {

    @Expose
    @SerializedName(value = "products")
    private List<Product> mProducts;

    public List<Product> getProducts() {
        return JavaUtil.safeValue(mProducts, Collections.emptyList());
    }
}
