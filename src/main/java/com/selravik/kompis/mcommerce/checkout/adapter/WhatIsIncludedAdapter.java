/*
 * Shows a list of delivery options as data-bound rows in a RecyclerView. update() replaces the
 * whole backing list and wraps each DeliveryOption in a WhatIsIncludedDeliveryOptionViewModel. The
 * adapter's standard callbacks then inflate one what_is_included_delivery_option row per
 * ViewHolder and bind the view model at each position to it.
 */
package com.selravik.kompis.mcommerce.checkout.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.WhatIsIncludedDeliveryOptionViewModel;
import com.selravik.kompis.mcommerce.databinding.WhatIsIncludedDeliveryOptionBinding;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryOption;

import java.util.ArrayList;
import java.util.List;

public class WhatIsIncludedAdapter extends RecyclerView.Adapter<WhatIsIncludedAdapter.ViewHolder> {

    /**
     * Changed only in update(); getItemCount and onBindViewHolder read it, so any change must be
     * followed by a notify call.
     */
    private final List<WhatIsIncludedDeliveryOptionViewModel> mWhatIsIncludedList = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view itself; parent is passed
        // only so the row's layout params are resolved.
        WhatIsIncludedDeliveryOptionBinding whatIsIncludedDeliveryOptionBinding = DataBindingUtil.inflate(layoutInflater,
                R.layout.what_is_included_delivery_option, parent, false);

        return new ViewHolder(whatIsIncludedDeliveryOptionBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mWhatIsIncludedList.get(position));
    }

    @Override
    public int getItemCount() {
        return mWhatIsIncludedList.size();
    }

    public void update(List<DeliveryOption> whatIsIncludedList) {
        mWhatIsIncludedList.clear();
        for(DeliveryOption section : whatIsIncludedList) {
            mWhatIsIncludedList.add(new WhatIsIncludedDeliveryOptionViewModel(section));
        }
        // Redraws every row, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final WhatIsIncludedDeliveryOptionBinding mBinding;

        ViewHolder(WhatIsIncludedDeliveryOptionBinding whatIsIncludedDeliveryOptionBinding) {
            super(whatIsIncludedDeliveryOptionBinding.getRoot());
            mBinding = whatIsIncludedDeliveryOptionBinding;
        }

        void bind(WhatIsIncludedDeliveryOptionViewModel whatIsIncludedViewModel) {
            mBinding.setWhatIsIncludedOption(whatIsIncludedViewModel);
            // Applies the binding now rather than on the next frame, so a recycled row does not
            // briefly show the previous option.
            mBinding.executePendingBindings();
        }
    }
}
