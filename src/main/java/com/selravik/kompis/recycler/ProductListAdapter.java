/*
 * RecyclerView adapter that shows retail items as grid product cards. It keeps its own list of
 * base-model items. That list is filled either by the shared-model constructor, which converts the
 * items through ModelBridge.toBase, or by setProductList, which replaces the whole contents and
 * redraws every row. Each holder is inflated from product_card_grid_info and has its views set up
 * once at creation. Binding hands the item and the context to the holder, and recycling calls
 * cleanup on it.
 */
package com.selravik.kompis.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.kompis.R;
import com.selravik.kompis.base.products.ProductListViewHolder;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.products.ModelBridge;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListViewHolder> {

    /**
     * The adapter owns this final list and copies items into it, so later changes to a caller's
     * list never reach the adapter unless setProductList is called again.
     */
    private final List<RetailItemCommunication> mRetailItemCommList = new ArrayList<>();
    private final Context mContext;

    public ProductListAdapter(@NonNull Context context) {
        mContext = context;
    }

    /**
     * The list screens' form: their items come as the shared models; taps are the screen's own.
     */
    public ProductListAdapter(@NonNull List<com.selravik.shared.products.model.RetailItemCommunication> retailItemComm,
            @NonNull Context context, String categoryId, Fragment fragment) {
        this(context);
        // The items are converted once, in the constructor, and no notify call is needed because
        // no RecyclerView can be observing the adapter yet.
        mRetailItemCommList.addAll(ModelBridge.toBase(retailItemComm));
    }

    public void setProductList(@NonNull List<RetailItemCommunication> retailItemComm) {
        mRetailItemCommList.clear();
        mRetailItemCommList.addAll(retailItemComm);
        // Every row is redrawn because the new list may differ from the old one at any position.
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
        holder.initProductCardValue(retailItemCommunication, mContext, true, false);
    }

    /**
     * Cleans the card up before the holder is reused so a recycled card never shows the previous
     * product's image or price.
     */
    @Override
    public void onViewRecycled(ProductListViewHolder viewHolder) {
        viewHolder.cleanup();
    }

    @Override
    public ProductListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; passing the
        // parent still gives the card correct layout params.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.product_card_grid_info, viewGroup, false);

        ProductListViewHolder productViewHolder = new ProductListViewHolder(view, true);
        productViewHolder.initProductCardView(view);

        return productViewHolder;
    }
}
