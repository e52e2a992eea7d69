/*
 * Hosts a map child fragment and a store-details child fragment and keeps them, the optional
 * StorePickerActivity host and the store cache agreeing on one store list, a favorite store and a
 * selected store. onCreate starts an async store fetch, and onCreateView seeds state from the
 * saved favorite, the cached list or saved state before creating or finding the children. Store
 * results and location fixes both go through onStoreListChanged, which merges the favorite into
 * the list, pushes all three values to the children and the picker, and writes the list back to
 * StoreCache. The listener fields carry taps from the details and map children back into shared
 * state, and lifecycle methods register them (onStart/onCreateView) and remove them again
 * (onStop/onDestroyView).
 */
package com.selravik.kompis.stores;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.location.LocationListener;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.R;
import com.selravik.kompis.lbs.activity.LBSHomeActivity;
import com.selravik.kompis.lbs.utils.LbsUtils;
import com.selravik.kompis.util.CustomPopUp;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.store.service.StoreCache;
import com.selravik.shared.store.service.StoreService;
import com.selravik.shared.stores.model.StoreList;
import com.selravik.shared.stores.model.StoreRef;
import com.selravik.shared.stores.model.StoreRefList;
import com.selravik.shared.util.LocationUtil;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * this is the home screen Fragment for showing map and store Info  fragments. Onclick of list item both fragment
 * will be updated
 */

public class StoreFragment extends StoreBaseFragment
{
  /**
   * FAV_STORE_DATA holds the Fav store details
   */
  public static final String  FAV_STORE_DATA      = "FAV_STORE_DATA";
  /**
   * SELECTED_STORE_DATA holds the  selected store details
   */
  public static final String  SELECTED_STORE_DATA = "SELECTED_STORE_DATA";
  /**
   * Tag under which the details child is added to, and later found in, the child fragment manager.
   */
  private static final String INFO_FRAGMENT       = "STORE_INFO_FRAGMENT";
  /**
   * Saved-state key written in onSaveInstanceState and read back in onCreateView.
   */
  private static final String SELECTED_STORE      = "selected_store";

  /**
   * Last fix from the picker activity (or StoreBaseFragment's client under the store locator);
   * stays null until the first location update arrives while the fragment is started.
   */
  private Location             mCurrentLocation;
  private StoreRef             mFavStore;
  /**
   * Child created by MapFactory.createMap; also found again by the "MAP_FRAGMENT_TAG" tag.
   */
  private Map mMapFragment;
  private StoreRef             mSelectedStore;
  private StoreDetailsFragment mStoreDetailsFragment;
  /**
   * Also handed to the map, the picker and StoreCache, so a favorite added at index 0 in
   * onStoreListChanged shows up in all of them.
   */
  private ArrayList<StoreRef> mStoreList;
  @SuppressFBWarnings("UWF_FIELD_NOT_INITIALIZED_IN_CONSTRUCTOR")
  private StorePickerActivity mStorePickerActivity;

  /**
   * Registered with the picker only between onStart and onStop; also called directly by
   * onLocationChanged for fixes from StoreBaseFragment.
   */
  private final LocationListener mLocationListener = new LocationListener()
  {
    @Override
    public void onLocationChanged(final Location location)
    {
      Timber.d("onLocationChanged, location: %s", location);

      // Kept so onCurrentLocationPressed can pass the latest fix to the map.
      mCurrentLocation = location;

      if (mStoreDetailsFragment != null)
      {
        mStoreDetailsFragment.onLocationChanged(location);
      }

      // Re-pushes the list and selection so the map, details and picker are refreshed after each
      // fix.
      onStoreListChanged();
    }
  };

  private final StoreDetailsFragment.StoreDetailsListener mStoreDetailsListener = new StoreDetailsFragment.StoreDetailsListener()
  {
    @Override
    public void onCurrentLocationPressed()
    {
      mMapFragment.onCurrentLocationButtonPressed(mCurrentLocation);
    }

    @Override
    public void onFavoriteStoreLocationPressed()
    {
      mMapFragment.onFavoriteStoreLocationButtonPressed();
    }

    @Override
    public void onFavStoreChanged(@NonNull final StoreRef favStore)
    {
      // With a picker host the picker receives the new favorite; otherwise it is persisted here,
      // and a failed write is only logged.
      mFavStore = favStore;

      if (mStorePickerActivity != null)
      {
        mStorePickerActivity.onFavoriteStoreSelected(mFavStore);
      }
      else
      {
        try {
          AppConfigManager.getInstance().saveFavStore(mFavStore);
        } catch (IOException ex) {
          Timber.w(ex, ex.getLocalizedMessage());
        }
      }
      // The map is told whatever way the favorite was stored.
      mMapFragment.onFavoriteStoreChanged(favStore);

      // Show Lbs FTE only if it is enabled & it should not be already shown to the user
      if (LbsUtils.isLbsEnabled(getActivity()) && !LbsUtils.hasLbsFteBeenShown(getActivity()))
      {
        final Intent i = new Intent(getActivity(), LBSHomeActivity.class);
        i.putExtra("LAUNCHED_FROM_STORE", true);
        startActivity(i);
      }
    }
  };

  private final MapListener mMapListener = new MapListener()
  {
    @Override
    public void onStoreMarkerSelected(StoreRef storeRef)
    {
      // A store without a location does not replace the selection, but the details child is still
      // told about the tap.
      if (storeRef != null && storeRef.getStoreLocation() != null)
      {
        mSelectedStore = storeRef;
      }

      mStoreDetailsFragment.onStoreMarkerSelected(storeRef);
    }

    @Override
    public void onFavoriteMarkerVisibilityChange(boolean markerVisible)
    {
      mStoreDetailsFragment.onFavoriteMarkerVisibilityChange(markerVisible);
    }
  };

  private final ServiceCallback<StoreList> mStoresCallback = new ServiceCallback<StoreList>()
  {
    @Override
    public void done(final StoreList result, final Exception e)
    {
      Timber.d("stores callback done");

      // A null result or a null ref list both end in the no-network popup; the list and children
      // stay as they were.
      if (result != null && result.getStoreRefList() != null)
      {
        mStoreList = result.getStoreRefList().getStoreRef();

        onStoreListChanged();
      }
      else
      {
        showNoNetwork();
      }
    }
  };

  /**
   * The flag is stored under the key that onCreateView reads and passes on to the map and details
   * children.
   */
  public static StoreFragment newInstance(final boolean showSelectAsFavoriteForAll)
  {
    final StoreFragment fragment = new StoreFragment();
    final Bundle parameter = new Bundle();
    parameter.putBoolean("extra_picker_auto_select_nearest_store", showSelectAsFavoriteForAll);
    fragment.setArguments(parameter);
    return fragment;
  }

  @Override
  public void onAttach(final Context context)
  {
    super.onAttach(context);
    // The picker host hands on its fixes and store list; the store locator host gets its fixes
    // through StoreBaseFragment.
    if (context instanceof StorePickerActivity)
    {
      mStorePickerActivity = (StorePickerActivity)context;
    }
  }

  /** Fixes of StoreBaseFragment's own client reach the map and details as the picker's do. */
  @Override
  public void onLocationChanged(final Location location)
  {
    // Fixes from StoreBaseFragment's own client take the same path as the picker's fixes.
    super.onLocationChanged(location);
    mLocationListener.onLocationChanged(location);
  }

  @Override
  public void onSaveInstanceState(final Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Nothing is saved when no store is selected, so onCreateView then leaves mSelectedStore
    // unchanged.
    if (mSelectedStore != null)
    {
      outState.putSerializable(SELECTED_STORE, mSelectedStore);
    }
  }

  @Override
  public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
  {
    inflater.inflate(R.menu.menu_store_fragment, menu);
    final MenuItem menuItem = menu.findItem(R.id.search_icon);
    if (menuItem != null && mStorePickerActivity != null)
    {
      menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
      {
        @Override
        public boolean onMenuItemClick(final MenuItem item)
        {
          mStorePickerActivity.onSearchStoreClicked();
          // Returning false leaves the click unconsumed, so normal menu handling still runs after
          // the picker is notified.
          return false;
        }
      });
    }
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public void onStart()
  {
    super.onStart();
    if (mStorePickerActivity != null)
    {
      // Paired with removeLocationListener in onStop, so fixes arrive only while the fragment is
      // started.
      mStorePickerActivity.addLocationListener(mLocationListener);
    }
  }

  @Override
  public void onStop()
  {
    super.onStop();
    if (mStorePickerActivity != null)
    {
      mStorePickerActivity.removeLocationListener(mLocationListener);
    }
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Undoes the addStoreListener/addListener calls made at the end of each onCreateView.
    mStoreDetailsFragment.removeStoreListener(mStoreDetailsListener);
    mMapFragment.removeListener(mMapListener);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Paired with markValid in onCreate, which comes before the store request.
    mStoresCallback.markInvalid();
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    mStoresCallback.markValid();
    // The answer arrives in mStoresCallback.done, which may call onStoreListChanged or
    // showNoNetwork.
    StoreService.getInstance().getStoresAsync(mStoresCallback);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The search menu item only gets a click handler when a picker host exists, so the menu is
    // only requested then.
    setHasOptionsMenu(mStorePickerActivity != null);
    View view = inflater.inflate(R.layout.store_locator, container, false);
    View mapViewLayout = view.findViewById(R.id.store_layout_holder);
    View storeInfoLayout = view.findViewById(R.id.store_info_holder);

    mFavStore = AppConfigManager.getInstance().getFavStore();
    // After a recreation the children come back from the child manager under the tags used in the
    // transaction below.
    mMapFragment = (Map)getChildFragmentManager().findFragmentByTag("MAP_FRAGMENT_TAG");
    mStoreDetailsFragment = (StoreDetailsFragment)getChildFragmentManager().findFragmentByTag(INFO_FRAGMENT);
    mStoreList = StoreCache.getInstance().getCachedStores();


    // With saved state only the selection is restored; no children are created, so the ones found
    // by tag above are used.
    if (savedInstanceState != null)
    {
      if (savedInstanceState.containsKey(SELECTED_STORE))
      {
        mSelectedStore = (StoreRef)savedInstanceState.getSerializable(SELECTED_STORE);
      }
    }
    else
    {

      // No cached list but a saved favorite gives a one-store list, so the children still get
      // data.
      if (mFavStore != null && mStoreList == null)
      {
        mStoreList = new ArrayList<>();
        mStoreList.add(mFavStore);
      }

      boolean showSelectStoreForAll = false;
      final Bundle bundle = getArguments();
      if (bundle != null)
      {
        showSelectStoreForAll = bundle.getBoolean("extra_picker_auto_select_nearest_store", false);
      }

      Bundle parameter = new Bundle();

      // When the list is null the children get an empty bundle with no favorite, selection or
      // flag.
      if (mStoreList != null)
      {
        // With no favorite and no selection the first store is chosen, e.g. a list [A, B] selects
        // A; an empty list leaves both null.
        if (mFavStore == null && mSelectedStore == null)
        {
          if (!mStoreList.isEmpty())
          {
            mSelectedStore = mStoreList.get(0);
          }
          else
          {
            Timber.w("Empty store list, not possible to select any current store");
          }
        }

        // Otherwise the favorite becomes the selection when none is set.
        if (mSelectedStore == null)
        {
          mSelectedStore = mFavStore;
        }

        parameter.putSerializable(FAV_STORE_DATA, mFavStore);
        parameter.putSerializable(SELECTED_STORE_DATA, mSelectedStore);
        parameter.putBoolean("extra_picker_auto_select_nearest_store", showSelectStoreForAll);
      }

      // Both children are recreated together if either one is missing, and are added under the
      // tags used for lookup above.
      if (mMapFragment == null || mStoreDetailsFragment == null)
      {
        Timber.d("onCreateView, set arguments to fragment, selected: %s, favorite: %s", mSelectedStore, mFavStore);

        mMapFragment = MapFactory.createMap(getContext(), parameter);
        mStoreDetailsFragment = StoreDetailsFragment.newInstance(parameter);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        ft.replace(mapViewLayout.getId(), (Fragment) mMapFragment, "MAP_FRAGMENT_TAG");
        ft.replace(storeInfoLayout.getId(), mStoreDetailsFragment, INFO_FRAGMENT);
        ft.commit();
      }
    }

    // Runs on both the new-state and restored paths; onDestroyView removes these listeners.
    mMapFragment.addListener(mMapListener);
    mStoreDetailsFragment.addStoreListener(mStoreDetailsListener);

    return view;
  }

  private void onStoreListChanged()
  {
    Timber.d("onStoreListChanged, mSelectedStore: %s", mSelectedStore);

    if (mStoreList != null) {
      if (mFavStore != null) {
        boolean isFavPresent = false;

        // The loop reads this copy, and the favorite is only inserted into mStoreList after the
        // loop ends.
        final List<StoreRef> storeListTemp = new ArrayList<>(mStoreList);

        for (StoreRef storeRef : storeListTemp) {
          // Stores are matched by store number, so a favorite "123" is swapped for, and saved as,
          // the list's own "123" entry.
          if (storeRef.getStoreNo().equals(mFavStore.getStoreNo())) {
            isFavPresent = true;
            try {
              AppConfigManager.getInstance().saveFavStore(storeRef);
            } catch (IOException ex) {
              Timber.w(ex, ex.getLocalizedMessage());
            }
            mFavStore = storeRef;
          }
          // A selection of the same store takes the list's fuller entry too.
          if (mSelectedStore != null && storeRef.getStoreNo().equals(mSelectedStore.getStoreNo())) {
            mSelectedStore = storeRef;
          }
        }

        if (!isFavPresent)
        {
          // A favorite missing from the list is put first, e.g. [B, C] with favorite A becomes [A,
          // B, C].
          mStoreList.add(0, mFavStore);
        }
      }

      // The children and picker are not told about an empty list, but the cache is still written
      // below.
      if (!mStoreList.isEmpty()) {
        if (mSelectedStore == null) {
          mSelectedStore = mFavStore;
        }

        if (mMapFragment != null) {
          mMapFragment.onStoreListUpdated(mStoreList, mFavStore, mSelectedStore);
        }

        if (mStoreDetailsFragment != null) {
          mStoreDetailsFragment.onStoreUpdated(mFavStore, mSelectedStore);
        }

        if (mStorePickerActivity != null)
        {
          mStorePickerActivity.onStoreListUpdated(mStoreList);
        }
      }

      // The merged list, favorite included, is written to StoreCache with the current time and the
      // retail and language codes.
      StoreList storelist = new StoreList();
      StoreRefList storeRefList = new StoreRefList();
      storeRefList.setStoreRef(mStoreList);
      storelist.setStoreRefList(storeRefList);

      try {
        StoreCache.getInstance().updateStoreList(
            storelist,
            System.currentTimeMillis(),
            LocationUtil.getRetailCode(),
            LocationUtil.getLanguageCode());
      } catch (final IOException e) {
        Timber.e(e, "Unable to update store list...");
      }
    }
  }

  private void showNoNetwork()
  {
    // A detached fragment has no activity to show a dialog in, so the popup is skipped.
    if (getActivity() != null)
    {
      final CustomPopUp showNoNetworkServiceDialog = new CustomPopUp.CustomPopUpBuilder(getActivity(), getString(R.string.ok), getString(R.string.network_error_store)).setListener(null).build();
      showNoNetworkServiceDialog.show();
    }
  }

  /**
   * Sets the selection and tells each child that exists; the store list itself is not changed.
   */
  public void onSearchSelectedStore(StoreRef selectedStore)
  {
    mSelectedStore = selectedStore;

    if (mStoreDetailsFragment != null)
    {
      mStoreDetailsFragment.onStoreUpdated(mFavStore, selectedStore);
    }

    if (mMapFragment != null)
    {
      mMapFragment.onSelectedStoreChanged(selectedStore);
    }
  }
}
