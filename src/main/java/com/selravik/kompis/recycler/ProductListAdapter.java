package com.selravik.kompis.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.kompis.R;
import com.selravik.kompis.base.products.ProductListViewHolder;
import com.selravik.kompis.base.products.model.RetailItemCommunication;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter over a private copy of the product list; later changes to the caller's list do not
 * reach it.
 */
public class ProductListAdapter extends RecyclerView.Adapter<ProductListViewHolder> {

    private final List<RetailItemCommunication> mRetailItemCommList = new ArrayList<>();
    private final Context mContext;

    public ProductListAdapter(@NonNull Context context) {
        mContext = context;
    }

    /**
     * Copies the given list and redraws every item; there is no per-item change animation.
     */
    public void setProductList(@NonNull List<RetailItemCommunication> retailItemComm) {
        mRetailItemCommList.clear();
        mRetailItemCommList.addAll(retailItemComm);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mRetailItemCommList.size();
    }

    public RetailItemCommunication getItem(int position) {
        return mRetailItemCommList.get(position);
    }

    @Override
    public void onBindViewHolder(ProductListViewHolder holder, int position) {
        RetailItemCommunication retailItemCommunication = getItem(position);
        holder.initProductCardValue(retailItemCommunication, mContext);
    }

    /**
     * Clears the rating before the holder is reused so a recycled card never shows the previous
     * product's rating.
     */
    @Override
    public void onViewRecycled(ProductListViewHolder viewHolder) {
        viewHolder.clearRating();
    }

    /**
     * Every holder is built with the grid card layout and its views are bound once here, not on
     * each bind.
     */
    @Override
    public ProductListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.product_card_grid_info, viewGroup, false);

        ProductListViewHolder productViewHolder = new ProductListViewHolder(view, true);
        productViewHolder.initProductCardView(view);

        return productViewHolder;
    }
}
