/*
 * Shows promotion products in a horizontally paged carousel, with the data source, the empty-list
 * text and the see-all action supplied by a subclass. onCreateView gets the manager, registers
 * this fragment as its callback and wires the adapter, pager and tab indicator; onDestroyView
 * unregisters the callback. Product lists arrive through onDataChanged, which fills the adapter,
 * hides the spinner and moves to a remembered page. That page index is captured in onStop and in
 * saved instance state, so the carousel can reopen on the same page once data comes back.
 */
package com.selravik.kompis.promotion;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.selravik.kompis.R;
import com.selravik.kompis.base.activities.WelcomeScreenActions;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.ui.RichProgressAnimation;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.ui.LeaveVerticalScrollForParentViewPager;

import java.util.List;

import timber.log.Timber;

/**
 * Base fragment that shows promotion products in a paged carousel.
 */
abstract class PromotionProductsPagerFragment extends Fragment implements BaseManager.ManagerCallback<RetailItemCommunication> {
    private static final String KEY_CURRENT_ITEM = "current_item";
    protected WelcomeScreenActions mWelcomeScreenActions;
    private ProductPagerAdapter mAdapter;
    private LeaveVerticalScrollForParentViewPager mPager;
    private TabLayout mTabLayout;
    private RichProgressAnimation mContentLoadingProgressBar;
    /**
     * Set to true on every onCreateView and cleared by onDataChanged; onViewCreated reads it to
     * decide whether to show the spinner.
     */
    private boolean mShowLoadingProgress;
    private PromotionProductsManager mPromotionProductsManager;

    // Page to restore once the product data arrives, -1 when there is none.
    private int mPagerCurrentItem = -1;

    /**
     * Opens the product detail through the host and logs the view, tagged NEW when this instance
     * is a NewProductsPagerFragment and POPULAR for every other subclass.
     */
    private final ProductPagerAdapter.ProductClickListener mProductClickListener =
            new ProductPagerAdapter.ProductClickListener() {
                @Override
                public void onClick(RetailItemCommunication item) {
                    mWelcomeScreenActions.showProductDetail(item);

                    UsageTracker.Carousel carousel = (PromotionProductsPagerFragment.this instanceof NewProductsPagerFragment) ?
                            UsageTracker.Carousel.NEW : UsageTracker.Carousel.POPULAR;
                    UsageTracker.i().viewPipFromCarousel(item, carousel);
                }

                @Override
                public void onSeeAllClick() {
                    onSeeAllItemClicked();
                }
            };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement WelcomeScreenActions, or this cast throws
        // ClassCastException at attach time.
        mWelcomeScreenActions = (WelcomeScreenActions) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here is paired with unregisterCallback in onDestroyView, so manager
        // callbacks follow the lifetime of the view.
        mPromotionProductsManager = getPromotionManager();
        mPromotionProductsManager.registerCallback(this);
        mShowLoadingProgress = true;
        mAdapter = new ProductPagerAdapter(getActivity(), mProductClickListener, getEmptyProductsListText());
        View rootView = inflater.inflate(R.layout.products_on_welcome, container, false);

        mContentLoadingProgressBar = rootView.findViewById(R.id.content_loading);
        mPager = rootView.findViewById(R.id.view_pager);
        mPager.setAdapter(mAdapter);
        mTabLayout = rootView.findViewById(R.id.tab_layout_indicator);
        mTabLayout.setupWithViewPager(mPager);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mShowLoadingProgress) {
            mContentLoadingProgressBar.show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Falls back to page 0 when no view was created and mPager is still null.
        outState.putInt(KEY_CURRENT_ITEM, mPager != null ? mPager.getCurrentItem() : 0);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPagerCurrentItem = mPager.getCurrentItem();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key gives -1, so onDataChanged skips the restore.
            mPagerCurrentItem = savedInstanceState.getInt(KEY_CURRENT_ITEM, -1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPromotionProductsManager.unregisterCallback(this);
    }


    @Override
    public void onDataChanged(List<RetailItemCommunication> data) {
        // Expects a non-null list, since size() is called before anything else.
        Timber.d("onPromotionProductsUpdated, size: %d", data.size());
        mShowLoadingProgress = false;
        mAdapter.setProductList(data);

        // The tab indicator is hidden while the adapter is in its empty state.
        mTabLayout.setVisibility(mAdapter.showingEmptyState() ? View.GONE : View.VISIBLE);
        mContentLoadingProgressBar.hide();
        // A remembered page is used only while it is still in range: remembered page 4 with a new
        // count of 3 falls through. In that case, for right-to-left languages, the pager starts on
        // the last page instead, and with 0 items nothing is selected. Passing false moves the
        // pager without a scroll animation.
        if (mPagerCurrentItem >= 0 && mPagerCurrentItem < mAdapter.getCount()) {
            mPager.setCurrentItem(mPagerCurrentItem, false);
        } else if (LocaleUtil.isLanguageRTLSupported()) {
            if (mAdapter.getCount() > 0) {
                mPager.setCurrentItem(mAdapter.getCount() - 1, false);
            }
        }
    }

    abstract PromotionProductsManager getPromotionManager();

    abstract void onSeeAllItemClicked();

    /**
     * Passed to the adapter as the text it shows when the product list is empty.
     */
    abstract int getEmptyProductsListText();
}
