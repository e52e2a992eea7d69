/*
 * Shows delivery options as data-bound rows, wrapping each DeliveryOption in a
 * DeliveryOptionViewModel whenever update is called. The collapsed-view flag is fixed at
 * construction and passed to every view model, and binding fills in each row's 1-based position
 * and the list size.
 */
package com.selravik.kompis.mcommerce.checkout.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryOptionViewModel;
import com.selravik.kompis.mcommerce.databinding.DeliveryOptionItemBinding;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryOption;

import java.util.ArrayList;
import java.util.List;

public class DeliveryOptionsAdapter extends RecyclerView.Adapter<DeliveryOptionsAdapter.ViewHolder> {

    private final List<DeliveryOptionViewModel> mDeliveryOptions = new ArrayList<>();
    /**
     * Fixed for the adapter's lifetime; showing the other mode needs a new adapter.
     */
    private final boolean mIsCollapsedView;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final DeliveryOptionItemBinding mBinding;

        ViewHolder(DeliveryOptionItemBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }

        void bind(DeliveryOptionViewModel vm) {
            mBinding.setDeliveryOption(vm);
            mBinding.executePendingBindings();
        }
    }

    public DeliveryOptionsAdapter(boolean isCollapsedView) {
        this.mIsCollapsedView = isCollapsedView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DeliveryOptionItemBinding deliveryOptionItemBinding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                                        R.layout.delivery_option_item, parent, false);

        return new ViewHolder(deliveryOptionItemBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DeliveryOptionViewModel vm = mDeliveryOptions.get(position);

        // Set on each bind rather than in update, so the values follow the row's current position;
        // e.g. the first of three options gets order 1 and total 3.
        vm.setTotalNumberOfDeliveryOptions(mDeliveryOptions.size());
        vm.setDeliveryOptionOrder(position + 1);
        holder.bind(vm);
    }

    @Override
    public int getItemCount() {
        return mDeliveryOptions.size();
    }

    public void update(List<DeliveryOption> deliveryOptions) {
        mDeliveryOptions.clear();
        // Builds new view models on each update, so nothing set on the earlier ones carries over.
        for (DeliveryOption deliveryOption : deliveryOptions) {
            mDeliveryOptions.add(new DeliveryOptionViewModel(deliveryOption, mIsCollapsedView));
        }

        notifyDataSetChanged();
    }
}
