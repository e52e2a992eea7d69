/*
 * Builds a strip of thumbnail indicators for a product image pager, with one square image view per
 * adapter item, sized so that a number of thumbnails set in resources spans the screen width. The
 * size is computed once in the constructor. notifyDataSetChanged rebuilds the strip from the
 * adapter: it loads each image, marks video items with a play overlay and registers the indicator
 * as the click handler, then restores the selected page. In right-to-left languages the starting
 * page is set past the end and is clamped to the last item on rebuild.
 */
package com.selravik.product.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selravik.kompis.base.ui.DispatchDrawImageView;
import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.product.ProductDetailImagePagerAdapter;
import com.selravik.product.R;
import com.viewpagerindicator.ImagePageIndicator;

import timber.log.Timber;

public class CustomImagePageIndicator extends ImagePageIndicator {

    private final int mItemSize;

    public CustomImagePageIndicator(@NonNull Context context) {
        this(context, null);
    }

    public CustomImagePageIndicator(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        TypedValue tv = new TypedValue();
        // The dimension is read as a raw float. For example, a value of 4.5 on a 1080 px wide
        // screen gives 240 px per thumbnail after truncation to int.
        mContext.getResources().getValue(R.dimen.pager_items_per_width, tv, true);
        final float displayItems = tv.getFloat();
        mItemSize = (int) (UiUtil2.getScreenWidth(mContext) / displayItems);

        mCurrentPage = LocaleUtil.isLanguageRTLSupported() ? Integer.MAX_VALUE : 0;
    }


    @Override
    public void notifyDataSetChanged() {
        mIconsLayout.removeAllViews();
        // The cast requires the pager's adapter to be a ProductDetailImagePagerAdapter. A missing
        // adapter is logged and leaves the strip empty, because the old views were already removed
        // above.
        ProductDetailImagePagerAdapter pagerAdapter = (ProductDetailImagePagerAdapter) mViewPager.getAdapter();
        if (pagerAdapter == null) {
            Timber.e(new IllegalStateException("No pagerAdapter"));
            return;
        }
        int count = pagerAdapter.getCount();
        int productDetailImageBorderWidth = (int) getResources().getDimension(R.dimen.image_page_indicator_border_width);

        // One LayoutParams instance, square at mItemSize with a right margin, is shared by every
        // thumbnail in the loop.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mItemSize, mItemSize, 17f);
        int productDetailImageMargin = (int) getResources().getDimension(R.dimen.image_page_indicator_icon_margin);
        lp.setMargins(0, 0, productDetailImageMargin, 0);
        // The sides get the full border width but top and bottom get half each. A border of 5
        // gives padding 5, 2, 5, 2 after integer division.
        final int top = productDetailImageBorderWidth / 2;
        final int bottom = productDetailImageBorderWidth / 2;

        for (int i = 0; i < count; i++) {
            DispatchDrawImageView productImageHolder = new DispatchDrawImageView(getContext());

            productImageHolder.setPadding(productDetailImageBorderWidth,
                    top,
                    productDetailImageBorderWidth,
                    bottom);

            productImageHolder.setScaleType(ImageView.ScaleType.FIT_CENTER);
            productImageHolder.setBackgroundResource(R.drawable.image_indicator_border_selector);
            ImageLoader.loadImageAsync(mContext, productImageHolder, pagerAdapter.getImageURI(i));
            productImageHolder.setOnClickListener(this);
            productImageHolder.setId(i);
            productImageHolder.setLayoutParams(lp);
            mIconsLayout.addView(productImageHolder);

            if (pagerAdapter.isItemVideo(i)) {
                productImageHolder.setOptionalDrawable(R.drawable.play_button);
            }
        }
        // Integer.MAX_VALUE, set for right-to-left languages, is reduced here to count - 1, for
        // example 3 for four items.
        if (mCurrentPage > count) {
            mCurrentPage = count - 1;
        }
        setCurrentItem(mCurrentPage);
        requestLayout();
    }
}
