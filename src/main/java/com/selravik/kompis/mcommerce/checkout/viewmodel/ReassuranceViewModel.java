/*
 * Shows a list of ReassuranceHolder entries in a RecyclerView. The constructor loads the entries
 * into its own adapter, and getInitializer returns a callback that attaches that adapter and a
 * LinearLayoutManager to whatever RecyclerView it is given.
 */
package com.selravik.kompis.mcommerce.checkout.viewmodel;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.mcommerce.checkout.adapter.ReassuranceOptionsAdapter;
import com.selravik.kompis.mcommerce.config.ReassuranceHolder;

import java.util.List;

public class ReassuranceViewModel {

    private final ReassuranceOptionsAdapter mReassuranceOptionsAdapter = new ReassuranceOptionsAdapter();

    /**
     * The same adapter instance is attached each time this runs, so every RecyclerView it is
     * applied to shows the entries passed to the constructor.
     */
    private final RecyclerViewInitializer mRecyclerViewInitializer = recyclerView -> {
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setAdapter(mReassuranceOptionsAdapter);
        recyclerView.setLayoutManager(layoutManager);
    };


    public ReassuranceViewModel(List<ReassuranceHolder> reassuranceHolders) {
        mReassuranceOptionsAdapter.update(reassuranceHolders);
    }

    public RecyclerViewInitializer getInitializer() {
        return mRecyclerViewInitializer;
    }
}
