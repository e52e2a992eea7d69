/*
 * Parses a product list from a "products" field. It returns an empty list instead of null when the
 * field is absent.
 */
package com.selravik.vision.productsearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class ProductSearchResults {

    @SerializedName("products")
    @Expose
    private List<ProductSearchProduct> mProducts;

    public List<ProductSearchProduct> getProducts() {
        return mProducts == null ? Collections.emptyList() : mProducts;
    }
}
