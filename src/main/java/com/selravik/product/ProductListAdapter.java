/*
 * Shows product cards from a private copy of a product list and opens a product's details through
 * WelcomeScreenActions when its card is clicked. While attached to a RecyclerView, the adapter
 * registers with the ScanAndShopConfigManager singleton. The first config entry's enabled flag
 * decides whether cards show the local range price. Registration and unregistration follow the
 * RecyclerView attach and detach calls.
 */
package com.selravik.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.base.activities.WelcomeScreenActions;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.products.ProductListViewHolder;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.storeapp.scanandshop.configuration.ScanAndShopConfig;
import com.selravik.storeapp.scanandshop.configuration.ScanAndShopConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for product list. Allows to update the productsList via setProductList().
 */
public class ProductListAdapter extends RecyclerView.Adapter<ProductListViewHolder> implements
        BaseManager.ManagerCallback<ScanAndShopConfig> {

    private final Context mContext;
    /**
     * The adapter owns this list; setProductList copies entries into it, so later changes to the
     * caller's list don't show until the next call.
     */
    private final List<RetailItemCommunication> mRetailItemCommList = new ArrayList<>();
    private final WelcomeScreenActions          mWelcomeScreenActions;
    /**
     * Set by config callbacks and read only when a card is bound.
     */
    private       boolean                       mShowLocalRangePrice;

    public ProductListAdapter(final Context context, final WelcomeScreenActions welcomeScreenActions) {
        mContext = context;
        mWelcomeScreenActions = welcomeScreenActions;
    }

    public void setProductList(final List<RetailItemCommunication> retailItemCommList) {
        mRetailItemCommList.clear();
        // Replaces the whole content, and notifyDataSetChanged then rebinds every card.
        mRetailItemCommList.addAll(retailItemCommList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mRetailItemCommList.size();
    }

    @Override
    public void onBindViewHolder(final ProductListViewHolder holder, int position) {
        // The card receives the current local range price flag at bind time.
        holder.initProductCardValue(mRetailItemCommList.get(position), mContext, true, mShowLocalRangePrice);
    }

    @Override
    public ProductListViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflates the product card layout from the base module's resources.
        final View v = LayoutInflater.from(parent.getContext()).inflate(com.selravik.kompis.base.R.layout.product_card_grid_info, parent, false);
        final ProductListViewHolder viewHolder = new ProductListViewHolder(v, true);
        viewHolder.initProductCardView(v);
        viewHolder.itemView.setOnClickListener(view -> {
            // The position is read at click time; it is NO_POSITION during removal, so the click
            // is ignored then.
            final int position = viewHolder.getAdapterPosition();
            // Also guards against a position beyond the list if the data shrank since binding.
            if (position == RecyclerView.NO_POSITION || position >= mRetailItemCommList.size()) {
                return;
            }
            RetailItemCommunication product = mRetailItemCommList.get(position);
            // With no WelcomeScreenActions, clicks do nothing.
            if (mWelcomeScreenActions != null) {
                mWelcomeScreenActions.showProductDetail(product);
            }
        });

        return viewHolder;
    }

    @Override
    public void onViewRecycled(@NonNull ProductListViewHolder holder) {
        // Releases the card's state before the holder is reused for another product.
        holder.cleanup();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Paired with the unregister in onDetachedFromRecyclerView, so the singleton stops calling
        // this adapter once it leaves its RecyclerView.
        ScanAndShopConfigManager.getInstance().registerCallback(this);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull final RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        ScanAndShopConfigManager.getInstance().unregisterCallback(this);
    }

    @Override
    public void onDataChanged(final List<ScanAndShopConfig> data) {
        // A null config list is treated as empty.
        List<ScanAndShopConfig> configList = JavaUtil.safeValue(data, Collections.emptyList());
        // Example: an empty list gives false, and a list whose first entry is enabled gives true,
        // whatever follows; there is no notifyDataSetChanged, so only cards bound afterward use
        // the new value.
        mShowLocalRangePrice = !configList.isEmpty() && configList.get(0).isEnabled();
    }
}
