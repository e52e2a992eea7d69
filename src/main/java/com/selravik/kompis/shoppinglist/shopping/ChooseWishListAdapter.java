/*
 * Feeds a list of shopping bags to a list widget, one row per bag showing its name and item count.
 * The constructor copies the caller's list, so adding or removing entries there later does not
 * reach the adapter. Rows reuse recycled views through a ViewHolder kept in the view's tag.
 * getView compares each bag id, ignoring case, with the repository's current bag id. The matching
 * row gets the selected style for both texts, and its count is refreshed from the repository and
 * written back into the shared holder object.
 */
package com.selravik.kompis.shoppinglist.shopping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.kompis.shoppinglist.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the wish list selection list
 */
class ChooseWishListAdapter extends BaseAdapter {

  private final Context mContext;

  private final LayoutInflater mInflater;

  /**
   * A private copy of the list, but its entries are the caller's holder objects, so the count
   * written in getView is seen wherever those holders are used.
   */
  private final List<ShoppingListFragment.ShoppingBagHolder> mWishLists;

  ChooseWishListAdapter(final Context context, final List<ShoppingListFragment.ShoppingBagHolder> wishLists) {
    mContext = context;
    mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mWishLists = new ArrayList<>(wishLists);
  }

  @Override
  public int getCount() {
    return mWishLists.size();
  }

  @Override
  public ShoppingListFragment.ShoppingBagHolder getItem(final int position) {
    return mWishLists.get(position);
  }

  @Override
  public long getItemId(final int position) {
    // The list never changes after construction, so a position works as a stable id.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, final ViewGroup parent) {

    final ViewHolder holder;
    // A new row is inflated and its two text views cached; a recycled row reuses the ViewHolder
    // from its tag instead of looking the views up again.
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.drawer_list_item, parent, false);
      holder = new ViewHolder(convertView.findViewById(R.id.wish_list_name),
        convertView.findViewById(R.id.wish_list_count));
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    final ShoppingListFragment.ShoppingBagHolder wishList = getItem(position);
    final int nameStyle;
    final int countStyle;

    // Only the current bag's count comes from the live repository; every other row shows the count
    // already stored in its holder.
    if (ShoppingListRepository.getInstance().getShoppingBagId().equalsIgnoreCase(wishList.mBagId)) {
      nameStyle = R.style.ChooseWishListTextStyle_Selected;
      countStyle = R.style.ChooseWishListTextStyle_Selected;
      wishList.mNbrOfItems = ShoppingListRepository.getInstance().getShoppingItemCount();
    } else {
      nameStyle = R.style.ChooseWishListTextStyle;
      countStyle = R.style.ChooseWishListTextStyle_Count;
    }
    holder.mWishListName.setTextAppearance(mContext, nameStyle);
    holder.mWishListCount.setTextAppearance(mContext, countStyle);
    holder.mWishListName.setText(wishList.mBagName);
    holder.mWishListCount.setText(String.valueOf(wishList.mNbrOfItems));
    return convertView;
  }

  private static class ViewHolder {

    final TextView mWishListName;

    final TextView mWishListCount;

    ViewHolder(final TextView wishListName, final TextView wishListCount) {
      mWishListName = wishListName;
      mWishListCount = wishListCount;
    }
  }
}
