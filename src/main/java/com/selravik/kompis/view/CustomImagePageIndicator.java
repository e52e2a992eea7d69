/*
 * Rebuilds the thumbnail strip of an image page indicator whenever the pager's data changes,
 * creating one bordered, clickable image per page and loading each image asynchronously from the
 * URI its adapter supplies. The pager's adapter must be a BasePagerAdapter, and after the rebuild
 * the current page is selected again and a layout pass is requested.
 */
package com.selravik.kompis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selravik.kompis.R;
import com.selravik.kompis.base.util.ImageLoader;
import com.viewpagerindicator.ImagePageIndicator;

/**
 * Custom image page indicator.
 * <p>
 * Shows a clickable thumbnail for each page of a {@link BasePagerAdapter}.
 */
public class CustomImagePageIndicator extends ImagePageIndicator {

    public CustomImagePageIndicator(Context context) {
        this(context, null);
    }

    public CustomImagePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void notifyDataSetChanged() {
        mIconsLayout.removeAllViews();
        // The cast throws ClassCastException if the pager's adapter is not a BasePagerAdapter.
        BasePagerAdapter iconAdapter = (BasePagerAdapter) mViewPager.getAdapter();
        int count = iconAdapter.getCount();
        int border = (int)mContext.getResources().getDimension(R.dimen.image_page_indicator_border_width);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.image_page_indicator_icon_width),
                (int) getResources().getDimension(R.dimen.image_page_indicator_icon_height), Gravity.CENTER);
        params.setMargins(0, 0, (int) getResources().getDimension(R.dimen.image_page_indicator_icon_margin), 0);
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(getContext());
            view.setPadding(border, border, border, border);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setBackgroundResource(R.drawable.image_indicator_border_selector);
            ImageLoader.loadImageAsync(mContext, view, iconAdapter.getImageURI(i));
            view.setOnClickListener(this);
            // Each thumbnail's view id is its page index, and the indicator itself receives its
            // clicks.
            view.setId(i);
            view.setLayoutParams(params);
            mIconsLayout.addView(view);
        }

        // A stored page greater than count is moved to count - 1 before it is selected again.
        if (mCurrentPage > count) {
            mCurrentPage = count - 1;
        }
        setCurrentItem(mCurrentPage);
        requestLayout();
    }
}
