/*
 * Shows a list of retail items in a RecyclerView, with one data-bound row per item. setProductList
 * replaces the whole list with fresh view models and redraws every row. onCreateViewHolder
 * inflates the row layout and sets up its product card once. onBindViewHolder gives the row its
 * view model and fills the card using the adapter's context and local-price flag. onViewRecycled
 * lets the holder clean up before the row is reused.
 */
package com.selravik.kompis.shoppinglist.additional;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.base.products.ProductListViewHolder;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.shoppinglist.R;
import com.selravik.kompis.shoppinglist.databinding.AdditionalItemBinding;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AdditionalProductsAdapter extends RecyclerView.Adapter<AdditionalProductsAdapter.AdditionalViewHolder> {

    private Context mContext;
    private boolean mShowLocalPrice;

    AdditionalProductsAdapter(final Context context, final boolean showLocalPrice) {
        this.mContext = context;
        this.mShowLocalPrice = showLocalPrice;
    }

    /**
     * Starts empty, so the adapter reports zero rows until setProductList is called.
     */
    private List<AdditionalItemViewModel> mAdditionalItems = new ArrayList<>();

    public void setProductList(final List<RetailItemCommunication> products) {
        // products must not be null, because its size is read before anything else.
        Timber.d("Setting product list, count %d", products.size());
        mAdditionalItems.clear();
        for (final RetailItemCommunication product : products) {
            mAdditionalItems.add(new AdditionalItemViewModel(product));
        }
        // The whole data set is reported as changed, so every visible row rebinds instead of
        // animating single inserts or removals.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mAdditionalItems.size();
    }

    @Override
    public void onBindViewHolder(final AdditionalViewHolder holder, final int position) {
        holder.bind(mAdditionalItems.get(position));
    }

    @NonNull
    @Override
    public AdditionalViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        AdditionalItemBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.additional_item, parent, false);
        final AdditionalViewHolder additionalViewHolder = new AdditionalViewHolder(itemBinding);
        // Card setup runs once for each created holder, while the values for each item are filled
        // in by bind.
        additionalViewHolder.initProductCardView(itemBinding.getRoot());
        return additionalViewHolder;
    }

    @Override
    public void onViewRecycled(@NonNull final AdditionalViewHolder holder) {
        holder.cleanup();
    }

    /**
     * Holder for additional products
     */
    class AdditionalViewHolder extends ProductListViewHolder {

        private final AdditionalItemBinding mItemBinding;

        AdditionalViewHolder(final AdditionalItemBinding itemBinding) {
            super(itemBinding.getRoot(), false);
            mItemBinding = itemBinding;
        }

        /**
         * Bind view to an additional product
         *
         * @param viewModel Additional product
         */
        public void bind(final AdditionalItemViewModel viewModel) {
            Timber.v("Binding to %s", viewModel);
            mItemBinding.setItem(viewModel);
            // Immediate binding
            mItemBinding.executePendingBindings();
            // Fills the product card from the wrapped item. As an inner class, the holder reads
            // the outer adapter's context and local-price flag directly.
            initProductCardValue(viewModel.getItem(), mContext, mShowLocalPrice, false);
        }


    }
}
