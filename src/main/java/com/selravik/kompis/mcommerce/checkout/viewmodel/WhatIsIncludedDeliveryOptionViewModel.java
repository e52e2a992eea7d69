/*
 * Presents one delivery option for display: the truck flag is computed once from the option's
 * transport method, the time window is formatted on demand, and a RecyclerView initializer fills a
 * product list from the option. The constructor dereferences the option, so it must not be null.
 */
package com.selravik.kompis.mcommerce.checkout.viewmodel;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.mcommerce.checkout.adapter.ProductAdapter;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryOption;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The view-model responsible for describing what is included when a delivery option is selected.
 */
public class WhatIsIncludedDeliveryOptionViewModel {

    private final boolean mIsTruckDelivery;
    private ProductAdapter mProductAdapter;
    private DeliveryOption mDeliveryOption;

    /**
     * Each time the initializer runs, it creates a new adapter and replaces mProductAdapter.
     * Nested scrolling is disabled so the list scrolls with its parent.
     */
    private final RecyclerViewInitializer mRecyclerViewInitializer = recyclerView -> {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        mProductAdapter = new ProductAdapter();
        mProductAdapter.update(mDeliveryOption.getProductItemHolderList(), false);
        recyclerView.setAdapter(mProductAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
    };

    public WhatIsIncludedDeliveryOptionViewModel(DeliveryOption option) {
        mDeliveryOption = option;
        // Calling equals on the enum constant keeps a null transport method from throwing; that
        // case simply gives false.
        mIsTruckDelivery = DeliveryOption.TransportMethod.TRUCK.equals(mDeliveryOption.getTransportMethod());
    }

    public RecyclerViewInitializer getInitializer() {
        return mRecyclerViewInitializer;
    }

    public String getDisplayDateTime() {
        // Both formats use the default locale at call time. The start shows day, month name and
        // time, while the end shows only the time, so an end on another day shows no date.
        final DateFormat format = new SimpleDateFormat("dd MMMM, HH:mm", Locale.getDefault());
        final DateFormat format2 = new SimpleDateFormat("HH:mm", Locale.getDefault());

        return String.format("%s - %s", format.format(mDeliveryOption.getFromDateTime()), format2.format(mDeliveryOption.getToDateTime()));
    }

    public boolean isTruckDelivery(){
        return mIsTruckDelivery;
    }

}
