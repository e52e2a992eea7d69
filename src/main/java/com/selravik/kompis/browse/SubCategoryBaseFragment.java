/*
 * Shows a category's sub-elements together with a product listing and manages a slide-in filter
 * panel for that listing, leaving the drawing to subclasses through the two abstract refreshUI
 * methods. newInstance writes the arguments, onAttach reads them, and onCreate records the screen
 * size and the shared TempFilterCache. onResume takes one of three paths: it redraws from data it
 * already holds, redraws from the filter cache after a filter round-trip, or requests the listing
 * through CatalogService, whose callback fills the cache and redraws. showFilter opens and closes
 * the panel, and an event handler registered only between onResume and onPause receives filter
 * results and cancellations.
 */
package com.selravik.kompis.browse;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.baseNetwork.AppError;
import com.selravik.baseNetwork.util.L;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.R;
import com.selravik.kompis.browse.event.CategorySelectedEvent;
import com.selravik.kompis.browse.event.SubCategorySelectedEvent;
import com.selravik.kompis.fragments.SecondLevelContentFragment;
import com.selravik.kompis.products.FilterFragment;
import com.selravik.kompis.products.event.CancelFilterFragmentEvent;
import com.selravik.kompis.products.event.FilterAppliedEvent;
import com.selravik.kompis.util.TempFilterCache;
import com.selravik.kompis.util.TempObjectCache;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.browse.model.CatalogElement;
import com.selravik.shared.browse.model.CatalogElementTree;
import com.selravik.shared.browse.model.ProductListing;
import com.selravik.shared.browse.service.CatalogService;
import com.selravik.kompis.base.filter.model.AppliedFilters;
import com.selravik.shared.filter.model.AvailableFilters;
import com.selravik.shared.filter.model.CategoryFilter;
import com.selravik.shared.filter.model.CategoryFilterList;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.sort.model.SortList;
import com.selravik.shared.util.Util;
import com.squareup.otto.Subscribe;

import static com.selravik.kompis.products.ModelBridge.toBase;
import static com.selravik.kompis.products.ModelBridge.toShared;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment would display all the List of the products based on
 * the selected List pane item of the Catergory Item
 */

public abstract class SubCategoryBaseFragment extends SecondLevelContentFragment {
    /**
     * Argument keys that newInstance writes and onAttach reads back.
     */
    protected static final String SUB_CATAGORY = "SUB_CATAGORY";
    protected static final String CATEGORY_NAME = "CATEGORY_NAME";
    protected static final String CATEGORY_ID = "CATEGORY_ID";
    protected static final String CATEGORY_TYPE = "CATEGORY_TYPE";
    /**
     * Saved-state keys. PRODUCT_ITEM only marks that the listing was put in TempObjectCache; its
     * stored value is never read.
     */
    private static final String PRODUCT_ITEM = "PRODUCT_ITEM";
    protected static final String IS_SEASONAL = "IS_SEASONAL";
    private static final String FILTER_FRAGMENT_EMPTY = "FILTER_FRAGMENT_EMPTY";
    private static final String OPEN_FILTER_FRAGMENT = "OPEN_FILTER_FRAGMENT";
    private static final String IS_FROM_FILTER = "FROM_FILTER";

    /**
     * Alpha that the dimming overlay animates to when the tablet filter panel opens.
     */
    private static final float VIEW_FADED = 0.7f;
    /**
     * Tree whose element list is passed to every refreshUI call; it comes from the SUB_CATAGORY
     * argument, so those calls depend on that argument being supplied.
     */
    protected CatalogElementTree mCatalogElementTree = null;
    /**
     * Element last forwarded by moveToNext as a CategorySelectedEvent;
     * addChapterFilterInCategoryFilter builds chapter filters from its sub tree.
     */
    private CatalogElement mCatalogElement;
    private String mCategoryName;
    private String mCategoryId;

    /**
     * Function name sent with the catalog request and to FilterFragment. onAttach switches it to
     * "products" and then to "seasonal", so a seasonal category wins when both apply.
     */
    private String mFunctionName = "functional";
    private String mCategoryType;

    /**
     * Screen size captured once in onCreate; it sets the panel width and the off-screen
     * translation the panel is parked at.
     */
    private float mDeviceWidth;
    private float mDeviceHeight;

    private boolean isTablet;
    private boolean isLandscape;
    protected boolean isSeasonal;

    protected FrameLayout mFilterHolder;
    /**
     * True while the panel is shown. showFilter flips it, and goBack and onSaveInstanceState read
     * it.
     */
    private boolean isFilterListOpen;
    protected LinearLayout mFilterHeader;
    private List<RetailItemCommunication> mRetailItemComm;

    private AvailableFilters mAvailablefilters;
    private SortList mSortList;
    private EventHandler mEventHandler;
    /**
     * isFilterFragmentEmpty stays true until showFilter creates the FilterFragment; moveToNext
     * sets it back so the next open builds a fresh one.
     */
    protected boolean isFragmentEmpty = false;
    protected boolean isFilterFragmentEmpty = true;
    /**
     * Set after a filter round-trip so that onResume redraws from the cache instead of fetching
     * again.
     */
    protected boolean mFromFilter = false;
    /**
     * Set from saved state and consumed once in onResume to reopen the panel without animation.
     */
    private boolean needToOpenFilterFragment;
    private AppliedFilters appliedFilters;

    protected static final String KEY_LIST_STATE = "KEY_LIST_STATE";
    protected static final String KEY_GRID_STATE = "KEY_GRID_STATE";

    protected static final String FILTER_FRAGMENT = "FILTER_FRAGMENT";
    /**
     * UI CONTROL
     */
    protected View mFilterFadeView;
    protected TextView mFilterText;
    private TempFilterCache tempFilterCache;

    /**
     * The filter link and the dim overlay both call showFilter, so tapping the dimmed area closes
     * an open panel.
     */
    protected final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.filter_link:
                    L.D("clickeddddd");
                    showFilter(true);
                    break;
                case R.id.filter_fade:
                    showFilter(true);
                    break;
                default:
                    break;
            }

        }
    };

    public FilterFragment mFilterFragment;

    /**
     * Handles the listing request; onResume marks it valid before each request and onPause marks
     * it invalid.
     */
    private final ServiceCallback<ProductListing> mServiceCallback = new ServiceCallback<ProductListing>() {

        @Override
        public void done(final ProductListing result, final AppError errors, final Exception exception) {
            L.I("SubCategoryBaseFragment mServiceCallbackNew done " + result);

            // Results that arrive after the fragment has detached are dropped.
            if (getActivity() != null) {
                if (result != null) {
                    if (result.isSuccessful()) {

                        // A listing is stored only when it is non-empty; an empty, failed or
                        // missing result redraws just the catalog elements without products.
                        if ((result.getRetailItemComm() != null) && (!result.getRetailItemComm().isEmpty())) {
                            mRetailItemComm = result.getRetailItemComm();
                            mAvailablefilters = result.getmAvailablefilters();

                            // The category filter is rebuilt from chapter elements before the
                            // filters are cached, so the cached copies include those chapters.
                            addChapterFilterInCategoryFilter();
                            mSortList = result.getSortList();

                            // The "available" and "available current" slots both start from the
                            // same fresh filters, and the sort list is cached as well, so the
                            // FilterFragment reads complete data.
                            tempFilterCache.setAvailableCachedFilter(toBase(mAvailablefilters));
                            tempFilterCache.setAvailableCurrentCachedFilter(toBase(mAvailablefilters));
                            tempFilterCache.setCachedSortList(toBase(mSortList));

                            // addChapterFilterInCategoryFilter has already replaced a null filter
                            // set with a new one, so on this path only the first branch's test
                            // decides nothing and the header ends up visible.
                            if ((mAvailablefilters == null) && (mSortList == null)) {
                                setFilterVisibilty(false);

                            } else {
                                setFilterVisibilty(true);
                            }

                            // The original and the current product caches both start as the
                            // unfiltered listing; moveToNext and a filter reset restore from the
                            // original.
                            tempFilterCache.cacheOrignalRetailItemComm(toBase(mRetailItemComm));
                            tempFilterCache.cacheCurrentRetailItemComm(toBase(mRetailItemComm));
                            L.I("SubCategoryBaseFragment mServiceCallbackNew size " + mRetailItemComm.size());
                            refreshUI(mCatalogElementTree.getCatalogElementList(), mRetailItemComm, null, null);
                        } else {
                            refreshUI(mCatalogElementTree.getCatalogElementList(), null, null);
                        }
                    } else {
                        refreshUI(mCatalogElementTree.getCatalogElementList(), null, null);
                    }
                } else {
                    refreshUI(mCatalogElementTree.getCatalogElementList(), null, null);
                }

            }

        }

    };

    /**
     * Sizes the panel and parks it off-screen. On tablets it sits past the right edge at one third
     * (landscape) or half (portrait) of the width: a 1200px landscape screen gives 400px width at
     * translationX 1200. On phones it is full width and sits below the bottom edge.
     */
    public void setFilterWidth() {
        final ViewGroup.LayoutParams lprm = mFilterHolder.getLayoutParams();

        if (isTablet == true) {
            mFilterHolder.setTranslationX(mDeviceWidth);
            if (isLandscape == true) {
                lprm.width = (int) ((mDeviceWidth / 3));
            } else {
                lprm.width = (int) ((mDeviceWidth / 2));
            }

        } else {
            lprm.width = (int) mDeviceWidth;
            mFilterHolder.setTranslationY(mDeviceHeight);
            // ViewPropertyAnimator keeps this listener for later animations on the holder, so
            // phone close animations in showFilter also end by making the holder invisible while
            // the panel is closed.
            mFilterHolder.animate().translationY(mDeviceHeight).setListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(final Animator animation) {
                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    if (!isFilterListOpen) {
                        mFilterHolder.setVisibility(View.INVISIBLE);
                    }

                }

                @Override
                public void onAnimationCancel(final Animator animation) {
                }

                @Override
                public void onAnimationRepeat(final Animator animation) {
                }
            });
        }
        mFilterHolder.setLayoutParams(lprm);
    }

    /**
     * Toggles the panel. On the first open it fills any still-empty cache slots from the fields,
     * then attaches a new FilterFragment. On later calls it looks the existing fragment up by tag.
     */
    public void showFilter(final boolean needAnimation) {
        if (isFilterFragmentEmpty) {

            if (tempFilterCache.getAvailableCachedFilter() == null) {
                tempFilterCache.setAvailableCachedFilter(toBase(mAvailablefilters));
            }

            if (tempFilterCache.getAppliedCurrentCachedFilters() == null) {
                tempFilterCache.setAvailableCurrentCachedFilter(toBase(mAvailablefilters));
            }

            if (tempFilterCache.getCachedSortList() == null) {
                tempFilterCache.setCachedSortList(toBase(mSortList));
            }

            // Replacing inside the child fragment manager under FILTER_FRAGMENT lets later calls,
            // and a recreated fragment, find the same instance.
            final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            mFilterFragment = FilterFragment.newInstance(mFunctionName, "", mCategoryId);
            ft.replace(mFilterHolder.getId(), mFilterFragment, FILTER_FRAGMENT);
            ft.commit();
            isFilterFragmentEmpty = false;
        } else {
            mFilterFragment = (FilterFragment) getChildFragmentManager().findFragmentByTag(FILTER_FRAGMENT);
        }
        // Clears cancelRequest, which goBack sets to true when it closes the panel.
        mFilterFragment.cancelRequest = false;

        if (isFilterListOpen == false) {

            if (mFilterHolder != null) {
                isFilterListOpen = true;

                hideTitleIcons();

                // On tablets the panel slides left by exactly its own width. With a 1200px
                // landscape screen the translationX is 800, so the right 400px show. The content
                // behind is then dimmed. needAnimation is false when reopening after recreation,
                // so the panel jumps straight into place.
                if (isTablet == true) {
                    if (needAnimation) {
                        if (isLandscape == true) {
                            mFilterHolder.animate().translationX((mDeviceWidth - (mDeviceWidth / 3)));
                        } else {
                            mFilterHolder.animate().translationX((mDeviceWidth - (mDeviceWidth / 2)));
                        }

                    } else {
                        if (isLandscape == true) {
                            mFilterHolder.setTranslationX((mDeviceWidth - (mDeviceWidth / 3)));
                        } else {
                            mFilterHolder.setTranslationX((mDeviceWidth - (mDeviceWidth / 2)));
                        }

                    }
                    mFilterFadeView.setVisibility(View.VISIBLE);
                    mFilterFadeView.animate().alpha(VIEW_FADED);

                } else {
                    // On phones the panel is made visible first and then slides up from
                    // mDeviceHeight to 0.
                    mFilterHolder.setVisibility(View.VISIBLE);
                    mFilterHolder.animate().translationY(0);
                }
            }
        } else { // FILTER IS OPEN LET US CLOSE AND HIDE FILTER FRAMENT
            // Closing path; it mirrors the opening translations back to off-screen.
            isFilterListOpen = false;

            showTitleIcons();

            if (isTablet == true) {
                if (needAnimation) {
                    mFilterHolder.animate().translationX(mDeviceWidth);

                } else {
                    mFilterHolder.setTranslationX(mDeviceWidth);

                }

                // The overlay is hidden at once, and its alpha is returned to 0 so the next open
                // fades in from transparent.
                mFilterFadeView.setVisibility(View.GONE);
                mFilterFadeView.animate().alpha(0.0f);

            } else {
                // On phones the panel slides down, and the listener set in setFilterWidth hides it
                // when the slide ends.
                mFilterHolder.animate().translationY(mDeviceHeight);
            }

        }
    }

    /**
     * show back button and SL button based on the event
     */
    private void showTitleIcons() {
        // showing Title after pushing the Back button
        if (!UiUtil.isTablet(mParent)) {
            // Only phones toggle these title icons; tablets leave them as they are.
            mParent.showShoppingList(true);
            mParent.showBackButton();
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        // Reads the arguments written by newInstance; the function-name overrides depend on
        // mParent already being set by the base class.
        super.onAttach(activity);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(SUB_CATAGORY)) {
                mCatalogElementTree = (CatalogElementTree) bundle.getSerializable(SUB_CATAGORY);
            }
            if (bundle.containsKey(CATEGORY_NAME)) {
                mCategoryName = bundle.getString(CATEGORY_NAME);
            }
            if (bundle.containsKey(CATEGORY_ID)) {
                mCategoryId = bundle.getString(CATEGORY_ID);
            }

            if (bundle.containsKey(CATEGORY_TYPE)) {
                mCategoryType = bundle.getString(CATEGORY_TYPE);
                L.I("mCategoryType : " + mCategoryType);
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
     * unregister Bus
     */

    @Override
    public void onPause() {
        // The catch keeps a pause without a prior registration from crashing, since Otto throws
        // when asked to unregister an unknown handler.
        super.onPause();
        try {
            mBus.unregister(mEventHandler);
        } catch (final Exception e) {
            L.W("No event handler to unregister");
        }

        mServiceCallback.markInvalid();
    }

    /**
     * register Bus
     */
    @Override
    public void onResume() {
        // Registers the handler, then picks one of three paths: data already held, a return from
        // the filter panel, or a fresh fetch.
        super.onResume();
        mBus.register(mEventHandler);

        // A listing is already held from an earlier load or a restore, so it is redrawn, the
        // original cache is filled if it was cleared, and the header is shown.
        if ((mRetailItemComm != null) && (!mFromFilter)) {

            refreshUI(mCatalogElementTree.getCatalogElementList(), mRetailItemComm, null, null);
            if (tempFilterCache.getOrignalCachedProductListData() == null) {
                tempFilterCache.cacheOrignalRetailItemComm(toBase(mRetailItemComm));

            }

            setFilterVisibilty(true);
        } else if (mFromFilter) {
            // After a filter round-trip the filters and sort list are re-read from the cache,
            // because the FilterFragment may have changed them there.
            mAvailablefilters = toShared(tempFilterCache.getAvailableCurrentCachedFilter());
            mSortList = toShared(tempFilterCache.getCachedSortList());
            refreshUI(mCatalogElementTree.getCatalogElementList(), mRetailItemComm, null, null);

            if ((mAvailablefilters == null) && (mSortList == null)) {
                setFilterVisibilty(false);
            } else {
                setFilterVisibilty(true);
            }
        } else {
            // Only the types "SUB CATEGORY" and "SUBCATEGORY CONTAINER" (any case) fetch products;
            // every other type shows catalog elements only.
            if (("SUB CATEGORY".equalsIgnoreCase(mCategoryType))
                    || ("SUBCATEGORY CONTAINER".equalsIgnoreCase(mCategoryType))) { // SUB  CATEGORY OR SUBCATEGORY CONTAINER
                mServiceCallback.markValid();
                CatalogService.i(getActivity()).getCatalogElementsNewAsync(mFunctionName, "", mCategoryId, null,
                        mServiceCallback);
            } else {
                refreshUI(mCatalogElementTree.getCatalogElementList(), null, null);
            }

        }
        // When the fragment returns through back navigation, it pops this category's navigation
        // entry and logs the category view again.
        if (UsageTracker.i().isBackPressed()) {
            UsageTracker.i().popCategoryNavigationInfo(mCategoryId);
            UsageTracker.i().viewCategory(getActivity(), false);
        }

        // A panel that was open before recreation is reopened once without animation; a panel that
        // stayed open keeps the title icons hidden.
        if (needToOpenFilterFragment) {
            needToOpenFilterFragment = false;
            showFilter(false);
        } else if (isFilterListOpen) {
            hideTitleIcons();
        }

    }

    @Override
    protected void slEvent(final boolean open) {
        // Logs the category view again only when the SL panel closes during back navigation.
        if (!open && UsageTracker.i().isBackPressed()) {
            UsageTracker.i().viewCategory(getActivity(), false);
        }
    }

    @Override
    protected CharSequence getTitle(final Context context) {
        return mCategoryName;
    }

    /**
     * Instantiates new instance of Subcategory fragment.
     *
     * @param ctx               Context
     * @param categoryName      Name of the selected item in left list menu
     * @param categoryID        ID of the selected item in left list menu
     * @param categoryType      Type of the selected item in left list menu
     * @param catalogElementTree List of Items
     * @return fragment of Subcategory Fragment
     */

    public static SubCategoryBaseFragment newInstance(final Context ctx, final String categoryName,
                                                      final String categoryID, final String categoryType, final CatalogElementTree catalogElementTree,
                                                      final boolean isSeasonal) {
        final Bundle paremeter = new Bundle();

        // categoryID is trimmed here, so it must not be null.
        paremeter.putString(CATEGORY_ID, categoryID.trim());
        paremeter.putString(CATEGORY_NAME, categoryName);
        paremeter.putString(CATEGORY_TYPE, categoryType);

        paremeter.putSerializable(SUB_CATAGORY, catalogElementTree);
        paremeter.putBoolean(IS_SEASONAL, isSeasonal);

        SubCategoryBaseFragment frag;
        // The concrete fragment is always a SubCategoryPhoneFragment.
        frag = new SubCategoryPhoneFragment();

        frag.setArguments(paremeter);
        return frag;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created here, so it exists before onResume registers it.
        mEventHandler = new EventHandler();

        isTablet = UiUtil.isTablet(getActivity());
        isLandscape = UiUtil.isLandscape(getActivity());
        mDeviceWidth = UiUtil.screenWidth(getActivity());
        mDeviceHeight = UiUtil.screenHeight(getActivity());

        // The cache instance shared with FilterFragment; the filter data moves between the two
        // through it.
        tempFilterCache = TempFilterCache.i(getActivity());
    }

    /**
     * This function is used to move to next level
     */
    protected void moveToNext(final CatalogElement catalogElement, final boolean isSeasonal) {

        // Elements with a non-empty subcategory tree go one level deeper through
        // CategorySelectedEvent; all other elements open a product list through
        // SubCategorySelectedEvent after the filter state is reset.
        if (hasCatagorySystemItems(catalogElement)) {
            mCatalogElement = catalogElement;
            // Posting through mHandler sends the event after the current call has returned.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mBus.post(new CategorySelectedEvent(catalogElement.getName(), catalogElement.getID(), catalogElement
                            .getType(), catalogElement.getCatalogElementSubCatagoryTree().getmCatalogElementree(),
                            isSeasonal));
                }
            });
        } else {
            isFilterFragmentEmpty = true;
            // The original data is read back before resetFilterCache clears the cache; swapping
            // these steps would leave the fields null.
            mRetailItemComm = toShared(tempFilterCache.getOrignalCachedProductListData());
            mAvailablefilters = toShared(tempFilterCache.getAvailableCachedFilter());
            appliedFilters = null;
            mSortList = toShared(tempFilterCache.getCachedSortList());
            TempFilterCache.i(mParent).resetFilterCache();
            mFromFilter = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mBus.post(new SubCategorySelectedEvent(mCategoryId, catalogElement.getID(), catalogElement.getName(),
                            catalogElement, isSeasonal));
                }
            });
        }
    }

    /**
     * This function is used to check for has category system items for current
     * catalog element
     */
    private boolean hasCatagorySystemItems(final CatalogElement catalogElement) {
        // Returns true only when every link down to the element list is non-null and that list has
        // at least one entry.
        boolean hasCatagorySystem = false;
        if ((catalogElement.getCatalogElementSubCatagoryTree() != null)
                && (catalogElement.getCatalogElementSubCatagoryTree().getmCatalogElementree() != null)
                && (catalogElement.getCatalogElementSubCatagoryTree().getmCatalogElementree().getCatalogElementList() != null)
                && (!catalogElement.getCatalogElementSubCatagoryTree().getmCatalogElementree().getCatalogElementList()
                .isEmpty())) {
            hasCatagorySystem = true;
        }

        return hasCatagorySystem;

    }

    /**
     * Otto subscribers; they receive events only while registered, from onResume until onPause.
     */
    private class EventHandler {
        @Subscribe
        public void handleFilterEvent(final FilterAppliedEvent event) {
            // Takes the filtered results from the "current" cache slots and sets mFromFilter so
            // that onResume does not fetch again.
            mRetailItemComm = toShared(tempFilterCache.getCurrentCachedRetailItemComm());
            mAvailablefilters = toShared(tempFilterCache.getAvailableCurrentCachedFilter());
            appliedFilters = tempFilterCache.getAppliedCurrentCachedFilters();
            mSortList = toShared(tempFilterCache.getCachedSortList());
            mFromFilter = true;
            // A reset swaps back to the original listing, clears the applied filters, and then
            // clears the flag so the reset is applied once.
            if (tempFilterCache.isResetFilters() == true) {
                mRetailItemComm = toShared(tempFilterCache.getOrignalCachedProductListData());
                mAvailablefilters = toShared(tempFilterCache.getAvailableCurrentCachedFilter());
                appliedFilters = null;
                mSortList = toShared(tempFilterCache.getCachedSortList());
                tempFilterCache.setResetFilters(false);

            }

            refreshUI(mCatalogElementTree.getCatalogElementList(), mRetailItemComm, null, null);

        }

        @Subscribe
        public void dismissFilterFragment(final CancelFilterFragmentEvent event) {
            // A cancel toggles the panel, which closes it when it is open.
            showFilter(true);
            mFromFilter = true;
        }
    }

    /**
     * hide back button and SL button
     */
    private void hideTitleIcons() {
        // hiding Title before clicking on the product list
        if (!UiUtil.isTablet(mParent)) {
            // Only phones hide these title icons while the panel is open.
            mParent.hideSL();
            mParent.hideBackButton();
        }

    }

    @Override
    public boolean goBack() {
        // Returns true to consume back while the panel is open; otherwise it clears the filter
        // cache and lets the base class decide.
        boolean result = true;

        if (isFilterListOpen) {
            showFilter(true);
            if (mFilterFragment != null) {
                // After closing, any pending filter request is cancelled and its progress
                // indicator is hidden.
                mFilterFragment.cancelRequest = true;
                mFilterFragment.showProgress(false);

            }

        } else {
            TempFilterCache.i(mParent).resetFilterCache();
            result = super.goBack();
        }

        return result;
    }

    /**
     * This is for save the Activity state. When phone orientation will be
     * changed.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The listing goes to TempObjectCache rather than the Bundle; the PRODUCT_ITEM key only
        // marks that it is there.
        super.onSaveInstanceState(outState);
        if (mRetailItemComm != null) {
            outState.putString(PRODUCT_ITEM, PRODUCT_ITEM);
            TempObjectCache.i(mParent).cacheRetailItemComm(mRetailItemComm);
        }
        outState.putBoolean(IS_FROM_FILTER, mFromFilter);

        outState.putBoolean(FILTER_FRAGMENT_EMPTY, isFilterFragmentEmpty);

        if (isFilterListOpen) {
            // This key is written only while the panel is open, so its presence alone signals a
            // reopen.
            outState.putBoolean(OPEN_FILTER_FRAGMENT, isFilterListOpen);
        }

    }


    /**
     * Draws the catalog elements together with the product list; itemComms is null when no
     * products were loaded.
     */
    public abstract void refreshUI(List<CatalogElement> mCatalogElementList,
                                   List<RetailItemCommunication> itemComms, AppError errors, Exception exception);

    /**
     * Draws the catalog elements only, without products.
     */
    public abstract void refreshUI(List<CatalogElement> mCatalogElementList, AppError errors, Exception exception);

    /**
     * This fuction is called when screen is rotating and any data needs to be
     * restored.
     */
    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        // Runs before onResume, so the flags restored here steer onResume's choice of path.
        super.onActivityCreated(savedInstanceState);
        if ((savedInstanceState != null) && (savedInstanceState.containsKey(PRODUCT_ITEM))) {
            mRetailItemComm = TempObjectCache.i(mParent).getCachedProductListData();
        }

        if ((savedInstanceState != null) && (savedInstanceState.containsKey(FILTER_FRAGMENT_EMPTY))) {
            isFilterFragmentEmpty = savedInstanceState.getBoolean(FILTER_FRAGMENT_EMPTY);
        }

        if ((savedInstanceState != null) && (savedInstanceState.containsKey(IS_FROM_FILTER))) {
            mFromFilter = savedInstanceState.getBoolean(IS_FROM_FILTER);
        }

        if ((savedInstanceState != null) && (savedInstanceState.containsKey(OPEN_FILTER_FRAGMENT))) {
            needToOpenFilterFragment = true;
        }

    }

    /**
     * Always installs a new, empty CategoryFilterList, replacing any category filters from the
     * response. It then adds one filter per child of mCatalogElement's sub tree whose type is
     * CHAPTER or CATEGORY SYSTEM CHAPTER, ignoring case. For children of type CHAPTER, PRODUCT and
     * category system chapter, two filters result. With no mCatalogElement the list stays empty.
     */
    private void addChapterFilterInCategoryFilter() {
        if (mAvailablefilters == null) {
            mAvailablefilters = new AvailableFilters();

        }

        final CategoryFilterList catFilterList = new CategoryFilterList();
        mAvailablefilters.setCategoryFilter(catFilterList);

        if (mAvailablefilters.getCategoryFilter().getCategoryFiltersList() == null) {
            final List<CategoryFilter> categorylist = new ArrayList<CategoryFilter>();
            mAvailablefilters.getCategoryFilter().setCategoryFiltersList(categorylist);
        }

        if ((mCatalogElement != null) && (mCatalogElement.getmCatalogElementSubTree() != null)) {
            if ((mCatalogElement.getmCatalogElementSubTree().getCatalogElementList() != null)
                    && (mCatalogElement.getmCatalogElementSubTree().getCatalogElementList().size() > 0)) {
                for (final CatalogElement catalogelement : mCatalogElement.getmCatalogElementSubTree()
                        .getCatalogElementList()) {
                    if ((catalogelement.getType().equalsIgnoreCase("CHAPTER"))
                            || (catalogelement.getType().equalsIgnoreCase("CATEGORY SYSTEM CHAPTER"))) {
                        final CategoryFilter categoryfilter = new CategoryFilter(catalogelement.getName(),
                                catalogelement.getID());
                        mAvailablefilters.getCategoryFilter().getCategoryFiltersList().add(categoryfilter);

                    }

                }
            }

        }

    }

    /**
     * This Function is used to hide and show the filter header view
     */
    private void setFilterVisibilty(final boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden header takes no layout space.
        if (isShow) {
            mFilterHeader.setVisibility(View.VISIBLE);
        } else {
            mFilterHeader.setVisibility(View.GONE);
        }
    }
}
