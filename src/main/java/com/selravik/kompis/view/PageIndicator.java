/*
 * Declares a page indicator that is itself a ViewPager page-change listener, is bound to a pager,
 * and accepts another page-change listener.
 */
package com.selravik.kompis.view;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setCurrentItem(int item, boolean smoothScroll);

    void notifyDataSetChanged();

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
