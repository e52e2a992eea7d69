/*
 * Builds the product detail screen: an image pager placed beside or above the info section, this
 * layout's own toolbar used as the action bar, and an optional share icon. onCreateView sizes the
 * pager and picks a page indicator for the form factor. refreshUI later fills the pager from the
 * loaded item, restores the remembered page and passes the rest to the inherited refresh logic.
 * The page index is kept in mCurrentPage across pause, state saving and activity recreation; after
 * an option change it is reset after a delay.
 */
package com.selravik.kompis.products;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailItemImageList;
import com.selravik.kompis.base.ui.RichProgressAnimation;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.view.CustomImagePageIndicator;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

public class ProductDetailsTabFragment extends ProductDetailsBaseFragment {

    /**
     * Bundle key written in onSaveInstanceState and read back in onActivityCreated.
     */
    private static final String KEY_VIEW_PAGER_CURRENT_PAGE = "KEY_VIEW_PAGER_CURRENT_PAGE";
    /**
     * Pager page to restore. It is set from the indicator on pause, from saved state and from
     * updateViewPager, and reset to 0 after the delay that follows an option change.
     */
    private int mCurrentPage = 0;
    private PageIndicator mIndicator;
    /**
     * Lets the right-to-left jump to the last image in refreshUI happen once per fragment
     * instance.
     */
    private boolean isNotIndexed = true;
    private View mRootView;

    @Override
    public void onPause() {
        super.onPause();
        // Captures the visible page so onSaveInstanceState and a later refreshUI can restore it.
        mCurrentPage = mIndicator.getCurrentPage();
        mParent.getSupportActionBar().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // refreshUI checks mPager and mIndicator for null, so once these are cleared it skips all
        // pager work.
        mIndicator = null;
        mPager = null;
        mViewPagerAdapter = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the value onPause last captured; the indicator is not read again here.
        outState.putInt(KEY_VIEW_PAGER_CURRENT_PAGE, mCurrentPage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.products_detail_layout, container, false);
        Toolbar toolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        // From here on the activity's support action bar is this toolbar, so onPause's show call
        // acts on it.
        appCompatActivity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appCompatActivity.onBackPressed();
            }
        });
        // The screen width sets the pager size on both layouts below.
        mScreenWidth = (int) UiUtil2.getScreenWidth(getActivity());
        mContentLayout = (NestedScrollView) mRootView.findViewById(R.id.contentlayout);
        mProgressBar = (RichProgressAnimation) mRootView
                .findViewById(R.id.content_loading);
        mChangeStateProgressBar = (ProgressBar) mRootView.findViewById(R.id.change_state_progressBar);
        mChangeStateProgressBarLayout = mRootView.findViewById(R.id.change_state_progressBar_layout);
        mPager = (ViewPager) mRootView.findViewById(R.id.view_pager);
        View pagerContainer = mRootView.findViewById(R.id.pager_container);
        // Tablet layout: the info column gets a fixed width and the pager container becomes a
        // square of the width that is left. For example, a 1280 px screen with a 400 px column
        // gives an 880 × 880 pager.
        if (UiUtil2.isTablet(mParent)) {
            View rightInfoSection = mRootView.findViewById(R.id.info_container);
            int rightInfoWidth = (int) getResources().getDimension(R.dimen.product_detail_info_section_width);
            int pagerSectionWidth = mScreenWidth - rightInfoWidth;
            LinearLayout.LayoutParams infoParam = new LinearLayout.LayoutParams(rightInfoWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightInfoSection.setLayoutParams(infoParam);
            LinearLayout.LayoutParams pagerParam = (LinearLayout.LayoutParams) pagerContainer.getLayoutParams();
            pagerParam.height = pagerSectionWidth;
            pagerParam.width = pagerSectionWidth;
            pagerContainer.setLayoutParams(pagerParam);
            // Tablets use CustomImagePageIndicator and phones use CirclePageIndicator; the code
            // below uses only the PageIndicator interface.
            mIndicator = (CustomImagePageIndicator) mRootView.findViewById(R.id.indicator);
        } else {
            // Phone layout: the pager is full width and as tall as the screen is wide, so a 1080
            // px screen gets a 1080 px tall square.
            LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    mScreenWidth);
            mPager.setLayoutParams(pagerParams);
            mIndicator = (CirclePageIndicator) mRootView.findViewById(R.id.circle_page_indicator);
            ((CirclePageIndicator) mIndicator).setOnClickListener(null);
        }
        setupView(mRootView);
        // The share icon is added only when isShareSupported returns true.
        addShareView(mRootView, inflater, container);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loader covers the content until refreshUI calls hideProgressBar after data arrives.
        showProgressBar(mContentLayout);
    }

    @Override
    protected void refreshValues(RetailItemCommunication result) {
        // A result that arrives after the fragment has left its activity is ignored instead of
        // being applied.
        if (getActivity() != null && isAdded()) {
            super.refreshValues(result);
        }
    }

    @Override
    public void refreshUI(final RetailItemCommunication result, Exception exception) {
        (mRootView.findViewById(R.id.pip_main_layout)).setVisibility(View.VISIBLE);
        // The same scroll view as mContentLayout. It is shown and the loader hidden even when
        // result is null, so a failed load does not leave the spinner running.
        final NestedScrollView scrollView = (NestedScrollView) mRootView.findViewById(R.id.contentlayout);
        scrollView.setVisibility(View.VISIBLE);
        mProgressBar.hide();
        showLocation();
        // Clearing the adapter forces a new one built from the new result's images. The scroll to
        // the top and the reset to page 0 run after OPTION_CHANGED_DELAY, so this call still
        // restores the previous mCurrentPage.
        if (mIsOptionChanged) {
            mViewPagerAdapter = null;
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, 0);
                    mIsOptionChanged = false;
                    mCurrentPage = 0;
                }
            }, OPTION_CHANGED_DELAY);
        }
        setRetailItemCommunication(result);
        // The exception argument is not consulted; only a non-null result with a live pager and
        // indicator reaches the image and rating work.
        if (result != null && mPager != null && mIndicator != null) {
            RetailItemImageList retailItemImageList = result
                    .getRetailItemImageList();

            // An existing adapter is reused, so repeat refreshes keep the first image list unless
            // an option change has cleared it.
            if (mViewPagerAdapter == null) {
                mViewPagerAdapter = new ProductDetailImagePagerAdapter(mRootView.getContext(), retailItemImageList,
                        mFromSL);
            }

            mPager.setAdapter(mViewPagerAdapter);
            // The indicator is bound and the page restored only for two or more images; a single
            // image shows no indicator.
            if (mPager.getAdapter().getCount() > 1) {
                mIndicator.setViewPager(mPager);
                mIndicator.notifyDataSetChanged();
                mIndicator.setCurrentItem(mCurrentPage);
            }

            // On the first refresh in a right-to-left locale the pager jumps to the last image,
            // for example item 4 of 5.
            if (LocaleUtil.isLanguageRTLSupported() && isNotIndexed) {
                mPager.setCurrentItem(retailItemImageList.getRetailItemImage().size() - 1);
                isNotIndexed = false;
            }

            refreshValues(result);
            hideProgressBar(mContentLayout);
            // Ratings load only when the app config enables them.
            if (AppConfigManager.getInstance().isRatingAndReviewsEnabled()) {
                mRatingComponent.loadRating(mRetailItemCommunication);
            }
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The page is restored only when the key is present; otherwise mCurrentPage keeps its
        // current value.
        if (savedInstanceState != null) {
            if (savedInstanceState
                    .containsKey(KEY_VIEW_PAGER_CURRENT_PAGE)) {
                mCurrentPage = savedInstanceState
                        .getInt(KEY_VIEW_PAGER_CURRENT_PAGE);
            }
        }
    }

    @Override
    protected void updateViewPager(int index) {
        // The index is stored even when the pager is gone, so the next refreshUI restores it. The
        // jump is made without animation.
        mCurrentPage = index;
        if (mPager != null) {
            mPager.setCurrentItem(index, false);
        }
    }

    private void addShareView(View rootView, LayoutInflater inflater, ViewGroup container) {
        if (isShareSupported()) {
            RelativeLayout productNameLayout = (RelativeLayout) rootView.findViewById(R.id.product_name_lay);
            TextView productName = (TextView) rootView.findViewById(R.id.product_detail_type);
            View shareView = inflater.inflate(R.layout.share_view, container, false);
            ImageView shareIcon = (ImageView) shareView.findViewById(R.id.shareicon);
            // A tap on the share icon calls the inherited shareImage.
            shareIcon.setOnClickListener(view -> shareImage());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The END rules follow layout direction and the RIGHT rules are absolute; both are set
            // so the icon sits after the name at the trailing edge.
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.addRule(RelativeLayout.END_OF, productName.getId()); // Same row, AlignParent "Right"
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.RIGHT_OF, productName.getId());
            shareView.setLayoutParams(params);
            productNameLayout.addView(shareView);
        }
    }



}
