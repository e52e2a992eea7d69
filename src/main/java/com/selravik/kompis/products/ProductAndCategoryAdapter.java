/*
 * Feeds a RecyclerView with one flat sequence built from two lists: catalog elements
 * (sub-categories) take the leading positions and retail items follow them. getItemCount,
 * getItemViewType and getItem all map a position onto that combined sequence in the same way. The
 * view type is the layout resource id itself, so onCreateViewHolder inflates it directly and picks
 * the matching holder class. onBindViewHolder then dispatches on the holder's class, and
 * updateList swaps both lists and redraws every row.
 */
package com.selravik.kompis.products;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.browse.model.CatalogElement;
import com.selravik.kompis.base.products.ProductListViewHolder;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.UiUtil2;

import java.util.List;

import timber.log.Timber;

public class ProductAndCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * The layout resource ids also serve as view types, so onCreateViewHolder passes the type
   * straight to inflate.
   */
  public static final int PRODUCT_ITEM = R.layout.product_card_grid_info;
  public static final int SUB_CATEGORY_ITEM = R.layout.subcategory_system_type;
  /**
   * Passed as the filter argument to getSpannableString when a category name is bound.
   */
  private static final String FILTER_STRING = ""; //$NON-NLS-1$
  private final LayoutInflater mInflater;
  private final Context mContext;
  /**
   * May be null; each position lookup treats null and empty alike, and then every position belongs
   * to mRetailItemComm.
   */
  private List<CatalogElement> mCatalogLists;
  /**
   * Must not be null, because getItemCount and getItem use it without a check.
   */
  private List<RetailItemCommunication> mRetailItemComm;

  public ProductAndCategoryAdapter(Context context, @Nullable List<CatalogElement> catalogList,
    @NonNull List<RetailItemCommunication> retailItemCommunication) {
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mContext = context;
    mCatalogLists =  catalogList;
    mRetailItemComm = retailItemCommunication;
  }

  @Override
  public int getItemCount() {
    // Example: 3 catalog elements and 5 retail items give 8 rows.
    int count = 0;
    if (mCatalogLists != null) {
      count += mCatalogLists.size();
    }
    count += mRetailItemComm.size();
    return count;
  }

  @Override
  public long getItemId(int position) {
    // The position serves as the id, so ids follow positions rather than items when the lists
    // change.
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    // With 3 catalog elements, positions 0 to 2 are sub-category rows and position 3 onward are
    // product rows.
    return mCatalogLists != null && !mCatalogLists.isEmpty() &&
      position < mCatalogLists.size() ? SUB_CATEGORY_ITEM : PRODUCT_ITEM;
  }

  public Object getItem(int position) {
    Object itemObject;
    if (mCatalogLists != null && !mCatalogLists.isEmpty()) {
      if (position < mCatalogLists.size()) {
        itemObject = mCatalogLists.get(position);
      } else {
        // The catalog count is subtracted, so with 3 catalog elements position 5 reads retail item
        // index 2.
        itemObject = mRetailItemComm.get(position - mCatalogLists.size());
      }
    } else {
      itemObject = mRetailItemComm.get(position);
    }
    return itemObject;
  }

  @Override
  public void onBindViewHolder (RecyclerView.ViewHolder viewHolder, int position) {
    // Dispatch is by holder class, which onCreateViewHolder chose from the view type of the same
    // position.
    if (viewHolder instanceof SubCategoryViewHolder) {
      CatalogElement catalogElement = (CatalogElement) getItem(position);
      String categoryName = catalogElement.getName();
      // Only a non-null name is trimmed and shown; with a null name the title view is left
      // untouched.
      if (categoryName != null) {
        categoryName = categoryName.trim();
        SubCategoryViewHolder subCategoryViewHolder = (SubCategoryViewHolder) viewHolder;
        // The trimmed name passes through getSpannableString and is then parsed as HTML before it
        // is set.
        subCategoryViewHolder.mCatalogName.setText(UiUtil2.fromHtml(com.selravik.kompis.util.UiUtil.getSpannableString(mContext, categoryName, FILTER_STRING)));
      }
    } else if (viewHolder instanceof ProductListViewHolder) {
      RetailItemCommunication retailItemComm = (RetailItemCommunication) getItem(position);
      ProductListViewHolder productListViewHolder = (ProductListViewHolder) viewHolder;
      productListViewHolder.initProductCardValue(retailItemComm, mContext, true, false);
    } else {
      Timber.d("Not implemented yet");
    }
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
    // Only product holders are cleaned up; a sub-category holder holds nothing but its TextView.
    if(viewHolder instanceof ProductListViewHolder) {
      ProductListViewHolder productListViewHolder = (ProductListViewHolder) viewHolder;
      productListViewHolder.cleanup();
    }
  }

  @Nullable
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
    // Because viewType is a layout id, inflation happens before the switch for any type.
    View viewItem = mInflater.inflate(viewType, parent, false);
    RecyclerView.ViewHolder viewHolder = null;
    switch(viewType) {
      case PRODUCT_ITEM:
        // The holder is constructed first, and then its card view is initialised from the inflated
        // layout, before any binding.
        viewHolder = new ProductListViewHolder(viewItem, true);
        ((ProductListViewHolder) viewHolder).initProductCardView(viewItem);
        break;
      case SUB_CATEGORY_ITEM:
        viewHolder = new SubCategoryViewHolder(viewItem);
        break;
    }
    // Stays null for any view type other than the two constants.
    return viewHolder;
  }

  /**
   * Description : Updating List retailItemCommunication *
   */
  public void updateList(@NonNull List<RetailItemCommunication> retailItemCommunication,
                         @Nullable List<CatalogElement> catalogList) {
    // Both lists are replaced before notifyDataSetChanged, so the recount and rebind see the new
    // pair together.
    mRetailItemComm = retailItemCommunication;
    mCatalogLists =   catalogList;
    notifyDataSetChanged();
  }

  private static class SubCategoryViewHolder extends RecyclerView.ViewHolder {

    private final TextView mCatalogName;

    SubCategoryViewHolder(View view) {
      super(view);
      // This TextView is the title that onBindViewHolder fills with the category name.
      mCatalogName = view.findViewById(R.id.title);
    }
  }
}
