/*
 * Shows discount options as data-bound rows built from DiscountHolder objects. update wraps each
 * holder in a DiscountOptionViewModel together with the collapsed flag fixed at construction and
 * two strings shared by all rows, then refreshes the whole list. Binding just hands the stored
 * view model to the row's binding.
 */
package com.selravik.kompis.mcommerce.checkout.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.DiscountHolder;
import com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountOptionViewModel;
import com.selravik.kompis.mcommerce.databinding.DiscountOptionItemBinding;

import java.util.ArrayList;
import java.util.List;

public class DiscountOptionsAdapter extends RecyclerView.Adapter<DiscountOptionsAdapter.ViewHolder> {

    private final List<DiscountOptionViewModel> mDiscountOptions = new ArrayList<>();
    /**
     * Chosen once in the constructor and passed to every view model that update creates.
     */
    private final boolean mIsCollapsedView;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final DiscountOptionItemBinding mBinding;

        ViewHolder(DiscountOptionItemBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }

        void bind(DiscountOptionViewModel vm) {
            mBinding.setDiscountOption(vm);
            // Applies the binding at once, so a recycled row shows this discount's values before
            // it is laid out.
            mBinding.executePendingBindings();
        }
    }

    public DiscountOptionsAdapter(boolean isCollapsedView) {
        this.mIsCollapsedView = isCollapsedView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DiscountOptionItemBinding discountOptionItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.discount_option_item, parent, false);

        return new ViewHolder(discountOptionItemBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DiscountOptionViewModel vm = mDiscountOptions.get(position);

        holder.bind(vm);
    }

    @Override
    public int getItemCount() {
        return mDiscountOptions.size();
    }

    /**
     * The same message and default amount text go to each view model; an empty holder list leaves
     * the adapter with no rows.
     */
    public void update(List<DiscountHolder> discountHolders, String messageToUserFromClickAndCollect,
                       String defaultDiscountAmountText) {
        mDiscountOptions.clear();
        for (DiscountHolder discountHolder : discountHolders) {
            mDiscountOptions.add(new DiscountOptionViewModel(discountHolder, mIsCollapsedView,
                                                             messageToUserFromClickAndCollect,
                                                             defaultDiscountAmountText));
        }

        notifyDataSetChanged();
    }
}
