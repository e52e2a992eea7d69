/*
 * Shows the order's products as data-bound rows. update wraps each ProductItemHolder in a
 * ProductViewModel with the collapsed flag given on that call and replaces the previous list, and
 * binding hands the stored view model to the row.
 */
package com.selravik.kompis.mcommerce.checkout.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.ProductItemHolder;
import com.selravik.kompis.mcommerce.checkout.viewmodel.ProductViewModel;
import com.selravik.kompis.mcommerce.databinding.ProductItemBinding;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    /**
     * Rebuilt on each update; only the binding and count methods read it.
     */
    private final List<ProductViewModel> mProductList = new ArrayList<>();

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ProductItemBinding mBinding;

        ViewHolder(ProductItemBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }

        void bind(ProductViewModel vm) {
            mBinding.setProduct(vm);
            mBinding.executePendingBindings();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProductItemBinding productItemBinding =
                DataBindingUtil.inflate(LayoutInflater.from((parent.getContext())),
                        R.layout.product_item, parent, false);

        return new ViewHolder(productItemBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProductViewModel vm = mProductList.get(position);
        holder.bind(vm);
    }

    @Override
    public int getItemCount() {
        return mProductList.size();
    }

    /**
     * Unlike the delivery and discount option adapters, the collapsed flag comes with each update,
     * so one adapter can switch modes between calls.
     */
    public void update(List<ProductItemHolder> productItemHolders, boolean isCollapsedView) {
        mProductList.clear();
        for (ProductItemHolder productItemHolder : productItemHolders) {
            ProductViewModel vm = new ProductViewModel(productItemHolder, isCollapsedView);
            mProductList.add(vm);
        }

        notifyDataSetChanged();
    }
}
