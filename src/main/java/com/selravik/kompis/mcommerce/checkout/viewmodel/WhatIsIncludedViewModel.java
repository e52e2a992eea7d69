/*
 * Holds a list of delivery options and exposes a RecyclerView initializer that builds an adapter
 * listing what each option includes.
 */
package com.selravik.kompis.mcommerce.checkout.viewmodel;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.mcommerce.checkout.adapter.WhatIsIncludedAdapter;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryOption;

import java.util.List;

/**
 * The ViewModel that lists what is included in each of the delivery options.
 */
public class WhatIsIncludedViewModel {
    private WhatIsIncludedAdapter mWhatIsIncludedAdapter;
    private List<DeliveryOption> mDeliveryOptions;

    /**
     * Each run creates a new adapter and hands it the list reference held since construction.
     * Nested scrolling is disabled so the list scrolls with its enclosing view.
     */
    private final RecyclerViewInitializer mRecyclerViewInitializer = recyclerView -> {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        mWhatIsIncludedAdapter = new WhatIsIncludedAdapter();
        mWhatIsIncludedAdapter.update(mDeliveryOptions);
        recyclerView.setAdapter(mWhatIsIncludedAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

    };

    public WhatIsIncludedViewModel(List<DeliveryOption> deliveryOptions) {
        mDeliveryOptions = deliveryOptions;
    }

    public RecyclerViewInitializer getInitializer() {
        return mRecyclerViewInitializer;
    }
}
