/*
 * A plain holder, not a lifecycle view model, that supplies a title resource and a product list
 * initializer for one sales order summary. The product list is taken once in the constructor, and
 * each time the initializer runs it builds a fresh adapter from that list.
 */
package com.selravik.kompis.mcommerce.checkout.viewmodel;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.mcommerce.checkout.ProductItemHolder;
import com.selravik.kompis.mcommerce.checkout.SalesOrderHolder;
import com.selravik.kompis.mcommerce.checkout.adapter.ProductAdapter;

import java.util.List;

public class ProductSummaryViewModel {

    private final int mTitle;
    private ProductAdapter mProductAdapter;
    private List<ProductItemHolder> mProductItemHolderList;
    private final RecyclerViewInitializer mRecyclerViewInitializer = view -> {
        mProductAdapter = new ProductAdapter();
        mProductAdapter.update(mProductItemHolderList, true);
        view.setAdapter(mProductAdapter);
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Lets the list scroll with its parent instead of on its own.
        view.setNestedScrollingEnabled(false);
    };

    public ProductSummaryViewModel(final SalesOrderHolder salesOrderHolder, final int title) {
        mProductItemHolderList = salesOrderHolder.getProductItemHolderList();
        mTitle = title;
    }

    public RecyclerViewInitializer getInitializer() {
        return mRecyclerViewInitializer;
    }

    public int getTitle() {
        return mTitle;
    }
}
