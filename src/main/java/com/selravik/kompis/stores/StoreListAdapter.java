/*
 * Backs the store picker list: it keeps its own copy of the stores, and its filter produces the
 * subset that getCount, getItem and getView read. Filtering matches the search text against store
 * names, falling back to city names, and stores that text in mSearchText. getView then uses it to
 * highlight matches and to stop coloring the favorite. Each row shows the name, an optional city
 * and a distance in metric or imperial units chosen by the app config.
 */
package com.selravik.kompis.stores;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.stores.model.StoreInformation;
import com.selravik.shared.stores.model.StoreRef;
import com.selravik.shared.util.LocationUtil;
import com.selravik.shared.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Adapter for the store picker menu.
 */

class StoreListAdapter extends BaseAdapter implements Filterable
{

  /**
   * Converts the distance, treated as kilometres, to miles; YARDS_PER_MILE then gives yards for
   * distances below one mile.
   */
  private static final double MILES_PER_KILOMETER = 0.6214;
  private static final int    YARDS_PER_MILE      = 1760;
  private final Context          mContext;
  private final LayoutInflater   mInflater;
  private final List<StoreRef> mStoreRefs;
  private       List<StoreRef> mFilteredStoreRefs;
  private StoreFilter mStoreFilter;
  private String mSearchText;

  StoreListAdapter(Context context, @NonNull final List<StoreRef> storeRefList)
  {
    mContext = context;
    mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Copied into a new list, so later changes to the caller's list do not alter what the filter
    // searches.
    mStoreRefs = new ArrayList<>(storeRefList);
    // Until a filter publishes results, the filtered view is the same list object as the full one.
    mFilteredStoreRefs = mStoreRefs;
  }

  @Override
  public int getCount()
  {
    return mFilteredStoreRefs.size();
  }

  @Override
  public StoreRef getItem(final int position)
  {
    return mFilteredStoreRefs.get(position);
  }

  @Override
  public long getItemId(final int position)
  {
    // Ids are positions in the current filtered list, so they change whenever the filter changes.
    return position;
  }

  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent)
  {
    View view = convertView;
    ViewHolder viewHolder;
    // New rows get a ViewHolder stored as the view's tag; recycled rows reuse it instead of
    // looking the views up again.
    if (view == null)
    {
      viewHolder = new ViewHolder();
      view = mInflater.inflate(R.layout.store_list_item, parent, false);
      viewHolder.mStoreName = (TextView) view.findViewById(R.id.store_name);
      viewHolder.mStoreCity = (TextView) view.findViewById(R.id.store_city);
      viewHolder.mDistance = (TextView) view.findViewById(R.id.store_distance);
      view.setTag(viewHolder);
    }
    else
    {
      viewHolder = (ViewHolder) view.getTag();
    }
    final StoreRef storeRef = getItem(position);
    final StoreRef favStore = AppConfigManager.getInstance().getFavStore();
    int color;

      // The favorite is drawn in blue only while no search text is set; during a search every row
      // is black.
      if (favStore != null && storeRef.getStoreNo().equals(favStore.getStoreNo()) && TextUtils.isEmpty(mSearchText)) {
        color = ContextCompat.getColor(mContext,R.color.blue);
      } else {
        color = ContextCompat.getColor(mContext, R.color.black);
      }

      viewHolder.mStoreName.setTextColor(color);
      viewHolder.mDistance.setTextColor(color);
      viewHolder.mStoreCity.setTextColor(color);

    String storeName = storeRef.getStoreName();

    // The resource text is removed wherever it appears in the name before highlighting.
    String ikeaString = mContext.getResources().getString(R.string.ikea);
    if (storeName.contains(ikeaString))
    {
      storeName = storeName.replace(ikeaString, "");
    }

    SpannableString spannableStringStoreName = UiUtil.getHighlightedString(mContext, mSearchText, storeName);
    String cityName = "";
    final StoreInformation storeInfo = storeRef.getStoreInformation();
      if (storeInfo != null && storeInfo.getStore() != null && storeInfo.getStore().getStoreAddress() != null){
        cityName = storeInfo.getStore().getStoreAddress().getCityName();
      }
    SpannableString spannableStringCityName = UiUtil.getHighlightedString(mContext, mSearchText, cityName);
    viewHolder.mStoreName.setText(spannableStringStoreName);
    // Rows without a city hide that line completely instead of showing an empty one.
    if(!TextUtils.isEmpty(cityName))
    {
      viewHolder.mStoreCity.setText(spannableStringCityName);
      viewHolder.mStoreCity.setVisibility(View.VISIBLE);
    }
    else
    {
      viewHolder.mStoreCity.setVisibility(View.GONE);
    }
    final boolean inStore = LocationUtil.isInStore(mContext);
    final StoreRef favStoreRef = AppConfigManager.getInstance().getFavStore();
    final String favStoreId = favStoreRef == null ? "" : favStoreRef.getId();

    // Distance is shown when it is valid, unless the device is in the store and this row is the
    // favorite; INVISIBLE keeps the row's layout unchanged.
    if (LocationUtil.hasValidDistanceToStore(storeRef) && !(inStore && favStoreId.equalsIgnoreCase(storeRef.getStoreNo())))
    {
      viewHolder.mDistance.setVisibility(View.VISIBLE);
      double distance = LocationUtil.calculateStoreDistance(storeRef);
      // The distance text is only set when a config is loaded.
      if (AppConfigManager.getInstance().hasConfig())
      {
        final boolean isMetricStoreDistance = AppConfigManager.getInstance().isMetricStoreDistance();
        Timber.i("is isMetricStoreDistance: %b", isMetricStoreDistance);

        String distanceTypeText;

        if (isMetricStoreDistance)
        {
          // Metric example: 0.35 km is shown as 350 of the meter unit; 3.2 km stays in km.
          if (distance < 1.0)
          {
            distance *= 1000.0;
            distanceTypeText = mContext.getString(R.string.meter);
          }
          else
          {
            distanceTypeText = mContext.getString(R.string.km);
          }
        }
        else
        {
          // Imperial example: 1 km gives 0.6214 miles, below 1, so it is shown as about 1093.7
          // yards; 2 km shows as about 1.24 miles.
          distance *= MILES_PER_KILOMETER;

          if (distance < 1.0)
          {
            distance *= YARDS_PER_MILE;
            distanceTypeText = mContext.getString(R.string.yards);
          }
          else
          {
            distanceTypeText = mContext.getString(R.string.mi);
          }
        }

        final String distanceValue = String.format("%s %s", Util.getFormatedDistance(distance, true), distanceTypeText);
        viewHolder.mDistance.setText(distanceValue);
      }
    }
    else
    {
      viewHolder.mDistance.setVisibility(View.INVISIBLE);
    }
    return view;
  }

  @Override
  public Filter getFilter()
  {
    if (mStoreFilter == null)
    {
      mStoreFilter = new StoreFilter();
    }
    return mStoreFilter;
  }

  private class StoreFilter extends Filter
  {
    @Override
    protected FilterResults performFiltering(CharSequence constraint)
    {
      FilterResults filterResults = new FilterResults();
      // A null or empty constraint clears the search text and republishes the full list.
      if (constraint != null && constraint.length() > 0)
      {
        mSearchText = constraint.toString();
        ArrayList<StoreRef> tempList = new ArrayList<>();

        // search content in list
        for (StoreRef storeRef : mStoreRefs)
        {
          // Matching is a case-insensitive substring test in the default locale, e.g. "mal"
          // matches a name or city containing "Malm".
          if (!TextUtils.isEmpty(storeRef.getStoreName()) && storeRef.getStoreName().toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault())))
          {
            tempList.add(storeRef);
          }
          else
          {
            // The city is only checked when the name is empty or does not match, so no store is
            // added twice.
            StoreInformation storeInformation = storeRef.getStoreInformation();
            if (storeInformation != null && storeInformation.getStore() != null && storeInformation.getStore().getStoreAddress() != null && storeInformation.getStore().getStoreAddress().getCityName().toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault())))
            {
              tempList.add(storeRef);
            }
          }
        }

        filterResults.count = tempList.size();
        filterResults.values = tempList;
      }
      else
      {
        mSearchText = "";
        filterResults.count = mStoreRefs.size();
        filterResults.values = mStoreRefs;
      }
      return filterResults;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results)
    {
      // Replaces the filtered list that getCount, getItem and getView read, then redraws the rows.
      mFilteredStoreRefs = (ArrayList<StoreRef>)results.values;
      notifyDataSetChanged();
    }
  }

  /**
   * Caches the three row text views so a recycled row does not look them up again.
   */
  private static class ViewHolder
  {
    TextView mDistance;
    TextView mStoreCity;
    TextView mStoreName;
  }

}
