/*
 * Supplies a two-tab pager of PoiListFragment pages. Page 0 is built with newInstance(false) and
 * page 1 with newInstance(true). Tab titles come from mTabTitles, whose length also sets the page
 * count.
 */
package com.selravik.kompis.lbs.adapter;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selravik.kompis.R;
import com.selravik.kompis.indoor.PoiListFragment;

import timber.log.Timber;

public class POIViewPageAdapter extends FragmentPagerAdapter {

    private Context mContext;

    @StringRes
    private int[] mTabTitles = new int[]{R.string.lbs_landmarks, R.string.lbs_departments};

    public POIViewPageAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {

        // Positions outside 0 and 1 log an error and return null.
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = PoiListFragment.newInstance(false);
                break;

            case 1:
                fragment = PoiListFragment.newInstance(true);
                break;

            default:
                Timber.e("Page does not exist for position %d", position);
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // The count follows the titles array, so adding a tab needs both a new title and a new
        // case in getItem.
        return mTabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the titles array directly, so the position must be below getCount().
        return mContext.getResources().getString(mTabTitles[position]);
    }
}
