/*
 * Shows a product list for either a search string or a catalog category, fetching it through
 * CatalogService and passing results to abstract hooks that the tablet and phone subclasses
 * implement. Arguments built by the two newInstance factories are read in onAttach, and onCreate
 * records device metrics and the shared TempFilterCache. onResume registers the Otto handler and
 * then either requests data or restores the filtered state from that cache. A child FilterFragment
 * slides over the list, and its applied or cancelled events reach EventHandler, which reloads the
 * list from the cache. Whether the filter panel is open, whether it still has to be created, and
 * mFromFilter all survive recreation through saved state, and goBack closes an open panel before
 * leaving.
 */
package com.selravik.kompis.products;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selravik.baseNetwork.AppError;
import com.selravik.baseNetwork.util.L;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.R;
import com.selravik.kompis.products.event.CancelFilterFragmentEvent;
import com.selravik.kompis.products.event.FilterAppliedEvent;
import com.selravik.kompis.shopping.event.ShoppingListStateEvent;
import com.selravik.kompis.util.ErrorMessages;
import com.selravik.kompis.util.TempFilterCache;
import com.selravik.kompis.util.TempObjectCache;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.browse.model.CatalogElement;
import com.selravik.shared.browse.model.ProductListing;
import com.selravik.shared.browse.service.CatalogService;
import com.selravik.kompis.base.filter.model.AppliedFilters;
import com.selravik.shared.filter.model.AvailableFilters;
import com.selravik.shared.filter.model.CategoryFilter;
import com.selravik.shared.filter.model.CategoryFilterList;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.sort.model.SortList;
import com.selravik.shared.store.service.StoreCache;
import com.selravik.shared.util.Constant;
import com.selravik.shared.util.Util;
import com.squareup.otto.Subscribe;

import static com.selravik.kompis.products.ModelBridge.toBase;
import static com.selravik.kompis.products.ModelBridge.toShared;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the UI that works as base Fragment to initialize the variables and method that are common to tablet and phone layout for showing Product list row.
 */
public abstract class ProductListBaseFragment extends CommonListBaseFragment {

	/**
	 * Created in onCreate, registered in onResume and unregistered in onPause, so filter events
	 * arrive only while the fragment is resumed.
	 */
	private EventHandler mEventHandler;
	/**
	 * Comes from the CATALOG_ELEMENT argument; its chapter children become category filters in
	 * addChapterFilterInCategoryFilter.
	 */
	protected CatalogElement mCatalogElement = null;

	/**
	 * True while the filter panel is shown. showFilter toggles it, and goBack and onResume read it
	 * to decide between closing the panel and hiding title icons.
	 */
	protected boolean isFilterListOpen;
	/**
	 * Shared cache set in onCreate. It holds the original and current product lists, the available
	 * and applied filters, and the sort list, so the filter screen and this list see the same
	 * data.
	 */
	private TempFilterCache tempFilterCache;
	/**
	 * Argument keys written by newInstance and read in onAttach.
	 */
	protected static final String CATEGORY_NAME = "CATEGORY_NAME";
	protected static final String SEARCH_TEXT = "SEARCH_TEXT";
	protected static final String CATEGORY_ID = "CATEGORY_ID";
	protected static final String PARENT_CATEGORY_ID = "PARENT_CATEGORY_ID";
	protected static final String FROM_SEARCH = "FROM_SEARCH";
	protected static final String IS_SEASONAL = "IS_SEASONAL";
	protected static final String CATALOG_ELEMENT = "CATALOG_ELEMENT";
	protected static final String KEY_LIST_STATE = "KEY_LIST_STATE";
	protected static final String KEY_KEYBOARD_SHOW = "KEY_KEYBOARD_SHOW";
	protected static final String KEY_SEARCH_EDIT_STATE = "KEY_SEARCH_EDIT_STATE";
	protected static final String KEY_SEARCHED_TEXT = "KEY_SEARCHED_TEXT";
	/**
	 * Saved-state keys used by onSaveInstanceState and onActivityCreated. OPEN_FILTER_FRAGMENT is
	 * written only while the panel is open, so its presence alone, not its value, asks for the
	 * panel to reopen.
	 */
	private static final String OPEN_FILTER_FRAGMENT = "OPEN_FILTER_FRAGMENT";
	/**
	 * Tag used to add the child FilterFragment and to find it again later.
	 */
	protected static final String FILTER_FRAGMENT = "FILTER_FRAGMENT";
	private static final String FILTER_FRAGMENT_EMPTY = "FILTER_FRAGMENT_EMPTY";
	private static final String IS_FROM_FILTER = "FROM_FILTER";

	private SortList mSortList;
	protected EditText mSearch;
	protected Button mStartAgain;
	protected String mTmpSearchText;
	/**
	 * Returned as the screen title by getTitle. It stays empty when CATEGORY_NAME is absent, as in
	 * search mode.
	 */
	private String mCategoryName = "";
	protected String mSearchText;
	/**
	 * Set only when a null result comes with an AppError. Every showError call passes it, so it
	 * keeps its last value, starting at 0.
	 */
	private int mErrorCode;
	protected String mCategoryId;
	protected String mParentCategoryId;
	protected View mEmptySearchView;
	protected TextView mEmptySearchText;
	protected TextView mEmptySearchDescText;
	protected boolean mKeyboardOpened = false;
	protected View mClose;
	protected View mFilterBar;
	protected TextView mFilterHeader;
	protected TextView mSearchResultHeader;
	protected FrameLayout mFilterHolder;
	/**
	 * Function name sent to the catalog service. It defaults to "functional", becomes "products"
	 * when Util.isNWP holds, and becomes "seasonal" when IS_SEASONAL is true; the seasonal check
	 * runs last, so it wins over products.
	 */
	private String mFunctionName = "functional";
	private boolean isTablet;
	protected boolean isSeasonal;
	public FilterFragment mFilterFragment;
	protected View mFilterFadeView;
	/**
	 * Screen size read once in onCreate and used to size the filter holder and slide it on or off
	 * the screen.
	 */
	private float mDeviceWidth;
	private float mDeviceHeight;
	protected boolean isFragmentEmpty = false;
	protected boolean mFromFilter = false;
	private boolean isLandscape;
	/**
	 * True until showFilter adds a FilterFragment. A new search sets it back to true, so the next
	 * showFilter builds a fragment for the new text.
	 */
	protected boolean isFilterFragmentEmpty = true;

	private AvailableFilters mAvailablefilters;
	private AppliedFilters appliedFilters;

	private static final float VIEW_FADED = 0.7f;
	protected View mFadeView;
	protected int mSearchMargin;
	/**
	 * Holds the text typed in the search field while the filter panel shows the submitted search
	 * instead; it is restored when the panel closes.
	 */
	private String tempSearchText;
	/**
	 * Set from saved state in onActivityCreated and used once by onResume to reopen the panel
	 * without animation.
	 */
	private boolean needToOpenFilterFragment;

	/**
	 * The title bar animates only for category lists, not for search results.
	 */
	protected boolean needAnimOnTitleBar() {
		return !mFromSearch;
	}

	@Override
	protected CharSequence getTitle(Context context) {
		return mCategoryName;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering Otto Event Listener for Filter.
		L.E("onPause() called");
		// The unregister is wrapped in a try so that an unregister which throws, for example when
		// nothing is registered, only logs a warning.
		try {
			mBus.unregister(mEventHandler);
		} catch (Exception e) {
			L.W("No event handler to unregister");
		}
		// Paired with markValid in onResume, so the callback is invalid between pause and resume.
		mProductListServiceCallback.markInvalid();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Assuming that resume will always come after pause
		mBus.register(mEventHandler);
		mProductListServiceCallback.markValid();
		// First load: there is no list yet and nothing was returned from the filter screen, so
		// fetch from the service. Otherwise reuse what is already known.
		if (mRetailItemComm == null && !mFromFilter) {
			refreshAdapter();
		} else {
			if (mFromSearch) {
				mSearch.setEnabled(true);
				mClose.setEnabled(true);
			}

			// After a filter reset with a list on hand, fetch again. Otherwise restore all four
			// values from the filter cache so the list shows the filtered state.
			if (mRetailItemComm != null && tempFilterCache.isResetFilters()) {
				refreshAdapter();
			} else {
				mRetailItemComm = toShared(tempFilterCache.getCurrentCachedRetailItemComm());
				mAvailablefilters = toShared(tempFilterCache.getAvailableCurrentCachedFilter());
				appliedFilters = tempFilterCache.getAppliedCurrentCachedFilters();
				mSortList = toShared(tempFilterCache.getCachedSortList());

				refreshUI(mRetailItemComm, null, null);

				// An empty restored list means the filters matched nothing, so the filter error is
				// shown instead of a blank list.
				if (mRetailItemComm == null || mRetailItemComm.isEmpty()) {
					String errorMsg = getResources().getString(R.string.filter_error_msg);
					showError(errorMsg, getResources().getString(R.string.try_again_message),
							UiUtil.isConnectionAvailable(mParent), null, mErrorCode);
				}
			}
		}

		// mTmpSearchText follows the field through the text watcher, so the text typed before the
		// pause comes back, and focus too if the keyboard was open.
		if (mFromSearch) {
			mSearch.setText(mTmpSearchText);
			if (mKeyboardOpened)
				mSearch.requestFocus();
		}

		// When the screen is reached by going back, the view is reported again: as a search result
		// with its count for a non-empty search, otherwise as a category view.
		if (UsageTracker.i().isBackPressed()) {
			if (mFromSearch && mRetailItemComm != null && !mRetailItemComm.isEmpty()) {
				UsageTracker.i().viewSearchResult(getActivity(), mSearchText, mRetailItemComm.size());
			} else {
				UsageTracker.i().viewCategory(getActivity(), true);
			}
		}
		// Reopens the panel after recreation without animation. If the panel is still open without
		// being recreated, the title icons stay hidden.
		if (needToOpenFilterFragment) {
			needToOpenFilterFragment = false;
			showFilter(false);
		} else if (isFilterListOpen) {
			hideTitleIcons();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(IS_FROM_FILTER, mFromFilter);
		if (isFilterListOpen) {
			outState.putBoolean(OPEN_FILTER_FRAGMENT, isFilterListOpen);
		}
		outState.putBoolean(FILTER_FRAGMENT_EMPTY, isFilterFragmentEmpty);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (null != savedInstanceState && savedInstanceState.containsKey(OPEN_FILTER_FRAGMENT)) {
			needToOpenFilterFragment = true;
		}
		if (null != savedInstanceState && savedInstanceState.containsKey(FILTER_FRAGMENT_EMPTY)) {
			isFilterFragmentEmpty = savedInstanceState.getBoolean(FILTER_FRAGMENT_EMPTY);
		}
		if (null != savedInstanceState && savedInstanceState.containsKey(IS_FROM_FILTER)) {
			mFromFilter = savedInstanceState.getBoolean(IS_FROM_FILTER);
		}
	}

	@Override
	public boolean goBack() {

		// Returns true after closing an open panel, which consumes the back press. Otherwise it
		// clears the shared caches and defers to the superclass.
		boolean goneBack = true;
		if (isFilterListOpen) {
			// With the panel open, showFilter(true) closes it with animation. The child then stops
			// its request and progress, drops its pending listing and puts its values back.
			showFilter(true);
			// To cancel the filter behave and empty the current cached
			// data
			if (null != mFilterFragment) {
				mFilterFragment.cancelRequest = true;
				mFilterFragment.showProgress(false);
				mFilterFragment.tempProductListing = null;
				mFilterFragment.cancelFilters();
				mFilterFragment.updateFilterValues(true, false);
			}
		} else {
			// for FilterFragment
			TempObjectCache.i(mParent).resetCachedRetailItemComm();
			TempFilterCache.i(mParent).resetFilterCache();
			goneBack = super.goBack();
		}
		return goneBack;
	}

	@Override
	protected void slEvent(boolean open) {
		// When called with open false, the current screen is reported again, using the same search
		// or category rule as onResume.
		if (!open) {
			if (mFromSearch && mRetailItemComm != null && !mRetailItemComm.isEmpty()) {
				UsageTracker.i().viewSearchResult(getActivity(), mSearchText, mRetailItemComm.size());
			} else {
				UsageTracker.i().viewCategory(getActivity(), true);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		Bundle bundle = getArguments();

		// Keys that are absent leave the field defaults untouched, except mFromSearch, which is
		// forced to false.
		if (null != bundle) {
			if (bundle.containsKey(PARENT_CATEGORY_ID)) {
				mParentCategoryId = bundle.getString(PARENT_CATEGORY_ID);
			}
			if (bundle.containsKey(CATEGORY_ID)) {
				mCategoryId = bundle.getString(CATEGORY_ID);
			}

			if (bundle.containsKey(CATEGORY_NAME)) {
				mCategoryName = bundle.getString(CATEGORY_NAME);
			}

			if (bundle.containsKey(FROM_SEARCH)) {
				mFromSearch = bundle.getBoolean(FROM_SEARCH);
			} else {
				mFromSearch = false;
			}

			if (bundle.containsKey(CATALOG_ELEMENT)) {
				mCatalogElement = (CatalogElement) bundle.getSerializable(CATALOG_ELEMENT);
			}

			if (bundle.containsKey(SEARCH_TEXT)) {
				mSearchText = bundle.getString(SEARCH_TEXT);
				// The temporary text starts equal to the search text, so onResume fills the field
				// with it.
				mTmpSearchText = mSearchText;
			}

			if (Util.isNWP(mParent)) {
				mFunctionName = "products";
			}

			if (bundle.containsKey(IS_SEASONAL)) {
				isSeasonal = bundle.getBoolean(IS_SEASONAL);
				if (isSeasonal) {
					mFunctionName = "seasonal";
				}
			}

		}
	}

	/**
	 * Requests the product list for the current search text or category.
	 */

	private void refreshAdapter() {
		L.I("mFunctionName : " + mFunctionName);
		// Search mode calls searchItemAsync. Category mode calls getCatalogElementsNewAsync with
		// the function name and both ids. Both send their result to mProductListServiceCallback.
		if (mFromSearch) {
			CatalogService.i(getActivity()).searchItemAsync(mSearchText, null, mProductListServiceCallback);
		} else {
			// Category mode needs a non-null mCategoryId, supplied by the CATEGORY_ID argument.
			mCategoryId = mCategoryId.trim();
			if (UiUtil.isTablet(mParent)) {
				CatalogService.i(getActivity()).getCatalogElementsNewAsync(mFunctionName, mParentCategoryId, mCategoryId,
						null, mProductListServiceCallback);
			} else {
				// On phones the request starts 350 ms later and reads the fields when it runs, not
				// when it is posted.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {

						CatalogService.i(getActivity()).getCatalogElementsNewAsync(mFunctionName, mParentCategoryId,
								mCategoryId, null, mProductListServiceCallback);

					}
				}, 350);

			}
		}
		// Cleared as soon as the request is issued, before any response, so the next onResume
		// fetches fresh data rather than reading the filter cache.
		mFromFilter = false;
	}

	private final ServiceCallback<ProductListing> mProductListServiceCallback = new ServiceCallback<ProductListing>() {

		@Override
		public void done(final ProductListing result, final AppError errors, final Exception exception) {
			// A response that arrives after the fragment has left its activity is ignored.
			if (getActivity() != null) {

				// Re-enables the search controls that were disabled while the request was running.
				if (mFromSearch) {
					mSearch.setEnabled(true);
					mClose.setEnabled(true);
				}
				// There are three outcomes: a result with items, a result that failed or has no
				// items, and no result at all.
				if (result != null) {
					// Filters and sort list are kept and the sort list is cached even when the
					// result has no items.
					mAvailablefilters = result.getmAvailablefilters();
					mSortList = result.getSortList();
					tempFilterCache.setCachedSortList(toBase(mSortList));

					if (result.isSuccessful() && result.getRetailItemComm() != null
							&& !result.getRetailItemComm().isEmpty()) {

						if (!UiUtil.isConnectionAvailable(mParent)) {
							UiUtil.showNetworkToast(mParent, true);
						}
						mRetailItemComm = result.getRetailItemComm();
						// The original and current caches receive the same list. The original is
						// what handleFilterEvent falls back to when filters are reset.
						tempFilterCache.cacheOrignalRetailItemComm(toBase(mRetailItemComm));
						tempFilterCache.cacheCurrentRetailItemComm(toBase(mRetailItemComm));
						L.I("ProductInfoListing refreshUI " + result);

						if (mFromSearch) {
							UsageTracker.i().viewSearchResult(getActivity(), mSearchText, mRetailItemComm.size());
						} else {
							UsageTracker.i().viewCategory(getActivity(), true);
							// Chapter filters are added before the available filters are cached on
							// the next lines, so the filter screen sees them.
							addChapterFilterInCategoryFilter();
						}
						tempFilterCache.setAvailableCachedFilter(toBase(mAvailablefilters));
						tempFilterCache.setAvailableCurrentCachedFilter(toBase(mAvailablefilters));
						hideError();
						refreshUI(mRetailItemComm, errors, exception);
					} else {
						// A search that succeeded with zero items is reported as a search result
						// with count 0. Everything else counts as a form error.
						if (mFromSearch && result.getRetailItemComm() != null
								&& result.getRetailItemComm().size() == 0) {
							UsageTracker.i().viewSearchResult(getActivity(), mSearchText, 0);
						} else {
							UsageTracker.i().formError(getActivity(), "getproductlistforcategory", "");
						}

						showFilterHeader(false);
						if (isAdded()) {
							// The error code is turned into a message, which falls back to
							// no_product_found when the lookup is empty.
							String errorMsg = ErrorMessages.getErrorMessage(mParent, result.getErrorCode());
							if (errorMsg.isEmpty()) {
								errorMsg = getResources().getString(R.string.no_product_found);
							}
							showError(errorMsg, getResources().getString(R.string.try_again_message),
									UiUtil.isConnectionAvailable(mParent), exception, mErrorCode);

						}
					}
				} else {

					// Error
					if (errors != null)
						mErrorCode = errors.getErrorCode();

					if (isAdded()) {

						// Online, show a network error with retry allowed. Offline, retry is
						// disabled and the message depends on being in store with Wi-Fi enabled in
						// the app config.
						if (UiUtil.isConnectionAvailable(mParent)) {
							showError(getResources().getString(R.string.network_error), getResources().getString(
									R.string.try_again_message), true, exception, mErrorCode);
						} else {
							String errorMsg;
							if (StoreCache.i(getActivity()).isInStore()
									&& AppConfigManager.i(getActivity()).getAppConfigData() != null
									&& AppConfigManager.i(getActivity()).getAppConfigData().getConfig() != null
									&& AppConfigManager.i(getActivity()).getAppConfigData().getConfig().ismWifiEnabled()) {
								errorMsg = getResources().getString(R.string.offline_instore_full_page_error_msg);
							} else {
								errorMsg = getResources().getString(R.string.offline_outstore_full_page_error_msg);
							}
							showError(getResources().getString(R.string.you_are_offline), errorMsg, false, exception,
									mErrorCode);
						}

						showFilterHeader(false);

						if (mFromSearch) {
							if (errors != null) {
								UsageTracker.i().formError(getActivity(), "search", errors.getMessage());
							} else
								UsageTracker.i().formError(getActivity(), "search", getString(R.string.network_error));
						} else {
							if (errors != null) {
								UsageTracker.i().formError(getActivity(), "getproductlistforcategory",
										errors.getMessage());
							} else {
								UsageTracker.i().formError(getActivity(), "getproductlistforcategory",
										getString(R.string.network_error));
							}
						}
					}
				}
			}
		}
	};

	protected abstract void notifyDataChanged();

	/**
	 * Empty by default; the subclasses render the list here. It is called with the list and with
	 * null error arguments from the cache paths.
	 */
	public void refreshUI(List<RetailItemCommunication> mRetailItemComm, AppError errors, Exception exception) {
	}

	protected abstract void showError(String errorMessage, String buttonMessage, boolean isNetworkAvailable,
			Exception exception, int errorCode);

	protected abstract void hideError();

	protected abstract void showProgress();

	protected abstract void showFilterHeader(boolean noSearchResuTxt);

	/**
	 * Otto subscriber for the two events posted by the filter screen. Both handlers catch every
	 * exception and print it.
	 */
	private class EventHandler {
		@Subscribe
		public void handleFilterEvent(FilterAppliedEvent appliedEvent) {
			try {
				// Reads the filtered state that the filter screen left in the cache. mFromFilter
				// is set so the next onResume restores from the cache instead of fetching.
				mRetailItemComm = toShared(tempFilterCache.getCurrentCachedRetailItemComm());
				mAvailablefilters = toShared(tempFilterCache.getAvailableCurrentCachedFilter());
				appliedFilters = tempFilterCache.getAppliedCurrentCachedFilters();
				mSortList = toShared(tempFilterCache.getCachedSortList());
				mFromFilter = true;
				// On reset, the original unfiltered list comes back and the applied filters are
				// cleared.
				if (tempFilterCache.isResetFilters()) {
					mRetailItemComm = toShared(tempFilterCache.getOrignalCachedProductListData());
					mAvailablefilters = toShared(tempFilterCache.getAvailableCurrentCachedFilter());
					appliedFilters = null;
					mSortList = toShared(tempFilterCache.getCachedSortList());
				}
				if (null != mRetailItemComm && !mRetailItemComm.isEmpty()) {
					hideError();
					refreshUI(mRetailItemComm, null, null);
				} else {
					// An empty result still goes to refreshUI so the old rows disappear, and then
					// the filter error is shown.
					refreshUI(mRetailItemComm, null, null);
					String errorMsg = getResources().getString(R.string.filter_error_msg);
					showError(errorMsg, getResources().getString(R.string.no_product_found_message),
							UiUtil.isConnectionAvailable(mParent), null, mErrorCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Subscribe
		public void dismissFilterFragment(CancelFilterFragmentEvent event) {
			try {
				// Cancel arrives while the panel is open, so this closes it. The error view is
				// shown if the current list is empty.
				showFilter(true);
				mFromFilter = true;

				if (mRetailItemComm.isEmpty()) {
					String errorMsg = getResources().getString(R.string.filter_error_msg);
					// List view is not showing so error will be shown
					showError(errorMsg, getResources().getString(R.string.try_again_message),
							UiUtil.isConnectionAvailable(mParent), null, mErrorCode);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/** View clicking handler */
	protected final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.filter_link:
				// The filter link toggles the panel open or closed.
				showFilter(true);
				break;
			case R.id.filter_fade:
				// A tap on the faded area cancels a filter request in progress, or otherwise
				// applies the selection and shows products.
				if (mFilterFragment.isInProgress()) {
					mFilterFragment.cancelFilterLink();
				} else {
					mFilterFragment.showProducts();
				}
				break;
			case R.id.close_search:
				// Clears the field and both stored search strings. The case then falls through to
				// default, which does nothing.
				mSearch.setText("");
				Constant.i().setSearchString("");
				Constant.i().setTopSearchString("");

			default:
				break;
			}
		}
	};

	public void setFilterWidth() {
		// On tablet the panel is a third of the screen wide in landscape and half in portrait; for
		// example, 1200 px in landscape gives 400. It is parked off screen with getTranslationX.
		ViewGroup.LayoutParams lprm = mFilterHolder.getLayoutParams();

		if (isTablet) {
			mFilterHolder.setTranslationX(UiUtil.getTranslationX((int) mDeviceWidth));
			if (isLandscape) {
				lprm.width = (int) (mDeviceWidth / 3f);
			} else {
				lprm.width = (int) (mDeviceWidth / 2f);
			}
		} else {
			// On phone the panel is full width and pushed down by the screen height.
			lprm.width = (int) (mDeviceWidth);
			mFilterHolder.setTranslationY(mDeviceHeight);
			mFilterHolder.animate().translationY(mDeviceHeight).setListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				/** Hide the view once the filter list has been closed */
				@Override
				public void onAnimationEnd(Animator animation) {
					// isFilterListOpen is read when the animation ends, so the holder is hidden
					// only if the panel is closed at that moment.
					if (!isFilterListOpen) {
						mFilterHolder.setVisibility(View.INVISIBLE);
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});
		}
		mFilterHolder.setLayoutParams(lprm);
	}

	public void showFilter(boolean needAnimation) {

		// The child fragment is created lazily, from the search text or from the category
		// parameters. Later calls look it up by tag.
		if (isFilterFragmentEmpty) {
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			if (mFromSearch) {
				mFilterFragment = FilterFragment.newInstance(mFromSearch, mSearchText);
			} else {
				mFilterFragment = FilterFragment.newInstance(mFunctionName, mParentCategoryId, mCategoryId);
			}
			ft.replace(mFilterHolder.getId(), mFilterFragment, FILTER_FRAGMENT);
			ft.commit();
			isFilterFragmentEmpty = false;
		} else {
			mFilterFragment = (FilterFragment) getChildFragmentManager().findFragmentByTag(FILTER_FRAGMENT);
		}
		// Opening: the field shows the submitted search text, and the typed text is kept in
		// tempSearchText.
		if (!isFilterListOpen) {
			if (mSearch != null) {
				tempSearchText = mSearch.getText().toString();
				mSearch.setText(mSearchText);
			}
			// The open state changes only when the holder exists.
			if (mFilterHolder != null) {
				isFilterListOpen = true;
				hideTitleIcons();
				// Tablet slides the holder sideways and fades in the overlay to 0.7 alpha, with or
				// without animation. Phone makes the holder visible and slides it up to 0.
				if (isTablet) {
					if (needAnimation) {
						if (isLandscape)
							mFilterHolder.animate().translationX(
									UiUtil.getTranslationXAnim((int) mDeviceWidth, true, getActivity()));

						else
							mFilterHolder.animate().translationX(
									UiUtil.getTranslationXAnim((int) mDeviceWidth, false, getActivity()));

					} else {
						if (isLandscape)
							mFilterHolder.setTranslationX(UiUtil.getTranslationXAnim((int) mDeviceWidth, true,
									getActivity()));
						else
							mFilterHolder.setTranslationX(UiUtil.getTranslationXAnim((int) mDeviceWidth, false,
									getActivity()));
					}
					mFilterFadeView.setVisibility(View.VISIBLE);
					mFilterFadeView.animate().alpha(0.7f);
				} else {
					mFilterHolder.setVisibility(View.VISIBLE);
					mFilterHolder.animate().translationY(0.0f);
				}
				// Called each time the panel opens, after the fragment has been created or found.
				mFilterFragment.savePreviousSelectedIndexes();
			}

		} else {
			// Closing: restores the typed text, shows the title icons again and slides the holder
			// out of view.
			if (mSearch != null) {
				mSearch.setText(tempSearchText);
			}

			isFilterListOpen = false;
			showTitleIcons();
			if (isTablet) {
				if (needAnimation)
					mFilterHolder.animate().translationX(UiUtil.getTranslationX((int) mDeviceWidth));
				else
					mFilterHolder.setTranslationX(UiUtil.getTranslationX((int) mDeviceWidth));
				mFilterFadeView.setVisibility(View.GONE);
				mFilterFadeView.animate().alpha(0.0f);
			} else {
				mFilterHolder.animate().translationY(mDeviceHeight);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEventHandler = new EventHandler();
		// mFromSearch was already set in onAttach, which runs before onCreate.
		if (mFromSearch) {
			setListnerToRootView();
		}
		// Orientation and size are read once per fragment instance.
		isTablet = UiUtil.isTablet(getActivity());
		isLandscape = UiUtil.isLandscape(getActivity());
		mDeviceWidth = UiUtil.screenWidth(getActivity());
		mDeviceHeight = UiUtil.screenHeight(getActivity());
		tempFilterCache = TempFilterCache.i(getActivity());
	}

	private static ProductListBaseFragment getFragment(Context ctx) {
		ProductListBaseFragment frag;
		// Tablets get the tab subclass and everything else gets the phone subclass.
		if (UiUtil.isTablet(ctx)) {
			frag = new ProductListTabFragment();
		} else {
			frag = new ProductListPhoneFragment();
		}
		return frag;
	}

	/**
	 * Category factory. FROM_SEARCH is not set, so onAttach treats the fragment as a category
	 * list.
	 */
	public static ProductListBaseFragment newInstance(Context ctx, String parentCategoryID, String categoryId,
			String categoryName, CatalogElement catalogElement, boolean isSeasonal) {
		Bundle paremeter = new Bundle();

		paremeter.putString(CATEGORY_ID, categoryId);
		paremeter.putString(CATEGORY_NAME, categoryName);
		paremeter.putString(PARENT_CATEGORY_ID, parentCategoryID);
		paremeter.putBoolean(IS_SEASONAL, isSeasonal);
		paremeter.putSerializable(CATALOG_ELEMENT, catalogElement);

		ProductListBaseFragment frag = getFragment(ctx);
		frag.setArguments(paremeter);
		return frag;
	}

	/**
	 * Search factory, carrying only the text and the search flag.
	 */
	public static ProductListBaseFragment newInstance(Context ctx, String searchText, Boolean fromSearch) {
		Bundle paremeter = new Bundle();

		paremeter.putString(SEARCH_TEXT, searchText);
		paremeter.putBoolean(FROM_SEARCH, fromSearch);

		ProductListBaseFragment frag = getFragment(ctx);
		frag.setArguments(paremeter);
		return frag;
	}

	@Override
	protected View getRightMenu(Context ctx, ViewGroup parent) {
		View view = null;

		// Only search mode gets the search box; category mode returns null.
		if (mFromSearch) {
			view = LayoutInflater.from(ctx).inflate(R.layout.find_product_editbox, parent, false);
			mSearch = (EditText) view.findViewById(R.id.find_product_view);

			ViewGroup.LayoutParams lprm = mSearch.getLayoutParams();

			// The field is stretched to the full screen width.
			lprm.width = (int) UiUtil.screenWidth(ctx);
			mSearch.setLayoutParams(lprm);

			mSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
			mClose = view.findViewById(R.id.close_search);
			mClose.setOnClickListener(mOnClickListener);
			mSearch.addTextChangedListener(mTextWatcher);
			// The controls stay disabled until the response callback enables them again.
			mSearch.setEnabled(false);
			mClose.setEnabled(false);
			mSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Focus closes a maximized shopping list on tablet landscape and shows the
					// fade overlay; losing focus hides the overlay.
					if (hasFocus) {
						checkAndCloseSL();
						mFadeView.setVisibility(View.VISIBLE);
					} else {
						mFadeView.setVisibility(View.GONE);
					}
				}

			});

			mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
					boolean actionPerformed = false;
					// Only the IME search action is handled. Blank text starts nothing, but the
					// action is still reported as consumed.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {

						// Perform action
						mSearchText = mSearch.getText().toString().trim();
						if (mSearchText.length() > 0) {
							UiUtil.hideKeyBoard(mParent, mSearch);
							hideError();
							Constant.i().setSearchString(mSearchText);
							Constant.i().setTopSearchString(mSearchText);
							mSearch.setEnabled(false);
							mClose.setEnabled(false);
							// Clears both caches and marks the filter fragment for recreation so
							// that filters from the old search are dropped.
							TempObjectCache.i(mParent).resetCachedRetailItemComm();
							TempFilterCache.i(mParent).resetFilterCache();
							isFilterFragmentEmpty = true;
							// when the search is call then filter text will be
							// gone
							showFilterHeader(false);
							sendRequestWithNewString();
						}
						actionPerformed = true;
					}

					return actionPerformed;
				}
			});

		}
		return view;
	}

	protected void checkAndCloseSL() {
		// Acts only on tablet landscape with the shopping list maximized. It closes the list and
		// posts the new state.
		if (UiUtil.isTablet(mParent) && UiUtil.isLandscape(mParent) && mParent.isShoppingListMaximize()) {
			mParent.closeShoppingList();
			mBus.post(new ShoppingListStateEvent(false));
		}
	}

	private void sendRequestWithNewString() {
		// Empties the old list and notifies the subclass before showing progress, so old rows do
		// not show under the spinner.
		if (mRetailItemComm != null && !mRetailItemComm.isEmpty()) {
			mRetailItemComm.clear();
			mRetailItemComm = null;
			notifyDataChanged();
		}

		if (mEmptySearchView.getVisibility() == View.VISIBLE) {
			mEmptySearchView.setVisibility(View.GONE);
		}
		showProgress();
		mSearchResultHeader.setVisibility(View.INVISIBLE);
		refreshAdapter();
	}

	/**
	 * Watches the activity root layout to detect the soft keyboard opening and closing.
	 */
	public void setListnerToRootView() {
		// Detects the soft keyboard from the height difference between the root view and the
		// content view. For example, a root of 1920 and content of 1200 give 720, which is above
		// 400 and counts as open. The close branch runs only after an open was seen.
		final View activityRootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();

				if (heightDiff > 400) { // if more than 400 pixels, its probably
										// a keyboard...

					if (mFadeView != null && mFadeView.getVisibility() == View.GONE) {
						mFadeView.setVisibility(View.VISIBLE);
						mSearch.requestFocus();
					}
					mKeyboardOpened = true;
				} else if (mKeyboardOpened) {
					if (mFadeView != null && mFadeView.getVisibility() == View.VISIBLE) {
						mFadeView.setVisibility(View.GONE);
						mSearch.clearFocus();
					}
					mKeyboardOpened = false;
				}
			}
		});
	}

	/**
	 * Adds the chapters of the current catalog element to the category filter
	 * */

	private void addChapterFilterInCategoryFilter() {

		// Replaces any category filter from the response with a new list. The list holds only the
		// children whose type is CHAPTER or CATEGORY SYSTEM CHAPTER, matched case-insensitively.
		if (mAvailablefilters == null) {
			mAvailablefilters = new AvailableFilters();
		}
		CategoryFilterList catFilterList = new CategoryFilterList();

		mAvailablefilters.setCategoryFilter(catFilterList);

		if (mAvailablefilters.getCategoryFilter().getCategoryFiltersList() == null) {
			List<CategoryFilter> categorylist = new ArrayList<CategoryFilter>();
			mAvailablefilters.getCategoryFilter().setCategoryFiltersList(categorylist);
		}

		if (mCatalogElement != null && mCatalogElement.getmCatalogElementSubTree() != null
				&& mCatalogElement.getmCatalogElementSubTree().getCatalogElementList() != null
				&& mCatalogElement.getmCatalogElementSubTree().getCatalogElementList().size() > 0) {

			for (CatalogElement catalogelement : mCatalogElement.getmCatalogElementSubTree().getCatalogElementList()) {

				if (catalogelement.getType().equalsIgnoreCase("CHAPTER")
						|| catalogelement.getType().equalsIgnoreCase("CATEGORY SYSTEM CHAPTER")) {
					CategoryFilter categoryfilter = new CategoryFilter(catalogelement.getName(),
							catalogelement.getID());
					mAvailablefilters.getCategoryFilter().getCategoryFiltersList().add(categoryfilter);
				}
			}

		}
	}

	/**
	 * Shows the close icon while the search field has text
	 * */

	private final TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void afterTextChanged(Editable search) {

			if (mClose != null) {
				mClose.setVisibility(search.toString().length() > 0 ? View.VISIBLE : View.GONE);
			}
			if (mFromSearch) {
				mTmpSearchText = search.toString();
			}
		}
	};

	/**
	 * While the panel is open, search mode hides the field and close icon and shows the text as
	 * the title. Phones also hide the SL and back controls; showTitleIcons undoes each step.
	 */
	private void hideTitleIcons() {
		if (mFromSearch) {
			mSearch.setVisibility(View.INVISIBLE);
			mClose.setVisibility(View.INVISIBLE);
			mParent.setTitle(mSearch.getText().toString());
		}
		if (!isTablet) {
			mParent.hideSL();
			mParent.hideBackButton();
		}
	}

	private void showTitleIcons() {
		if (mFromSearch) {
			mSearch.setVisibility(View.VISIBLE);
			mClose.setVisibility(View.VISIBLE);
			mParent.setTitle("");
		}
		if (!isTablet) {
			mParent.showSL();
			mParent.showBackButton();
		}
	}
}
