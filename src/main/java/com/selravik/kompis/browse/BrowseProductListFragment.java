/*
 * Shows a paged grid of products and subcategories for one catalog category or one search phrase,
 * with a filter panel hosted as a child fragment that slides in over the list. Catalog and search
 * requests go through CatalogService, and next pages of a filtered list go through the filter
 * fragment. All of them report to one ServiceCallback, which appends or replaces the product list,
 * updates the shared TempFilterCache and renders through refreshUI. mPageNo and mLoading are the
 * pagination state: the scroll listener advances the page and clears mLoading, refreshUI sets it
 * back, and a failed request rolls the page back. Arguments are read in onAttach before
 * onCreateView builds the views, and saved state is read back in onActivityCreated.
 */
package com.selravik.kompis.browse;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.activities.WelcomeScreenActions;
import com.selravik.kompis.base.analytics.BaseAnalytics;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.browse.model.CatalogElement;
import com.selravik.kompis.base.browse.model.ProductListing;
import com.selravik.kompis.base.browse.service.CatalogService;
import com.selravik.kompis.base.filter.model.AvailableFilters;
import com.selravik.kompis.base.filter.model.CategoryFilter;
import com.selravik.kompis.base.filter.model.CategoryFilterList;
import com.selravik.kompis.base.fragments.BaseFragment;
import com.selravik.kompis.base.fragments.StateFragment;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.sort.model.SortList;
import com.selravik.kompis.base.ui.RichProgressAnimation;
import com.selravik.kompis.base.util.ConnectionUIUtil;
import com.selravik.kompis.base.util.ConnectivityUtil;
import com.selravik.kompis.base.util.LocationUtil;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.filter.FilterFragment;
import com.selravik.kompis.search.SearchRepository;
import com.selravik.kompis.util.TempFilterCache;
import com.selravik.product.ProductAndCategoryAdapter;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.UnknownFormatConversionException;

import timber.log.Timber;

public class BrowseProductListFragment extends BaseFragment implements StateFragment, FilterFragment.FilterCallback {
    /**
     * Divisor for the filter panel width on landscape tablets: a 1200-pixel-wide screen gives a
     * 400-pixel panel.
     */
    private static final int FILTER_TABLET_WIDTH = 3;
    /**
     * Alpha that the fade overlay animates to while the filter panel is open on a tablet.
     */
    private static final float VIEW_FADED = 0.7f;
    /**
     * Pages are numbered from this value. A response for this page also seeds the original-list
     * cache that a filter reset restores.
     */
    public static final int FIRST_PAGE = 1;
    /**
     * Bundle keys. The newInstance factories write the argument keys and onAttach reads them.
     * onSaveInstanceState writes the state keys and onActivityCreated reads them.
     */
    private static final String CATEGORY_ID = "CATEGORY_ID";
    private static final String PARENT_CATEGORY_ID = "PARENT_CATEGORY_ID";
    private static final String KEY_LIST_STATE = "KEY_LIST_STATE";
    private static final String OPEN_FILTER_FRAGMENT = "OPEN_FILTER_FRAGMENT";
    private static final String FILTER_FRAGMENT = "FILTER_FRAGMENT";
    private static final String CATALOG_ELEMENT = "CATALOG_ELEMENT";
    private static final String CURRENT_PAGE_NO = "CURRENT_PAGE_NO";
    private static final String SEARCH_FAB_ENABLED = "SEARCH_FAB_ENABLED";

    private static final String CATEGORY_NAME = "CATEGORY_NAME";
    private static final String IS_FROM_FILTER = "FROM_FILTER";
    private static final String KEY_PRODUCT_COUNT = "KEY_PRODUCT_COUNT";
    private static final String FILTER_FRAGMENT_EMPTY = "FILTER_FRAGMENT_EMPTY";

    private static final String IS_SEASONAL = "IS_SEASONAL";
    private static final String SEARCH_FIELD_ENABLED = "SEARCH_FIELD_ENABLED";
    private static final String SEARCH_TEXT = "SEARCH_TEXT";
    // Whether the shown category is a seasonal one
    private boolean mIsSeasonalCategory;
    /**
     * Device flags and sizes are set in onAttach. They decide where setFilterWidth and
     * toggleFilterView place the filter panel and how wide it is.
     */
    private boolean mIsTablet;
    private boolean mIsLandscape;
    /**
     * Set from saved state so that onResume reopens the filter panel, without animation, after the
     * fragment is recreated.
     */
    private boolean mNeedToOpenFilterFragment;
    /**
     * Category shown by this instance, taken from the arguments, and null for search instances.
     * Its subtrees supply the subcategory cards and the chapter filters.
     */
    private CatalogElement mCatalogElement = null;

    /**
     * Products currently listed. Later pages are appended to it, and the same list object is
     * handed to TempFilterCache as the current cached list.
     */
    private List<RetailItemCommunication> mRetailItemComms;

    private RecyclerView mRecyclerView;
    private View mFilterFadeView;

    private TextView mSearchResultHeader;
    private TextView mFilterHeader;
    private FrameLayout mFilterHolder;

    private float mDeviceWidth;
    private float mDeviceHeight;

    /**
     * True while the filter panel is on screen. Item taps are ignored then, and hasState and
     * onDestroy close the panel based on this flag.
     */
    private boolean mIsFilterListOpen;
    private TempFilterCache mTempFilterCache;
    private WelcomeScreenActions mWelcomeScreenActions;
    private ProductAndCategoryAdapter mAdapter;
    /**
     * Sort list and filters come from the latest response, or from the cache after the filter
     * panel applies a selection.
     */
    private SortList mSortList;
    private AvailableFilters mAvailableFilters;

    // client specified listener, in this case browse screen listener
    private BrowseScreenListener mBrowseScreenListener;
    private String mParentCategoryId;
    /**
     * Sent by name with catalog requests and to the filter fragment. onAttach switches it to
     * products or seasonal.
     */
    private FunctionName mFunctionName = FunctionName.functional;
    // saved layout manager state of the list
    private Parcelable mListState;
    /**
     * True when the shown list came from the filter panel, so the scroll listener requests later
     * pages through the filter fragment. refreshAdapter clears it.
     */
    private boolean mFromFilter = false;
    // whether the filter fragment still has to be created
    private boolean mIsFilterFragmentEmpty = true;
    private View mRootView = null;
    private RichProgressAnimation mContentLoadingProgressBar;
    private View mPaginationProgressBar;
    private String mCategoryId;
    // true when no page request is pending, so scrolling may request the next page
    private boolean mLoading = true;
    private View mEmptySearchView;
    private TextView mEmptySearchText;
    private TextView mEmptySearchDescText;
    private boolean mIsSearchFieldEnabled = false;
    private boolean mIsSearchFabEnabled = true;
    private String mSearchText;
    // Reference of filter fragment
    private FilterFragment mFilterFragment;
    private MenuItem mMenuItem;
    private FloatingActionButton mFloatingActionButton;
    // Variable to keep track of currently loaded page
    private int mPageNo = FIRST_PAGE;
    /**
     * Total number of matching products reported by the server. It is compared with the adapter
     * count to decide whether another page exists.
     */
    private int mProductCount;

    /**
     * Receives catalog and search responses and the filtered next pages requested by the scroll
     * listener. All paths first check that the fragment still has an activity.
     */
    private final ServiceCallback<ProductListing> mProductListServiceCallback = new ServiceCallback<ProductListing>() {
        @Override
        public void done(final ProductListing productListing, final Exception ex) {
            final Activity activity = getActivity();
            String eventActionName = "getproductlistforcategory";
            if (activity == null) {
                //this means we are not valid
                return;
            }
            // Any finished request ends the pagination spinner, whether it succeeded or failed.
            mPaginationProgressBar.setVisibility(View.GONE);
            if (productListing != null) {
                // The adapter is detached because showError returns early while an adapter is set.
                // Without this, the empty search state would not appear below.
                if (mIsSearchFieldEnabled && productListing.getRetailItemComm().isEmpty()) {
                    // empty search result, hide progress bar to show the empty state.
                    showProgress(false);
                    mRecyclerView.setAdapter(null);
                }
                // Filters and sort list are taken and cached even when the page is empty, so the
                // filter panel works on the latest options.
                mAvailableFilters = productListing.getAvailableFilters();
                mSortList = productListing.getSortList();
                mTempFilterCache.setCachedSortList(mSortList);
                if (!productListing.getRetailItemComm().isEmpty()) {
                    // Data arrived while no connection is reported, so a network toast is shown
                    // alongside the results.
                    if(!ConnectivityUtil.isConnectionAvailable(getActivity())){
                        ConnectionUIUtil.showNetworkToast(getActivity(),true);
                    }
                    // A non-null list with mLoading false means the scroll listener asked for a
                    // next page, so the items are appended and the scroll position is saved for
                    // refreshUI to restore. Otherwise the page replaces the list, as on a first
                    // load or a new search.
                    if (mRetailItemComms != null && !mLoading) {
                        mRetailItemComms.addAll(productListing.getRetailItemComm());
                        if (mRecyclerView != null) {
                            mListState = mRecyclerView.getLayoutManager().onSaveInstanceState();
                        }
                    } else {
                        mRetailItemComms = productListing.getRetailItemComm();
                    }
                    mProductCount = productListing.getProductCount();
                    // On the first page a copy of the list is cached as the original. Later
                    // appends to mRetailItemComms then do not change what a filter reset restores.
                    if (mPageNo == FIRST_PAGE) {
                        mTempFilterCache.cacheOrignalRetailItemComm(new ArrayList<>(mRetailItemComms));
                        mTempFilterCache.cacheOriginalProductCount(mProductCount);
                    }
                    mTempFilterCache.cacheCurrentRetailItemComm(mRetailItemComms);
                    // Non-empty search text is saved as a recent phrase and tracked. Category
                    // browsing instead records a category view and adds the category's chapters as
                    // category filters.
                    if (mIsSearchFieldEnabled && !TextUtils.isEmpty(mSearchText)) {
                        SearchRepository.getInstance().saveSearchPhrase(mSearchText);
                        BaseAnalytics.trackSearchViewResults(mSearchText);
                        UsageTracker.i().viewSearchResult(mSearchText, mProductCount, "search");
                    } else {
                        UsageTracker.i().viewCategory(false);
                        addChapterFilterInCategoryFilter();
                    }
                    // Runs after addChapterFilterInCategoryFilter, so both cached filter sets
                    // include the chapter filters.
                    mTempFilterCache.setAvailableCachedFilter(mAvailableFilters);
                    mTempFilterCache.setAvailableCurrentCachedFilter(mAvailableFilters);
                    hideError();
                    refreshUI();
                } else if (mPageNo == FIRST_PAGE) {
                    if (mIsSearchFieldEnabled && productListing.getRetailItemComm().isEmpty()) {
                        UsageTracker.i().viewSearchResult(mSearchText, 0, "search");
                    } else {
                        UsageTracker.i().formError(eventActionName);
                    }
                    mFilterHeader.setVisibility(View.GONE);
                    // showError may call getString, which needs the fragment attached.
                    if (isAdded()) {
                        showError(R.string.no_product_found, R.string.try_again_message, ConnectivityUtil.isConnectionAvailable(getActivity()), ex);
                    }
                }
                // Every non-null response stops here. The code below handles a null listing, that
                // is, a failed request.
                return;
            } else if (!isAdded()) {
                //this means we are not valid
                return;
            }

            // A failed next-page request allows the same page to be requested again.
            if (!mLoading) {
                // Example: the scroll listener asked for page 3 and the request failed. mPageNo
                // goes back to 2 and mLoading to true, so the next scroll to the end requests page
                // 3 again.
                mLoading = true;
                mPageNo--;
            }
            // An online failure shows a generic network error with a retry message. An offline
            // failure picks an in-store or out-of-store message from the location and the Wi-Fi
            // config flag, and hides the filter link.
            if (ConnectivityUtil.isConnectionAvailable(getActivity())) {
                showError(R.string.network_error, R.string.try_again_message, true, ex);
            } else {
                int messageResId;
                if (LocationUtil.isInStore(getActivity()) && AppConfigManager.getInstance().isWifiEnabled()) {
                    messageResId = R.string.offline_instore_full_page_error_msg;
                } else {
                    messageResId = R.string.offline_outstore_full_page_error_msg;
                }
                showError(R.string.you_are_offline, messageResId, false, ex);
                mFilterHeader.setVisibility(View.GONE);
                UsageTracker.i().formError(mIsSearchFieldEnabled ? "search" : eventActionName);
            }
        }
    };
    /**
     * Call back for implementing infinite scrolling.
     * <p>
     * When the last item is completely visible and not all products are loaded yet,
     * the next page is requested and the pagination progress indicator is shown.
     */
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only downward scrolls are checked. Example: with 24 items bound, the last fully
            // visible position must be 23; if the adapter holds 24 items but mProductCount is 100,
            // page mPageNo + 1 is requested.
            if (dy > 0) {
                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                // The cast assumes the list uses a GridLayoutManager.
                final int lastVisibleItem = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();

                //Load more content only if we have more content to load i.e. totalItemsCount is less than
                //totalHits and we have already reached the last visible item before scrolling also.
                if (mLoading && (lastVisibleItem == (totalItemCount - 1))) {
                    if (mAdapter.getItemCount() != mProductCount) {
                        // Blocks further requests until refreshUI runs for the response or the
                        // request fails.
                        mLoading = false;
                        mPageNo++;
                        if (mPaginationProgressBar != null)
                            mPaginationProgressBar.setVisibility(View.VISIBLE);
                        if (mRetailItemComms != null && !mRetailItemComms.isEmpty()) {
                            //it is last index
                            recyclerView.scrollToPosition(mRetailItemComms.size() - 1);
                        }
                        // A filtered list fetches its next page through the filter fragment, using
                        // the current page number. Otherwise refreshAdapter requests it from the
                        // catalog or search service.
                        if (mFromFilter && mFilterFragment != null && mFilterFragment.isAdded()) {
                            mFilterFragment.requestFilteredProducts(mProductListServiceCallback, mPageNo);
                            UsageTracker.i().trackLoadMoreEvent();
                        } else {
                            refreshAdapter();
                        }
                    }
                }
            }
        }
    };

    /**
     * Taps are ignored while the filter panel is open, so only the panel reacts to input.
     */
    private final ProductAndCategoryAdapter.RecyclerItemClickCallback mItemSelectListener = (view, position) -> {
        if (!mIsFilterListOpen) {
            moveToNextAction(position);
        }
    };

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // The filter link hides the search menu item and opens the panel with animation. The
            // FAB hands off to the browse listener and clears the shared filter cache. The fade
            // overlay either cancels a running filter request or lets the panel show its products.
            switch (view.getId()) {
                case R.id.filter_link:
                    showOptionsMenu(false);
                    toggleFilterView(true);
                    break;
                case R.id.fab_search:
                    mBrowseScreenListener.onFabSelected();
                    UsageTracker.i().searchFrom("fab_search");
                    TempFilterCache.getInstance().resetFilterCache();
                    break;
                case R.id.filter_fade:
                    // The overlay is shown only by toggleFilterView after it has set
                    // mFilterFragment, so a reference exists when the overlay is tapped.
                    if (mFilterFragment.isInProgress()) {
                        //if the user wants to cancel the filtering
                        mFilterFragment.cancelFilterLink();
                    } else {
                        mFilterFragment.showProducts();
                    }
                    break;
                default:
                    Timber.e("Not implemented yet");
                    break;
            }
        }
    };

    /**
     * Builds a category instance. catalogElement must be non-null because its id and name are
     * read. The whole element is also stored serialized so that onAttach can restore it for the
     * title, the subcategory cards and the chapter filters.
     */
    public static BrowseProductListFragment newInstance(CatalogElement catalogElement,
                                                        boolean isSeasonalCategory,
                                                        boolean isFabButtonEnabled,
                                                        String parentCategoryId) {
        BrowseProductListFragment fragment = new BrowseProductListFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID, catalogElement.getId());
        args.putString(CATEGORY_NAME, catalogElement.getName());
        args.putString(PARENT_CATEGORY_ID, parentCategoryId);
        args.putBoolean(IS_SEASONAL, isSeasonalCategory);
        args.putBoolean(SEARCH_FAB_ENABLED, isFabButtonEnabled);
        args.putSerializable(CATALOG_ELEMENT, catalogElement);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Delegates to the search overload with the flag as isSearchFieldEnabled, the FAB enabled and
     * no search text. A null Boolean throws on unboxing.
     */
    public static BrowseProductListFragment newInstance(Boolean isSeasonalCategory) {
        return newInstance(isSeasonalCategory, true, null);
    }

    // for search view
    public static BrowseProductListFragment newInstance(boolean isSearchFieldEnabled, boolean isFabButtonEnabled, String searchText) {
        BrowseProductListFragment fragment = new BrowseProductListFragment();
        Bundle args = new Bundle();
        args.putBoolean(SEARCH_FIELD_ENABLED, isSearchFieldEnabled);
        args.putBoolean(SEARCH_FAB_ENABLED, isFabButtonEnabled);
        args.putString(SEARCH_TEXT, searchText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the grid and binds views and listeners. It relies on onAttach having already
        // read the arguments, because the FAB and search flags decide what is wired here. The
        // action bar title is set only for category instances.
        mRootView = inflater.inflate(R.layout.product_card_grid, container, false);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                if (mCatalogElement != null) {
                    actionBar.setTitle(mCatalogElement.getName());
                }
            }
        }
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.product_card);
        mFilterFadeView = mRootView.findViewById(R.id.filter_fade);
        mSearchResultHeader = (TextView) mRootView.findViewById(R.id.search_result);
        mFilterHeader = (TextView) mRootView.findViewById(R.id.filter_link);
        mFilterHolder = (FrameLayout) mRootView.findViewById(R.id.filter_holder);
        // setFilterWidth needs mFilterHolder bound and the device sizes from onAttach.
        setFilterWidth();
        mFilterHeader.setOnClickListener(mOnClickListener);
        mContentLoadingProgressBar = (RichProgressAnimation) mRootView.findViewById(R.id.content_loading);
        mPaginationProgressBar = mRootView.findViewById(R.id.progress_bar_pagination);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // init fab button
        mFloatingActionButton = (FloatingActionButton) mRootView.findViewById(R.id.fab_search);
        // With the FAB disabled it is made invisible, so it keeps its space, and it gets no click
        // listener.
        if (!mIsSearchFabEnabled) {
            mFloatingActionButton.setVisibility(View.INVISIBLE);
        } else {
            mFloatingActionButton.setOnClickListener(mOnClickListener);
        }

        // Search instances also enable the options menu and bind the empty-search views.
        if (mIsSearchFieldEnabled) {
            initSearchView();
        }
        return mRootView;
    }

    /**
     * Loads the list or restores it from the filter cache once the view is created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // There are four cases. A category with nothing loaded, not from the filter panel, loads
        // page data with the spinner shown. Existing data while the cache marks filters as reset
        // is loaded again. A search with text but no data loads it. Otherwise the list, filters
        // and sort list are restored from TempFilterCache and rendered without a request, and an
        // empty category list then shows the filter error.
        if (mRetailItemComms == null && !mFromFilter && !mIsSearchFieldEnabled) {
            mContentLoadingProgressBar.show();
            refreshAdapter();
        } else if (mRetailItemComms != null && mTempFilterCache.isResetFilters()) { //simply restore the unfilter
            refreshAdapter();
        } else if (mRetailItemComms == null && !TextUtils.isEmpty(mSearchText)) { //nothing loaded yet for a given search text
            refreshAdapter();
        } else {
            // Each cached value replaces the field only when the cache holds one, so the fields
            // keep their own values otherwise.
            if (mTempFilterCache.getCurrentCachedRetailItemComm() != null) {
                mRetailItemComms = mTempFilterCache.getCurrentCachedRetailItemComm();
            }
            if (mTempFilterCache.getAvailableCurrentCachedFilter() != null) {
                mAvailableFilters = mTempFilterCache.getAvailableCurrentCachedFilter();
            }
            if (mTempFilterCache.getCachedSortList() != null) {
                mSortList = mTempFilterCache.getCachedSortList();
            }
            refreshUI();
            if (!mIsSearchFieldEnabled) {
                if (mRetailItemComms == null || mRetailItemComms.isEmpty()) {
                    showError(R.string.filter_error_msg, R.string.try_again_message, ConnectivityUtil.isConnectionAvailable(getActivity()), null);
                }
            }

        }
    }

    /**
     * stop listening to callback
     */
    @Override
    public void onPause() {
        super.onPause();
        mProductListServiceCallback.markInvalid();
    }

    /**
     * start listening to callback
     */
    @Override
    public void onResume() {
        super.onResume();
        mProductListServiceCallback.markValid();
        // The panel is reopened without animation, placed directly at its open position.
        if (mNeedToOpenFilterFragment) {
            mNeedToOpenFilterFragment = false;
            toggleFilterView(false);
        }
        // just to make sure filter fragment isn't null
        if (mFilterFragment == null) {
            // After recreation the child fragment manager restores the panel under
            // FILTER_FRAGMENT, and the lookup by tag picks it up.
            mFilterFragment = getFilterFragment();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_FROM_FILTER, mFromFilter);

        outState.putBoolean(OPEN_FILTER_FRAGMENT, mIsFilterListOpen);
        // The list state is read from the layout manager so the scroll position survives
        // recreation. mIsFilterFragmentEmpty is saved so that a restored panel is looked up rather
        // than created a second time.
        mListState = mRecyclerView.getLayoutManager().onSaveInstanceState();
        outState.putParcelable(KEY_LIST_STATE, mListState);
        outState.putInt(CURRENT_PAGE_NO, mPageNo);
        outState.putInt(KEY_PRODUCT_COUNT, mProductCount);
        outState.putString(SEARCH_TEXT, mSearchText);
        outState.putBoolean(FILTER_FRAGMENT_EMPTY, mIsFilterFragmentEmpty);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // In the fragment lifecycle this runs after onViewCreated. Values restored here therefore
        // reach onResume, the scroll listener and the next refreshUI, but not the load decision in
        // onViewCreated.
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            mNeedToOpenFilterFragment = savedInstanceState.getBoolean(OPEN_FILTER_FRAGMENT, false);
            mPageNo = savedInstanceState.getInt(CURRENT_PAGE_NO, 1);
            mProductCount = savedInstanceState.getInt(KEY_PRODUCT_COUNT, 0);
            mIsFilterFragmentEmpty = savedInstanceState.getBoolean(FILTER_FRAGMENT_EMPTY, false);
            mFromFilter = savedInstanceState.getBoolean(IS_FROM_FILTER, false);
            // Retrieve list state and list/item positions
            if (savedInstanceState.containsKey(KEY_LIST_STATE)) {
                // A restored list state is applied, and then cleared, by the next refreshUI.
                mListState = savedInstanceState.getParcelable(KEY_LIST_STATE);
            }
            if (savedInstanceState.containsKey(SEARCH_TEXT)) {
                mSearchText = savedInstanceState.getString(SEARCH_TEXT);
            }
        }
    }

    /**
     * when fragment marked destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mRecyclerView = null;
        // if the filter list is open, close it and discard the pending filter changes
        if (mIsFilterListOpen) {
            toggleFilterView(true);
            if (mFilterFragment != null) {
                // Before the panel goes away, the filter fragment's request is flagged cancelled,
                // its progress is hidden, its temporary listing is dropped and its selections are
                // reverted.
                mFilterFragment.cancelRequest = true;
                mFilterFragment.showProgress(false);
                mFilterFragment.tempProductListing = null;
                mFilterFragment.cancelFilters();
                mFilterFragment.updateFilterValues(true, false);
            }
        } else {
            // TempFilterCache is shared through getInstance, so clearing its cached product lists
            // here affects every reader of that instance.
            TempFilterCache.getInstance().resetAllCachedRetailItemComm();

        }
        // reset the cached filter values
        TempFilterCache.getInstance().resetFilterCache();

    }

    /**
     * Called when the options menu needs to be populated.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Only search instances call setHasOptionsMenu(true) in initSearchView, so only they build
        // this menu.
        inflater.inflate(R.menu.menu_search, menu);
        mMenuItem = menu.findItem(R.id.search);
        if (mMenuItem != null) {
            SearchView searchView = (SearchView) mMenuItem.getActionView();
            if (searchView != null) {
                searchView.setQueryHint(getString(R.string.search_hint));
                // let the search field take all available width
                searchView.setMaxWidth(Integer.MAX_VALUE);
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // The query argument is not used; the request sends mSearchText, which
                        // onQueryTextChange keeps up to date. Resetting to the first page and
                        // scrolling to the top makes the response count as page one.
                        final SearchView searchView = (SearchView) mMenuItem.getActionView();
                        mPageNo = FIRST_PAGE;
                        mRecyclerView.scrollToPosition(0);
                        showProgress(true);
                        mMenuItem.collapseActionView();
                        CatalogService.getInstance().searchItemAsync(mSearchText, null, mPageNo, mProductListServiceCallback);
                        searchView.clearFocus();
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Only text typed while the view is expanded updates mSearchText.
                        if (!searchView.isIconified()) {
                            mSearchText = newText;
                        }
                        return true;
                    }
                });
                // The view opens expanded. With existing search text it shows that text without
                // focus, otherwise it takes focus for typing.
                searchView.onActionViewExpanded();
                if (!TextUtils.isEmpty(mSearchText)) {
                    searchView.setQuery(mSearchText, false);
                    // as the focus is set to the edit field, clear it.
                    searchView.clearFocus();
                } else {
                    searchView.requestFocus();
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void showError(int errorTitle, int errorMessage, boolean isNetWorkAvailable, Exception ex) {
        // Apart from hiding the spinner, this does nothing while the list has an adapter, so
        // loaded data is never covered by an error. The empty-search form is used only for search
        // instances with a connection and no exception. Its filter variant shows the filter
        // message instead of the quoted search text.
        showProgress(false);
        if (mRecyclerView.getAdapter() != null) {
            //already has data
            return;
        }
        mSearchResultHeader.setVisibility(View.INVISIBLE);
        if (mIsSearchFieldEnabled) {
            showEmptySearchView(false);
        }
        mRootView.findViewById(R.id.inc).setVisibility(View.GONE);
        // handle UI differently for search use case
        if (mIsSearchFieldEnabled && isNetWorkAvailable && ex == null) {
            // A format failure is only logged, and the empty view stays visible with whatever text
            // it had.
            try {
                showEmptySearchView(true);
                String searchText;
                if (mFromFilter) {
                    mEmptySearchDescText.setVisibility(View.GONE);
                    searchText = getString(R.string.filter_error_msg);
                } else {
                    mEmptySearchDescText.setVisibility(View.VISIBLE);
                    searchText = getString(R.string.empty_search_result, "\"" + mSearchText + "\"");
                }
                mEmptySearchText.setText(searchText);
            } catch (UnknownFormatConversionException e) {
                Timber.e(e);
            }
        } else {
            mRootView.findViewById(R.id.inc).setVisibility(View.VISIBLE);
            final TextView txtView1 = (TextView) mRootView.findViewById(R.id.error_messsge);
            final TextView txtView2 = (TextView) mRootView.findViewById(R.id.error_message1);
            final ImageView imageView = (ImageView) mRootView.findViewById(R.id.error_img);
            txtView1.setText(errorTitle);
            txtView2.setText(errorMessage);
            // An online error shows the general image and hides the settings button. An offline
            // error shows the offline image and makes the button open the system Wi-Fi picker.
            if (isNetWorkAvailable) {
                imageView.setBackgroundResource(R.drawable.img_omega);
            } else {
                imageView.setBackgroundResource(R.drawable.ic_offline_grey);
            }
            if (isNetWorkAvailable) {
                //Hide network settings button
                mRootView.findViewById(R.id.inc).findViewById(R.id.network_setting_button).setVisibility(View.GONE);
            } else {
                mRootView.findViewById(R.id.inc).findViewById(R.id.network_setting_button).setOnClickListener(v -> {
                    final FragmentActivity activity = getActivity();
                    if (activity != null) {
                        //show native Settings
                        activity.startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                    }
                });
            }
            txtView1.setVisibility(View.VISIBLE);
            txtView2.setVisibility(View.VISIBLE);
        }

    }

    private void hideError() {
        // Clears the spinner, the error panel and the empty-search view together before successful
        // data is rendered.
        showProgress(false);
        mRootView.findViewById(R.id.inc).setVisibility(View.GONE);
        showEmptySearchView(false);
    }

    /**
     * Triggered when fragment gets attached to its parent
     */
    @Override
    public void onAttach(Context context) {
        // Runs before onCreateView, so every flag the views depend on is set here. The host
        // context must implement WelcomeScreenActions or the cast throws. A parent fragment that
        // is not a BrowseScreenListener is rethrown with a clearer message, and a missing parent
        // leaves the listener null.
        super.onAttach(context);
        mIsTablet = UiUtil2.isTablet(context);
        mIsLandscape = UiUtil2.isLandscape(context);
        mDeviceWidth = UiUtil2.getScreenWidth(context);
        mDeviceHeight = UiUtil2.getScreenHeight((Activity) getContext());

        mTempFilterCache = TempFilterCache.getInstance();
        mWelcomeScreenActions = (WelcomeScreenActions) context;

        try {
            mBrowseScreenListener = (BrowseScreenListener) getParentFragment();
        } catch (final ClassCastException exception) {
            throw new ClassCastException("Attaching activity/fragment must implement BrowseScreenListener");
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing category and parent keys become empty strings, while a missing search text
            // stays null.
            mParentCategoryId = bundle.getString(PARENT_CATEGORY_ID, "");
            mIsSearchFieldEnabled = bundle.getBoolean(SEARCH_FIELD_ENABLED, false);
            mIsSearchFabEnabled = bundle.getBoolean(SEARCH_FAB_ENABLED, true);
            mSearchText = bundle.getString(SEARCH_TEXT, null);
            mCategoryId = bundle.getString(CATEGORY_ID, "");
            if (bundle.containsKey(CATALOG_ELEMENT)) {
                mCatalogElement = (CatalogElement) bundle.getSerializable(CATALOG_ELEMENT);
            }
            // Precedence: functional by default, products when the config supports it, and
            // seasonal overrides both. Example: a seasonal category on a config that supports it
            // requests "seasonal".
            if (AppConfigManager.getInstance().isNwpSupported()) {
                mFunctionName = FunctionName.products;
            }
            mIsSeasonalCategory = bundle.getBoolean(IS_SEASONAL, false);
            if (mIsSeasonalCategory) {
                mFunctionName = FunctionName.seasonal;
            }
        }
    }

    /**
     * refresh the adapter by downloading the list of categories / products from server
     * based on the provided category id
     */
    private void refreshAdapter() {
        // Requests mPageNo, and the response arrives in mProductListServiceCallback. Clearing
        // mFromFilter means later pages come from the unfiltered source until applyFilter sets the
        // flag again.
        if (mIsSearchFieldEnabled) {
            CatalogService.getInstance().searchItemAsync(mSearchText, null, mPageNo, mProductListServiceCallback);
        } else {
            // The id is trimmed before it is sent, and a null id stays null.
            mCategoryId = mCategoryId != null ? mCategoryId.trim() : null;
            CatalogService.getInstance().getCatalogElementsAsync(mFunctionName.name(), mCategoryId, mParentCategoryId, null, mPageNo, mProductListServiceCallback);
        }
        mFromFilter = false;
    }

    @Override
    public boolean hasState() {
        // When the filter panel is open, it is closed with animation and true is returned;
        // otherwise false, and nothing changes.
        if (mIsFilterListOpen) {
            toggleFilterView(true);
            return true;
        }
        return false;
    }

    /**
     * Helper method to set filter width based on whether the current device is a tablet or not.
     */
    private void setFilterWidth() {
        // On a tablet the panel is parked off-screen horizontally and takes a third of the width
        // in landscape or half in portrait, so 1200 pixels gives 400 or 600. On a phone it takes
        // the full width and is moved down by the screen height, below the visible area.
        final ViewGroup.LayoutParams params = mFilterHolder.getLayoutParams();
        if (mIsTablet) {
            mFilterHolder.setTranslationX(UiUtil2.getTranslationX((int) mDeviceWidth));
            if (mIsLandscape) {
                params.width = (int) (mDeviceWidth / FILTER_TABLET_WIDTH);
            } else {
                params.width = (int) (mDeviceWidth / 2);
            }
        } else {
            // Mobile
            params.width = (int) mDeviceWidth;
            mFilterHolder.setTranslationY(mDeviceHeight);
            // animate() returns the same animator for this view on later calls, so this listener
            // also runs after the open and close slides in toggleFilterView. It hides the panel
            // only when the slide ended in the closed state.
            mFilterHolder.animate().translationY(mDeviceHeight).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (!mIsFilterListOpen) {
                        mFilterHolder.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }

        mFilterHolder.setLayoutParams(params);
    }

    /**
     * If the filter is not open, then this method inflates the Filter fragment
     * and animates it open i.e. coming on to the screen.
     * <p>
     * If the filter is already open, then this method animate it hide i.e. taking away from the screen.
     */
    private void toggleFilterView(boolean animate) {
        // The filter fragment is created on first use, tracked by mIsFilterFragmentEmpty; later
        // calls look it up by tag. The new instance is kept directly, so it can be used before the
        // asynchronous commit has run.
        if (mIsFilterFragmentEmpty) {
            final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            if (mIsSearchFieldEnabled) {
                mFilterFragment = FilterFragment.newInstance(true, mSearchText);
            } else {
                mFilterFragment = FilterFragment.newInstance(mFunctionName.name(), mParentCategoryId, mCategoryId);
            }
            fragmentTransaction.replace(mFilterHolder.getId(), mFilterFragment, FILTER_FRAGMENT);
            fragmentTransaction.commit();
            mIsFilterFragmentEmpty = false;
            mFilterFragment.setFilterCallback(this);
        } else {
            mFilterFragment = getFilterFragment();
        }
        // Read before the open flag flips: opening hides the FAB, and closing shows it again
        // unless this is a search instance.
        showSearchFab(mIsFilterListOpen && !mIsSearchFieldEnabled);
        // to open filter list / view
        if (!mIsFilterListOpen) {
            if (mFilterHolder != null) {
                mIsFilterListOpen = true;
                final FragmentActivity activity = getActivity();

                // On a tablet the panel slides in from the side and the overlay dims the list to
                // VIEW_FADED. On a phone, or when the activity is gone, the panel is made visible
                // and slides up to translation 0.
                if (mIsTablet && activity != null) {
                    if (animate) {
                        if (mIsLandscape) {
                            mFilterHolder.animate().translationX(UiUtil2.getTranslationXAnim((int) mDeviceWidth, true, activity));
                        } else {
                            mFilterHolder.animate().translationX(UiUtil2.getTranslationXAnim((int) mDeviceWidth, false, activity));
                        }
                    } else {
                        // place the filter view directly for the current orientation without animating
                        if (mIsLandscape) {
                            mFilterHolder.setTranslationX(UiUtil2.getTranslationXAnim((int) mDeviceWidth, true, activity));
                        } else {
                            mFilterHolder.setTranslationX(UiUtil2.getTranslationXAnim((int) mDeviceWidth, false, activity));
                        }
                    }
                    mFilterFadeView.setVisibility(View.VISIBLE);
                    mFilterFadeView.animate().alpha(VIEW_FADED);
                } else {
                    mFilterHolder.setVisibility(View.VISIBLE);
                    mFilterHolder.animate().translationY(0);
                }
                mFilterFragment.savePreviousSelectedIndexes();
            }
        } else {
            // to close filter list / view
            mIsFilterListOpen = false;
            if (mIsTablet) { // for tablets
                if (animate) {
                    mFilterHolder.animate().translationX(UiUtil2.getTranslationX((int) mDeviceWidth));
                } else {
                    mFilterHolder.setTranslationX(UiUtil2.getTranslationX((int) mDeviceWidth));
                }
                mFilterFadeView.setVisibility(View.GONE);
                mFilterFadeView.animate().alpha(0.0f);
            } else { // for mobile
                mFilterHolder.animate().translationY(mDeviceHeight);
            }
        }
    }

    private FilterFragment getFilterFragment() {
        // Returns null while no fragment with this tag is in the child fragment manager.
        return (FilterFragment) getChildFragmentManager().findFragmentByTag(FILTER_FRAGMENT);
    }

    // Adds the chapter elements of the catalog element as category filters
    private void addChapterFilterInCategoryFilter() {
        if (mAvailableFilters == null) {
            mAvailableFilters = new AvailableFilters();
        }
        List<CategoryFilter> categoryFilters = new ArrayList<>();
        if (mCatalogElement != null && mCatalogElement.getCatalogElementSubTree() != null) {
            for (CatalogElement elements : mCatalogElement.getCatalogElementSubTree().getCatalogElementList()) {
                if (elements.isElementTypeChapter() || elements.isElementTypeSystemChapter()) {
                    CategoryFilter categoryFilter = new CategoryFilter(elements.getName(), elements.getId());
                    categoryFilters.add(categoryFilter);
                }
            }
        }
        // The category filter is always replaced, with an empty list when the element has no
        // chapters or no subtree.
        CategoryFilterList categoryFilterList = new CategoryFilterList();
        categoryFilterList.setCategoryFiltersList(categoryFilters);
        mAvailableFilters.setCategoryFilter(categoryFilterList);
    }

    private void refreshUI() {
        // The filter link is shown for more than one product or for any filtered list; for
        // example, a single unfiltered product hides it. The adapter is created once and updated
        // in place after that, and the product count header follows the adapter count.
        if ((mRetailItemComms != null && mRetailItemComms.size() > 1) || mFromFilter) {
            mFilterHeader.setVisibility(View.VISIBLE);
        } else {
            mFilterHeader.setVisibility(View.GONE);
        }
        mFilterHeader.setText(getResources().getString(R.string.filter_button_title));
        if (mRetailItemComms != null) {
            //done because sub category is in a different tree
            final List<CatalogElement> subList = mCatalogElement != null && mCatalogElement.getCatalogElementSubCategoryTree() != null
                    && mCatalogElement.getCatalogElementSubCategoryTree().getCatalogElementTree() != null ? mCatalogElement.getCatalogElementSubCategoryTree().getCatalogElementTree().getCatalogElementList() : null;
            // The adapter is checked on the view because the callback may have detached it for an
            // empty search. In that case a new adapter is built.
            if (mRecyclerView.getAdapter() != null) {
                mAdapter.updateList(mRetailItemComms, subList);
            } else {
                mAdapter = new ProductAndCategoryAdapter(getActivity(), subList, mRetailItemComms, mItemSelectListener);
                mRecyclerView.setAdapter(mAdapter);
            }
            showProductNumber(mAdapter.getItemCount(), mProductCount);
        } else {
            showProductNumber(0, 0);
        }
        // the data is rendered, so scrolling the list may trigger the next pagination
        mLoading = true;
        if (mListState != null) {
            // Restore list state
            mRecyclerView.getLayoutManager().onRestoreInstanceState(mListState);
        }
        // The saved scroll position is used once and then dropped, so a later refresh does not
        // jump back to it.
        mListState = null;

        if (!mIsSearchFieldEnabled) {
            // only if there is no items before, show the progress bar.
            showProgress(mAdapter == null || mAdapter.getItemCount() == 0);
        } // for search case, search initialized the loading process. so ignore here.

    }

    private void showProductNumber(int currentItemCount, int totalItemCount) {
        // The header is hidden when either count is zero or less, or when the current count
        // exceeds the total. Example: 100 of 100 shows "100" plus the plural for 100. 24 of 100
        // uses R.string.of as the pattern, with 24 and 100 as its first two arguments and the
        // plural word as the third.
        if (currentItemCount <= 0 || totalItemCount <= 0 || currentItemCount > totalItemCount) {
            mSearchResultHeader.setVisibility(View.INVISIBLE);
        } else {
            int quantity = totalItemCount;
            String products = getResources().getQuantityString(R.plurals.products, quantity);
            String headerText;
            if (totalItemCount == currentItemCount) {
                headerText = String.format("%s %s", String.valueOf(totalItemCount), products);
            } else {
                // Locale.US keeps the digits in the header formatted the same way whatever the
                // device locale.
                Formatter fmt = new Formatter(Locale.US);
                headerText = fmt.format(getString(R.string.of) + " %3$s", currentItemCount, totalItemCount, products).toString();
                fmt.flush();
                fmt.close();
            }
            mSearchResultHeader.setText(headerText);
            mSearchResultHeader.setVisibility(View.VISIBLE);
        }

    }

    private void showProgress(boolean isVisible) {
        if (isVisible) {
            mContentLoadingProgressBar.show();
        } else {
            mContentLoadingProgressBar.hide();
        }
    }

    private void showEmptySearchView(boolean isVisible) {
        // Does nothing for category instances, which never bind the empty-search view.
        if (mEmptySearchView != null) {
            mEmptySearchView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

    }

    private void showOptionsMenu(boolean isVisible) {
        // Only search instances that have created the menu item are affected.
        if (mIsSearchFieldEnabled && mMenuItem != null) {
            mMenuItem.setVisible(isVisible);
        }
    }

    private void initSearchView() {
        // Called from onCreateView for search instances. It also clears the shared cached product
        // lists, so a search does not start from another screen's data.
        setHasOptionsMenu(true);
        mEmptySearchView = mRootView.findViewById(R.id.search_result_empty);
        mEmptySearchText = (TextView) mRootView.findViewById(R.id.search_empt_result);
        mEmptySearchDescText = (TextView) mRootView.findViewById(R.id.search_empt_desc);
        showSearchFab(false);
        TempFilterCache.getInstance().resetAllCachedRetailItemComm();
    }

    @SuppressWarnings("ConstantConditions")
    private void openProductInformationPage(int pos, RetailItemCommunication itemCommunication) {
        if (itemCommunication != null) {
            mWelcomeScreenActions.productSelectedAction(itemCommunication, pos, false);
        }
    }

    /**
     * move to next action based on the selected sub category or product
     */
    private void moveToNextAction(int pos) {
        // Decides by the adapter's view type at the tapped position. A subcategory that has its
        // own subcategory tree goes to onBrowseSelected; any other subcategory goes to
        // onSubCategorySelected with the FAB flag. A product opens its detail page through
        // mWelcomeScreenActions, and other view types are ignored.
        final int viewType = mAdapter.getItemViewType(pos);
        Timber.i("select position: %d, viewType: %d", pos, viewType);

        if (viewType == ProductAndCategoryAdapter.SUB_CATEGORY_ITEM) {
            //navigate to category view
            final CatalogElement selectedElement = (CatalogElement) mAdapter.getItem(pos);
            if (mBrowseScreenListener != null) {
                if (hasCategorySystemItems(selectedElement)) {
                    mBrowseScreenListener.onBrowseSelected(selectedElement, mIsSeasonalCategory);
                } else {
                    mBrowseScreenListener.onSubCategorySelected(selectedElement, mIsSeasonalCategory, mIsSearchFabEnabled);
                }
            }
        } else if (viewType == ProductAndCategoryAdapter.PRODUCT_ITEM) {
            //List of Products are clicked
            openProductInformationPage(pos, (RetailItemCommunication) mAdapter.getItem(pos));
        }
    }

    /**
     * Check if the catalog element has some other catalog elements in the system tree
     *
     * @return true - Element has other catalog elements
     * false - otherwise
     */
    private boolean hasCategorySystemItems(CatalogElement catalogElement) {
        // Null trees count as having no items, but the element list inside a non-null tree must
        // itself be non-null.
        return catalogElement.getCatalogElementSubCategoryTree() != null && catalogElement.getCatalogElementSubCategoryTree().getCatalogElementTree() != null &&
                !catalogElement.getCatalogElementSubCategoryTree().getCatalogElementTree().getCatalogElementList().isEmpty();
    }

    private void showSearchFab(boolean isVisible) {
        mFloatingActionButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void applyFilter(int count) {
        //reset the pagination
        mPageNo = FIRST_PAGE;
        mLoading = true;
        mListState = null;
        //take the filters and sort list cached by the previous request
        mAvailableFilters = mTempFilterCache.getAvailableCurrentCachedFilter();
        mSortList = mTempFilterCache.getCachedSortList();
        // After a reset, the original first-page list and count that the callback cached are
        // restored and the flag is cleared. Otherwise the list cached as current is shown with the
        // given count, and mFromFilter routes further pages through the filter fragment.
        if (mTempFilterCache.isResetFilters()) {
            //if reset filter we want to display all the items which means restore the orignal list
            mTempFilterCache.setResetFilters(false); //need to reset it
            mRetailItemComms = mTempFilterCache.getOrignalCachedProductListData();
            mTempFilterCache.cacheCurrentRetailItemComm(mRetailItemComms);
            mProductCount = mTempFilterCache.getOriginalProductCount();
            mFromFilter = false;
        } else {
            //restore the current
            mRetailItemComms = mTempFilterCache.getCurrentCachedRetailItemComm();
            mProductCount = count;
            mFromFilter = true;
        }
        // The error is handled before refreshUI, and showError still returns early while the list
        // has an adapter.
        if (mRetailItemComms == null || mRetailItemComms.isEmpty()) {
            showError(R.string.filter_error_msg, R.string.no_product_found_message, ConnectivityUtil.isConnectionAvailable(getActivity()), null);
        } else {
            hideError();
        }
        refreshUI();
    }

    @Override
    public void cancelFilterFragment() {
        // Closes the panel with animation and shows the search menu item again. If the list is
        // empty, the filter error is shown so the screen is not left blank.
        toggleFilterView(true);
        showOptionsMenu(true);
        if (mRetailItemComms == null || mRetailItemComms.isEmpty()) {
            showError(R.string.filter_error_msg, R.string.try_again_message, ConnectivityUtil.isConnectionAvailable(getActivity()), null);
        }
    }

    /**
     * Constants are sent as text through name() to getCatalogElementsAsync and
     * FilterFragment.newInstance, so renaming one changes the request.
     */
    private enum FunctionName {
        functional,
        products,
        seasonal
    }

}
