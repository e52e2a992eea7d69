/*
 * Backs a list or grid that shows catalog entries first and retail items after them in one
 * scrolling sequence. Every position-based method splits positions the same way: positions below
 * the catalog list size go to catalog entries, and the rest are offset into the product list.
 * getView asks getItemViewType which branch to take. Each branch inflates a layout only when no
 * recycled view is given and caches its views in the tag, so later calls just refill them.
 * updateList swaps only the product list; the catalog list is fixed at construction.
 */
package com.selravik.kompis.products;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.CustomAdapter;
import com.selravik.kompis.R;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.browse.model.CatalogElement;
import com.selravik.shared.products.model.RetailItemCommunication;

import java.util.List;

/*
 * This Custom CustomAdapter class to display the SubCategory and product on Grid view
 */
public class ProductTopLevelAdapter extends CustomAdapter  {

    private final LayoutInflater mInflater;
    private final Context mContext;
    private final List<CatalogElement> mCatalogLists;
	/**
	 * Stays null when the two-argument constructor is used, so getCount counts catalog entries
	 * only and subcategory rows use the list layout.
	 */
	private List<RetailItemCommunication> mRetailItemComm;
	private Fragment mFragment;
	public static final int SUB_CATEGORY_ITEM = 0;
	public static final int PRODUCT_ITEM = 1;
	private final String mFilterStr = "";
	/**
	 * Starts at -1 until a caller sets it through setSelectedPosition.
	 */
	private int mSelectedPosition =-1;
	
	public int getSelectedPosition() {
		return mSelectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.mSelectedPosition = selectedPosition;
	}

	public ProductTopLevelAdapter(final Context context, final List<CatalogElement> catalogList) {
        super();
		mInflater = (LayoutInflater)  context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		mCatalogLists = catalogList;
	}
   
	public ProductTopLevelAdapter(final Context context, final List<CatalogElement> catalogList ,List<RetailItemCommunication> retailItemCommunication, Fragment fm ) {
           super();
           mInflater = (LayoutInflater)  context
   				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   		   mContext = context;
   		   mCatalogLists = catalogList;
   		   mRetailItemComm=retailItemCommunication;
   		   mFragment=fm;
   	}
    

	
	/**
	 * This method to define the Count of List View
	 */
	@Override
	public int getCount() {
		// Null and empty lists both add nothing, so 3 catalog entries and 5 products give a count
		// of 8, and with no catalog list the count is 5.
		int count = 0;
		if ( mCatalogLists != null && !mCatalogLists.isEmpty())
			count += mCatalogLists.size();
		if(mRetailItemComm != null && !mRetailItemComm.isEmpty())
		count += mRetailItemComm.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object itemObject = null;
		// With 3 catalog entries, position 2 returns the third catalog entry and position 4
		// returns product index 1; with an empty or null catalog list the position indexes the
		// product list directly.
		if ( mCatalogLists != null && !mCatalogLists.isEmpty()) {
			if (position < mCatalogLists.size()) {
				itemObject = mCatalogLists.get(position);
			} else {
				itemObject = mRetailItemComm
						.get(position - mCatalogLists.size());
			}
		}
		else 
			itemObject=mRetailItemComm
				.get(position); 
		return itemObject;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
  
	@Override
	public int getItemViewType(int position) {
		int type = PRODUCT_ITEM;
		// Uses the same split as getItem, so a position that getItem resolves to a catalog entry
		// is rendered as a subcategory row and cast to CatalogElement there.
		if ( mCatalogLists != null && !mCatalogLists.isEmpty()) {
			if( position < mCatalogLists.size())
				type = SUB_CATEGORY_ITEM;
			else 
				type = PRODUCT_ITEM;
		}
		else 
			type = PRODUCT_ITEM;
		
	return type;
	}
  
	@Override
	public int getViewTypeCount() {
		// Two view types let the list hand getView only recycled views of the same type, so the
		// tag on convertView is the holder class that branch expects.
		return 2;
	}

	private static class ViewHolder {
		public TextView catelogeName;
	}

	private View getSubCategoryView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The grid cell layout is used only on tablets when a product list was supplied, and
			// the list row layout otherwise, so both layouts need a TextView with id title.
			if(UiUtil.isTablet(mContext) && mRetailItemComm!=null)
				convertView = mInflater.inflate(R.layout.subcategory_item_in_grid_layout, parent, false);
			else	convertView = mInflater.inflate(R.layout.product_list_view, parent, false);
			holder = new ViewHolder();
			holder.catelogeName = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// A failed cast or a missing name is logged and the row is returned without new text, so a
		// recycled view keeps the name it showed before.
		try {
			String catelogeName = ((CatalogElement) getItem(position))
					.getName().trim();
			holder.catelogeName.setText(UiUtil.getSpannableString(mContext,catelogeName,mFilterStr));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private View getProductView(int position, View convertView, ViewGroup parent) {
		ProductListViewHolder holder;
		if(convertView == null){
		// Tablets get the tab variant of the product card; the holder is built and initialised
		// only here, so rebinding a recycled card skips initProductCardView.
		if (UiUtil.isTablet(mContext)) 
			convertView  = mInflater.inflate(R.layout.product_card_grid_info_tab, parent, false);
		else convertView  = mInflater.inflate(R.layout.product_card_grid_info, parent, false);
		 holder = new ProductListViewHolder(convertView);
		initProductCardView(convertView,holder,mContext);
		convertView.setTag(holder);
	} else 
		holder = (ProductListViewHolder)convertView.getTag();
		
		// Runs on every call, new or recycled, so the card shows the product at this position.
		initProductCardValue((RetailItemCommunication) getItem(position),holder,mFragment,mContext);
		return convertView;
	}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
	
	View view = null;
	final int viewType = getItemViewType(position);
	L.I("position : "+position+" viewType:  "+viewType);
	// Both constants returned by getItemViewType are handled, so view is assigned for every
	// position in range.
	switch (viewType) {
	case SUB_CATEGORY_ITEM:
		view = getSubCategoryView(position,convertView,parent);
		break;
	case PRODUCT_ITEM:
		view = getProductView( position, convertView, parent);
		break;
 }
	return view;
}

	/**
	 * Replacing the list and calling notifyDataSetChanged makes the list requery getCount and
	 * getView; passing null leaves only the catalog rows counted.
	 */
	public void updateList(List<RetailItemCommunication> mUpdatedRetailItemComm) {
		this.mRetailItemComm = mUpdatedRetailItemComm;
        notifyDataSetChanged();
	}
  
}
