/*
 * Base for welcome-screen fragments that show a manager's data in a ViewPager with a tab
 * indicator; subclasses supply the adapter and the manager. onCreateView registers this fragment
 * as the manager's callback and onDestroyView unregisters it, so updates are tied to the view's
 * lifetime. The pager page is remembered in mPagerCurrentItem from saved state or onStop and
 * reapplied in onDataChanged. Because that step checks the adapter's count, a subclass fills its
 * adapter before calling the base onDataChanged.
 */
package com.selravik.kompis.offer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.selravik.kompis.R;
import com.selravik.kompis.base.activities.WelcomeScreenActions;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.ui.RichProgressAnimation;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.ui.LeaveVerticalScrollForParentViewPager;

import java.util.List;

/**.
 * Base fragment for paged product lists on the welcome screen.
 */

public abstract class OfferBaseFragment<T> extends Fragment
        implements BaseManager.ManagerCallback<T> {

    protected Context mContext;
    protected LeaveVerticalScrollForParentViewPager mPager;
    protected PagerAdapter mAdapter;
    protected TabLayout mTabLayoutIndicator;
    private RichProgressAnimation mContentLoadingProgressBar;
    private static final String KEY_SELECTED_OFFER = "KEY_SELECTED_OFFER";
    /**
     * -1 means there is no page to restore; onDataChanged then uses the default or right-to-left
     * start page.
     */
    private int mPagerCurrentItem = -1;
    private BaseManager<T> mBaseManager;
    /**
     * True from view creation until the first data update, so the spinner is shown only while no
     * data has been delivered.
     */
    private boolean mShowLoadingProgress;
    protected WelcomeScreenActions mWelcomeScreenActions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.products_on_welcome, container, false);
        // The manager is taken from the subclass here, so getManager must work once the view is
        // being created.
        mBaseManager = getManager();
        mBaseManager.registerCallback(this);

        mShowLoadingProgress = true;
        mAdapter = getAdapter();
        mContentLoadingProgressBar = view.findViewById(R.id.content_loading);

        mPager = view.findViewById(R.id.view_pager);
        mPager.setAdapter(mAdapter);

        mTabLayoutIndicator = (TabLayout) view.findViewById(R.id.tab_layout_indicator);
        mTabLayoutIndicator.setupWithViewPager(mPager);

        return view;
    } //End of  onCreateView ()

    //Abstract methods.
    protected abstract PagerAdapter getAdapter();
    protected abstract BaseManager<T> getManager();

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity must implement WelcomeScreenActions, or this cast throws
        // ClassCastException on attach.
        mWelcomeScreenActions = (WelcomeScreenActions) activity;
        mContext = activity;
    } //End of onAttach ()

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mShowLoadingProgress) {
            mContentLoadingProgressBar.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBaseManager.unregisterCallback(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no view created yet there is no pager position to store.
        if (mPager != null) {
            outState.putInt(KEY_SELECTED_OFFER, mPager.getCurrentItem());
        }
    } //End of onSaveInstanceState ()

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads -1 when the key is absent, which onDataChanged treats as nothing to restore.
            mPagerCurrentItem = savedInstanceState.getInt(KEY_SELECTED_OFFER, -1);
        }
    } //End of onActivityCreated ()

    @Override
    public void onStop() {
        super.onStop();
        // Keeps the page across a stop and start, so a later data update returns the pager to it.
        mPagerCurrentItem = mPager.getCurrentItem();
    } //End of onStop ()

    @Override
    public void onDataChanged(final List<T> newData) {
        mShowLoadingProgress = false;
        mContentLoadingProgressBar.hide();

        // A remembered page is used only if it still exists. For example, a saved index 4 with 3
        // pages fails this check and falls to the right-to-left branch.
        if (mPagerCurrentItem >= 0 && mPagerCurrentItem < mAdapter.getCount()) {
            mPager.setCurrentItem(mPagerCurrentItem, false);
        } else if (LocaleUtil.isLanguageRTLSupported() && mAdapter.getCount() > 0) {
            mPager.setCurrentItem(mAdapter.getCount() - 1, false);
        }
    } //End of onDataChanged ()

} //End of OfferBaseFragment class.
