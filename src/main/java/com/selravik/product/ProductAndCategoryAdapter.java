/*
 * Shows sub-category rows followed by product cards in one RecyclerView, with positions 0 to
 * catalog size minus one mapped to catalog elements and the rest to retail items. getItemViewType
 * returns a layout resource id, and onCreateViewHolder inflates that id directly. onBindViewHolder
 * resolves the item through getItem using the same split. Row clicks report the combined adapter
 * position to RecyclerItemClickCallback. updateList swaps both lists and rebinds everything.
 */
package com.selravik.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.base.browse.model.CatalogElement;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.product.ratings.ProductRatingsListViewHolder;

import java.util.List;

import timber.log.Timber;

/**
 * RecyclerView Adapter for showing the products and categories in a RecyclerView
 */
public class ProductAndCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids are the layout resource ids themselves, so inflating the view type yields the
     * matching row layout.
     */
    public static final  int    SUB_CATEGORY_ITEM = R.layout.subcategory_system_type;
    public static final  int    PRODUCT_ITEM      = R.layout.product_card_grid_info;
    private final        Context mContext;
    private final        RecyclerItemClickCallback mListener;
    private final        LayoutInflater         mInflater;
    /**
     * Not final because updateList replaces it; its elements always occupy the leading adapter
     * positions.
     */
    private              List<CatalogElement>   mCatalogLists;
    private              List<RetailItemCommunication> mRetailItemComm;

    public ProductAndCategoryAdapter(@NonNull final Context context,
                                     final List<CatalogElement> catalogElements,
                                     final List<RetailItemCommunication> retailItemComm,
                                     @NonNull final RecyclerItemClickCallback listener) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mCatalogLists = catalogElements;
        mRetailItemComm = retailItemComm;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: 3 catalog elements and 10 products give 13; a null catalog list contributes 0.
        int size = 0;
        if (mCatalogLists != null) {
            size = size + mCatalogLists.size();
        }
        size = size + mRetailItemComm.size();
        return size;
    }

    @Override
    public int getItemViewType(final int position) {
        // Example with 3 catalog elements: positions 0 to 2 are sub-category rows and 3 onward are
        // products; with a null or empty catalog list every position is a product.
        if (mCatalogLists == null || mCatalogLists.isEmpty() || position >= mCatalogLists.size()) {
            return PRODUCT_ITEM;
        } else {
            return SUB_CATEGORY_ITEM;
        }
    }

    /**
     * Mirrors the split in getItemViewType, e.g. with 3 categories position 5 returns product
     * index 2; the result is an Object, so the caller must check which type it got.
     */
    public Object getItem(final int position) {
        if (mCatalogLists == null || mCatalogLists.isEmpty()) {
            return mRetailItemComm.get(position);
        }

        if (position < mCatalogLists.size()) {
            return mCatalogLists.get(position);
        } else {
            return mRetailItemComm.get(position - mCatalogLists.size());
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SubCategoryViewHolder) {
            // The holder type came from getItemViewType for this position, so the cast matches the
            // element stored there.
            final CatalogElement catElement = (CatalogElement) getItem(position);
            final String categoryName = catElement.getName();
            // A null name returns early, leaving a recycled row with the text it last showed.
            if (categoryName == null) {
                return;
            }
            final String displayName = categoryName.trim();
            ((SubCategoryViewHolder) holder).mCatalogName.setText(displayName);
        } else if (holder instanceof ProductRatingsListViewHolder) {
            final RetailItemCommunication product = (RetailItemCommunication) getItem(position);
            ((ProductRatingsListViewHolder) holder).initProductCardValue(product, mContext, true, false);
        } else {
            // Reached only for holder types that onCreateViewHolder does not create.
            Timber.d("Not implemented yet");
        }

    }

    @Override
    public void onViewRecycled(@NonNull final RecyclerView.ViewHolder holder) {
        // Product cards reset their rating display before the holder is reused for another
        // product.
        if (holder instanceof ProductRatingsListViewHolder) {
            ((ProductRatingsListViewHolder) holder).clearRating();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // viewType is a layout id from getItemViewType, so it is inflated as is.
        final View view = mInflater.inflate(viewType, parent, false);

        if (viewType == SUB_CATEGORY_ITEM) {
            final SubCategoryViewHolder vh = new SubCategoryViewHolder(view);
            // The position is read at click time, so it reflects moves since binding and is the
            // combined index across both lists.
            vh.itemView.setOnClickListener(v -> mListener.onItemClick(v, vh.getAdapterPosition()));
            return vh;
        } else if (viewType == PRODUCT_ITEM) {
            final ProductRatingsListViewHolder viewHolder = new ProductRatingsListViewHolder(view, true);
            viewHolder.initProductCardView(view);
            viewHolder.itemView.setOnClickListener(v -> mListener.onItemClick(v, viewHolder.getAdapterPosition()));
            return viewHolder;
        }
        // Only reached for view types that getItemViewType never returns.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        // The id equals the position, so ids change when updateList reorders or resizes the data.
        return position;
    }

    /**
     * Products come first in the parameters but are shown after the categories;
     * notifyDataSetChanged rebinds every row.
     */
    public void updateList(List<RetailItemCommunication> newProductList, List<CatalogElement> catalogElements) {
        this.mRetailItemComm = newProductList;
        this.mCatalogLists = catalogElements;
        notifyDataSetChanged();
    }

    /**
     * Receives the clicked row view and its combined adapter position.
     */
    public interface RecyclerItemClickCallback {

        void onItemClick(View v, int position);
    }

    private static class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView mCatalogName;

        SubCategoryViewHolder(final View view) {
            super(view);
            // The title view in the sub-category layout holds the trimmed category name.
            mCatalogName = view.findViewById(R.id.title);
        }
    }
}
