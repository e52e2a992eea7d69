/*
 * Shows every cached store, sorted for display, and narrows the list as the user types in the
 * toolbar search field. onAttach takes the host as the selection listener, onCreateView inflates
 * the list, onActivityCreated loads, sorts and binds the stores, and onCreateOptionsMenu wires the
 * SearchView to the adapter's filter. The query lives in mSearchString; it is saved with the
 * instance state and put back into the field when the menu is built again. A tapped row is passed
 * to the host through OnSearchSelectedStoreListener.
 */
package com.selravik.kompis.stores;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.SearchView;

import com.selravik.kompis.R;

import com.selravik.shared.stores.model.StoreRef;
import com.selravik.shared.store.service.StoreCache;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.util.Util;

import java.util.ArrayList;
import java.util.Collections;

import timber.log.Timber;

/**
 * The {@code Fragment} displays a list with all {@link StoreRef} objects available and uses this
 * list as data for the search functionality. The search functionality implementation is based on
 * an adapter-filter pattern where the adapter uses a filter to compare a list of
 * {@link StoreRef} objects to a string. The list is filtered and displayed based on the result.
 */
public class SearchStoreFragment extends Fragment {

    /**
     * Assigned in onCreateView; onActivityCreated and onStoreListUpdated assume the view already
     * exists.
     */
    private ListView mStoreListView;

    /**
     * Bundle key under which onSaveInstanceState stores mSearchString and onActivityCreated reads
     * it back.
     */
    private static final String KEY_SEARCH_STRING = "key_search_string";
    @Nullable
    private ArrayList<StoreRef> mStoreRefList;
    @Nullable
    private StoreListAdapter mStoreSearchAdapter;

    /**
     * Current text of the search field; it stays null until the user types or a saved query is
     * restored, and it is written on every text change.
     */
    private String mSearchString;
    /**
     * The listener notified when a store is selected from the list
     */
    @Nullable private OnSearchSelectedStoreListener mOnSearchSelectedStoreListener;

    /**
     * Interface to implement by the activity that contains this {@code SearchStoreFragment}
     */
    interface OnSearchSelectedStoreListener {
        void onSearchSelectedStore(@NonNull final StoreRef selectedStore);
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // The host activity must implement OnSearchSelectedStoreListener, or this cast throws
        // ClassCastException at attach time.
        mOnSearchSelectedStoreListener = (OnSearchSelectedStoreListener) context;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {

        // Without this flag onCreateOptionsMenu is never called, so no search field would appear.
        setHasOptionsMenu(true);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.select_store_list_layout, container, false);
        mStoreListView = view.findViewById(R.id.stores_list);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        final MenuItem item = menu.findItem(R.id.search);
        if (item != null) {
            final SearchView searchView = (SearchView) item.getActionView();
            if (searchView != null) {

                searchView.setQueryHint(getString(R.string.search_hint));
                // Lets the search field take the full toolbar width instead of the default cap.
                searchView.setMaxWidth(Integer.MAX_VALUE);

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Submitting only hides the keyboard, because the change callback has
                        // already filtered the list; returning true marks the event handled.
                        UiUtil.hideKeyBoard(getContext(), searchView);
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Each keystroke re-filters the full list, so typing "ma" filters for "m"
                        // and then for "ma".
                        mSearchString = newText;
                        // Assumes the adapter from onActivityCreated exists before any typing.
                        mStoreSearchAdapter.getFilter().filter(newText);
                        return true;
                    }
                });

                // Opens the field expanded, then restores a saved query without submitting it, so
                // the search survives recreation.
                searchView.setIconified(false);

                // setQuery fires onQueryTextChange, which re-runs the filter with the restored
                // text, so a rotated screen shows the same narrowed list.
                if (!TextUtils.isEmpty(mSearchString)) {
                    searchView.setQuery(mSearchString, false);
                }

            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onActivityCreated can restore the query and onCreateOptionsMenu can put it back
        // into the field.
        outState.putString(KEY_SEARCH_STRING, mSearchString);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            mSearchString = savedInstanceState.getString(KEY_SEARCH_STRING);
        }

        // Read each time the activity is created, so a recreated fragment picks up whatever
        // StoreCache holds at that moment.
        mStoreRefList = StoreCache.getInstance().getCachedStores();

        // A missing cache gives an empty list rather than failing, and is logged as a warning.
        if (mStoreRefList == null) {
            mStoreRefList = new ArrayList<>();
            Timber.w(new IllegalStateException("Unable to create SearchStoreFragment, list of cached stores is null"));
        }
        //Sort the list for display
        Collections.sort(mStoreRefList, Util.STORE_REF_COMPARATOR);

        // The adapter wraps mStoreRefList and owns the filter that onQueryTextChange drives, so
        // searching depends on this line having run.
        mStoreSearchAdapter = new StoreListAdapter(getActivity(), mStoreRefList);
        mStoreListView.setAdapter(mStoreSearchAdapter);

        mStoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping a row closes the keyboard before the host reacts to the selection.
                UiUtil.hideKeyBoard(getContext(), parent);

                // Guards against positions outside the currently filtered list; getItem reads from
                // the adapter, so it returns the filtered entry.
                if (position >= 0 && position < mStoreListView.getCount()) {
                    // mOnSearchSelectedStoreListener is set in onAttach, before any click can
                    // arrive.
                    mOnSearchSelectedStoreListener.onSearchSelectedStore(mStoreSearchAdapter.getItem(position));
                }
            }
        });
    }

    /**
     * The new list is used as given, without sorting, and the adapter is rebuilt without the
     * current search filter applied.
     */
    public void onStoreListUpdated(@NonNull final ArrayList<StoreRef> storeRefList) {
        // When the list of stores are updated while app is running.
        mStoreRefList = storeRefList;
        // A new adapter replaces the old one, so later keystrokes filter the new list through
        // mStoreSearchAdapter.
        mStoreSearchAdapter = new StoreListAdapter(getActivity(), mStoreRefList);
        mStoreListView.setAdapter(mStoreSearchAdapter);
    }

}
