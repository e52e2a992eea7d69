/*
 * Phone layout for product details. onCreateView inflates the layout, wires the toolbar to the
 * activity's back press and hands the shared views to the base fragment, while the content stays
 * behind a progress bar. When a product response arrives, refreshUI reveals the layout, builds or
 * reuses the image pager adapter, and shows the page indicator only when there is more than one
 * image. It also restores the remembered page, with mCurrentPage carried across pauses and option
 * changes.
 */
package com.selravik.kompis.products;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailItemImageList;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.viewpagerindicator.CirclePageIndicator;

public class ProductDetailsPhoneFragment extends ProductDetailsBaseFragment {

  private CirclePageIndicator mIndicator;
  private int mCurrentPage;
  private View mRootView = null;

  /**
   * This boolean checks whether the indexing has already happened and prevents multiple indexing scenario
   */
  private boolean mIsAlreadyIndexed = true;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Stored as an int in the base field, which truncates the screen width.
    mScreenWidth = (int) UiUtil2.getScreenWidth(getActivity());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    mRootView = inflater.inflate(R.layout.products_detail_layout, container, false);
    final Toolbar toolbar = mRootView.findViewById(R.id.toolbar);
    final AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
    appCompatActivity.setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_back);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Toolbar navigation calls the activity's onBackPressed.
        appCompatActivity.onBackPressed();
      }
    });
    mContentLayout = mRootView.findViewById(R.id.contentlayout);
    mProgressBar = mRootView.findViewById(R.id.content_loading);
    mChangeStateProgressBar = mRootView.findViewById(R.id.change_state_progressBar);
    mChangeStateProgressBarLayout = mRootView.findViewById(R.id.change_state_progressBar_layout);

    ViewGroup productDetailItemList = mRootView.findViewById(R.id.product_detail_item_layout);
    // An alpha animation from 1.0 to 1.0 keeps the children fully visible while still giving the
    // item list a layout animation controller.
    AlphaAnimation animation1 = new AlphaAnimation((float) 1.0, (float) 1.0);
    LayoutAnimationController controller = new LayoutAnimationController(animation1);
    productDetailItemList.setLayoutAnimation(controller);

    mPager = mRootView.findViewById(R.id.view_pager);
    mIndicator = mRootView.findViewById(R.id.circle_page_indicator);
    // Clears any click listener on the indicator.
    mIndicator.setOnClickListener(null);

    setupView(mRootView);
    addShareView(mRootView, inflater, container);

    return mRootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The content stays hidden behind the progress bar until refreshUI calls hideProgressBar.
    showProgressBar(mContentLayout);

  }

  @Override
  public void onPause () {
    super.onPause();
    // Remembers the indicator's page so that refreshUI can restore it once the pager is set up
    // again.
    mCurrentPage = mIndicator.getCurrentPage();
  }

  @Override
  public void refreshUI(final RetailItemCommunication result, Exception exception) {

    // After the response is received, show up all UI components
    View mPipMainLayout = mRootView.findViewById(R.id.pip_main_layout);
    mPipMainLayout.setVisibility(View.VISIBLE);
    mProgressBar.hide();

    showLocation();

    // When the option has changed, recreate the pager adapter and reset the scroll position and page
    if (mIsOptionChanged) {
      // Dropping the adapter forces a new one to be built below from the new result's images.
      mViewPagerAdapter = null;
      // scroll to top
      final NestedScrollView view = mRootView.findViewById(R.id.contentlayout);
      // The scroll and both resets run after OPTION_CHANGED_DELAY. The code below still sees the
      // old mCurrentPage, and mIsOptionChanged stays true until the runnable runs.
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          view.smoothScrollTo(0, 0);
          mIsOptionChanged = false;
          mCurrentPage = 0;
        }
      }, OPTION_CHANGED_DELAY);
    }

    setRetailItemCommunication(result);
    // A null result or a detached fragment returns after the layout is shown and the result is
    // stored, leaving the pager untouched.
    if (result == null || getActivity() == null) {
      return;
    }

    RetailItemImageList retailItemImageList = result.getRetailItemImageList();
    if (mViewPagerAdapter == null) {
      // Built with mParent as the context and with mFromSL, which the adapter puts into its image
      // click events.
      mViewPagerAdapter = new ProductDetailImagePagerAdapter(mParent, retailItemImageList, mFromSL);
    }

    mPager.setAdapter(mViewPagerAdapter);

    // Example: with one image the indicator is hidden; with three it is shown and bound to the
    // pager.
    if (mPager.getAdapter().getCount() > 1) {
      mIndicator.setVisibility(View.VISIBLE);
      mIndicator.setViewPager(mPager);
    } else {
      mIndicator.setVisibility(View.GONE);
    }

    // For RTL languages, point the pager to the last page the first time
    if (LocaleUtil.isLanguageRTLSupported() && mIsAlreadyIndexed) {
      // The index comes from the response's list size; for example, 4 images select page 3.
      mPager.setCurrentItem(retailItemImageList.getRetailItemImage().size() - 1);
      mCurrentPage = retailItemImageList.getRetailItemImage().size() - 1;
      //Once indexing is done, set this to false
      mIsAlreadyIndexed = false;
    } else {
      mPager.setCurrentItem(mCurrentPage);
    }

    refreshValues (result);
    hideProgressBar(mContentLayout);
    // load Rating View when rating & reviews enabled
    if (AppConfigManager.getInstance().isRatingAndReviewsEnabled()) {
      mRatingComponent.loadRating(mRetailItemCommunication);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cleared after the base onDestroy; updateViewPager checks mPager for null, which covers calls
    // made after this.
    this.mIndicator = null;
    this.mPager = null;
    this.mViewPagerAdapter = null;
  }

  @Override
  protected void updateViewPager(int pageNum) {
    // The page is stored even when the pager is gone, so the next refreshUI uses it.
    mCurrentPage = pageNum;
    // Passing false turns off the smooth-scroll animation.
    if (mPager != null)
      mPager.setCurrentItem(pageNum, false);
  }

  /**
   * Adds the share view next to the product name when sharing is supported
   */
  private void addShareView (View rootView, LayoutInflater inflater, ViewGroup container) {
    if (isShareSupported()) {
      RelativeLayout productNameLayout = rootView.findViewById(R.id.product_name_lay);
      View shareView = inflater.inflate(R.layout.share_view, container, false);
      ImageView shareIcon = shareView.findViewById(R.id.shareicon);
      // Tapping the share icon calls shareImage.
      shareIcon.setOnClickListener(view -> shareImage());
      productNameLayout.addView(shareView);
    }
  }
}
