/*
 * A RecyclerView adapter that lists catalog entries first and retail items after them. Positions
 * below the catalog size map to catalog entries, and the rest are offset into the product list.
 * onCreateViewHolder builds a holder per view type from the tablet layouts and wires its views
 * once; onBindViewHolder then looks up the item for the position and fills that holder.
 * getItemViewType links the two, because the RecyclerView passes its result to onCreateViewHolder
 * and rebinds a holder only at positions of the same type. updateList replaces the product list
 * and triggers a full rebind.
 */
package com.selravik.kompis.recycler;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.R;
import com.selravik.kompis.products.ProductListViewHolder;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.browse.model.CatalogElement;
import com.selravik.shared.products.model.RetailItemCommunication;

import java.util.List;

public class ProductTopLevelTabAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mInflater;
    private final Context mContext;
    private final List<CatalogElement> mCatalogLists;

    public static final int SUB_CATEGORY_ITEM = 0;
    public static final int PRODUCT_ITEM = 1;
    private final String mFilterStr = "";
    /**
     * Null after the two-argument constructor, in which case getItemCount counts catalog entries
     * only.
     */
    private List<RetailItemCommunication> mRetailItemComm;
    private Fragment mFragment;

    public ProductTopLevelTabAdapter(final Context context,
            final List<CatalogElement> catalogList) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mCatalogLists = catalogList;
    }

    public ProductTopLevelTabAdapter(final Context context,
            final List<CatalogElement> catalogList,
            List<RetailItemCommunication> retailItemCommunication, Fragment fm) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mCatalogLists = catalogList;
        mRetailItemComm = retailItemCommunication;
        mFragment = fm;
    }

    /**
     * This method to define the Count of List View
     */

    @Override
    public int getItemCount() {

        // Null and empty lists add nothing, so 4 catalog entries and 6 products give 10 rows.
        int count = 0;
        if (mCatalogLists != null && !mCatalogLists.isEmpty())
            count += mCatalogLists.size();
        if (mRetailItemComm != null && !mRetailItemComm.isEmpty())
            count += mRetailItemComm.size();
        return count;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 catalog entries, positions 0 to 3 are subcategories and 4 onwards are products;
        // with no catalog entries every position is a product.
        int type = PRODUCT_ITEM;
        if (mCatalogLists != null && !mCatalogLists.isEmpty()) {
            if (position < mCatalogLists.size())
                type = SUB_CATEGORY_ITEM;
            else
                type = PRODUCT_ITEM;
        } else
            type = PRODUCT_ITEM;

        return type;
    }

    public Object getItem(int position) {
        Object itemObject = null;
        // With 4 catalog entries, position 5 resolves to product index 1; getItemViewType uses the
        // same split, so the casts in onBindViewHolder match the item.
        if (mCatalogLists != null && !mCatalogLists.isEmpty()) {
            if (position < mCatalogLists.size()) {
                itemObject = mCatalogLists.get(position);
            } else {
                itemObject = mRetailItemComm.get(position
                        - mCatalogLists.size());
            }
        } else
            itemObject = mRetailItemComm.get(position);
        return itemObject;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder cast relies on the RecyclerView binding this position to a holder created for
        // the same view type.
        int viewType = getItemViewType(position);
        switch (viewType) {
        case SUB_CATEGORY_ITEM:
            SubCategoryViewHolder subCatHolder = (SubCategoryViewHolder) holder;
            try {
                String catelogeName = ((CatalogElement) getItem(position))
                        .getName().trim();

                // The name goes through UiUtil.getSpannableString with the filter string, and the
                // result is parsed as HTML before it reaches the TextView; any exception here,
                // such as a null name, is logged and the row keeps its previous text.
                subCatHolder.catelogeName.setText(Html.fromHtml(UiUtil
                        .getSpannableString(mContext, catelogeName,
                                mFilterStr)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;

        case PRODUCT_ITEM:
            // Product binding is left to the holder, which receives the fragment and context given
            // at construction.
            ProductListViewHolder productHolder = (ProductListViewHolder) holder;
            productHolder.initProductCardValue(
                    (RetailItemCommunication) getItem(position),
                    mFragment, mContext);
            break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            final int viewType) {
        View view;
        L.I(" viewType:  " + viewType);
        RecyclerView.ViewHolder holder = null;
        // Only the two constants returned by getItemViewType reach here, so holder is assigned
        // before it is returned.
        switch (viewType) {
        case SUB_CATEGORY_ITEM:

            // Subcategories use the grid cell layout on every device, unlike the list adapter,
            // which picks a layout by device.
            view = mInflater.inflate(R.layout.subcategory_item_in_grid_layout,
                    parent, false);
            holder = new SubCategoryViewHolder(view);
            getSubCategoryHolder(view, (SubCategoryViewHolder) holder);
            break;
        case PRODUCT_ITEM:
            // Products use the tablet card layout on every device.
            view = mInflater.inflate(R.layout.product_card_grid_info_tab,
                    parent, false);
            ProductListViewHolder productholder = new ProductListViewHolder(
                    view);
            getProductHolder(view, productholder);
            holder = productholder;
            break;
        }
        return holder;
    }

    /**
     * Looks up the title view once per holder, so binding only sets text.
     */
    private void getSubCategoryHolder(View view, SubCategoryViewHolder holder) {
        holder.catelogeName = (TextView) view.findViewById(R.id.title);

    }

    private void getProductHolder(View view, ProductListViewHolder holder) {
        holder.initProductCardView(view);
    }

    /**
     * The catalog list is final, so only products can change; notifyDataSetChanged recounts items
     * and rebinds every visible row.
     */
    public void updateList(List<RetailItemCommunication> mUpdatedRetailItemComm) {
        this.mRetailItemComm = mUpdatedRetailItemComm;
        notifyDataSetChanged();
    }

    /**
     * Holds only the title view, which getSubCategoryHolder fills right after construction.
     */
    private static class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView catelogeName;

        public SubCategoryViewHolder(View view) {
            super(view);
        }
    }

}
