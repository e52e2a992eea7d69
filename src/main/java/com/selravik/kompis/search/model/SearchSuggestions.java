package com.selravik.kompis.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.R;
import com.selravik.kompis.base.util.JavaUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Model class to hold an envelope for request response
 */
public class SearchSuggestions {

    @Expose
    @SerializedName("products")
    private List<ProductEnvelope> mProducts;

    @Expose
    @SerializedName("categories")
    private List<CategoryEnvelope> mCategories;

    @Expose
    @SerializedName("stores")
    private List<StoreEnvelope> mStores;

    /**
     * Getter method for products
     *
     * @return - products in envelope from request response
     */
    public List<Product> getProducts() {
        // Only the first envelope is used; any further envelopes are ignored.
        List<ProductEnvelope> products;
        products = JavaUtil.safeValue(mProducts, Collections.emptyList());
        if (products.isEmpty()) {
            return Collections.emptyList();
        }
        return products.get(0).getProducts();
    }

    /**
     * Getter method for categories
     *
     * @return - categories in envelope received from request response
     */
    private List<Category> getCategories() {
        List<CategoryEnvelope> categories;
        categories = JavaUtil.safeValue(mCategories, Collections.emptyList());
        if (categories.isEmpty()) {
            return Collections.emptyList();
        }
        return categories.get(0).getCategoryList();
    }

    /**
     * Getter method for stores
     *
     * @return - stores in envelope received from request response
     */
    private List<Store> getStores() {
        List<StoreEnvelope> stores;
        stores = JavaUtil.safeValue(mStores, Collections.emptyList());
        if (stores.isEmpty()) {
            return Collections.emptyList();
        }
        return stores.get(0).getStores();
    }

    /**
     * List of items which are displayed as search suggestions
     *
     * @return - class holding information about stores, categories, products
     * in ready to display form
     */
    public List<DisplayItems> getSortedItems() {
        // Groups always appear in the order stores, categories, products, each headed by its
        // divider.
        List<DisplayItems> list = new ArrayList<>();
        // The divider's label resource decides the group heading.
        list.addAll(addDivider(getStores(), R.string.search_divider_stores));
        list.addAll(addDivider(getCategories(), R.string.search_divider_categories));
        list.addAll(addDivider(getProducts(), R.string.search_divider_products));
        return list;
    }

    /**
     * Items are added without an isValid check; filtering is left to the caller.
     */
    private List<DisplayItems> addDivider(List<? extends DisplayItems> list,
                                          int resId) {
        // An empty group adds nothing, not even its divider, so no header stands alone.
        if (list.isEmpty()) {
            return Collections.emptyList();
        }
        List<DisplayItems> dividerList = new ArrayList<>();
        dividerList.add(new Divider(resId));
        dividerList.addAll(list);
        return dividerList;
    }

}
