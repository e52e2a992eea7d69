/*
 * Stand-in for the image page indicator of ViewPagerIndicator (not served): a horizontal strip of
 * icons that subclasses fill in notifyDataSetChanged; the icon of the current page is selected and
 * a click on an icon (its id is the page index) opens that page.
 */
package com.viewpagerindicator;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Marks as selected, and scrolls to, the icon whose child index equals the page, and moves the
 * pager to that page too. A click treats the icon's view id as the page, so the icons have to be
 * added in page order with ids equal to their index.
 */
public class ImagePageIndicator extends HorizontalScrollView implements PageIndicator, View.OnClickListener {

    protected final LinearLayout mIconsLayout;
    protected final Context mContext;
    protected ViewPager mViewPager;
    protected int mCurrentPage;
    private ViewPager.OnPageChangeListener mListener;

    public ImagePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mIconsLayout = new LinearLayout(context);
        addView(mIconsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        setCurrentItem(mCurrentPage);
    }

    @Override
    public void setCurrentItem(int item) {
        mCurrentPage = item;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(item);
        }
        for (int i = 0; i < mIconsLayout.getChildCount(); i++) {
            View child = mIconsLayout.getChildAt(i);
            child.setSelected(i == item);
            if (i == item) {
                smoothScrollTo(child.getLeft(), 0);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public int getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    public void onClick(View v) {
        setCurrentItem(v.getId());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
