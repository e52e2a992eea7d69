/*
 * Phone layout for the offer list: a ListView of product cards, a filter label and a progress bar,
 * handed to the base fragment through its getters. Each updateUI builds a fresh adapter over
 * mRetailItemComm and reapplies the scroll state captured in onStop or restored from the Bundle,
 * so a redraw keeps the list position.
 */
package com.selravik.kompis.offer;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.products.ProductCardAdapter;

public class OfferListPhoneFragment extends OfferListBaseFragment implements AdapterView.OnItemClickListener {

    private static final String KEY_LIST_STATE = "KEY_LIST_STATE";

    private TextView mFilterText;

    private ListView mOfferList;

    private Parcelable mListState;

    private View mRootView;

    private View mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.offer_list, container, false);
        mFilterText = (TextView) mRootView.findViewById(R.id.offers_filter);
        mOfferList = (ListView) mRootView.findViewById(R.id.list_offer);
        mProgressBar = mRootView.findViewById(R.id.progressBar);
        mFilterText.setOnClickListener(this);
        mOfferList.setOnItemClickListener(this);
        // The progress bar doubles as the list's empty view, so it shows while the list has no
        // items.
        mOfferList.setEmptyView(mProgressBar);
        return mRootView;
    }

    @Override
    protected void updateUI() {
        ProductCardAdapter mAdapter = new ProductCardAdapter(mRetailItemComm,mParent, null, this);
        mOfferList.setAdapter(mAdapter);
        // An empty result hides the progress bar, so the empty view does not look like loading.
        if(mRetailItemComm.size()==0){
            mProgressBar.setVisibility(View.GONE);
        }
        // A new adapter would reset scrolling, so the saved list state is applied after it is set.
        if (mListState != null) {
            mOfferList.onRestoreInstanceState(mListState);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        moveToNext(position);
    }

    @Override
    protected View getRootView() {
        return mRootView;
    }

    @Override
    protected TextView getFilterTextView() {
        return mFilterText;
    }

    @Override
    protected View getListView() {
        return mOfferList;
    }

    @Override
    protected void showProgress(boolean visibility) {
        mRootView.findViewById(R.id.progressBar).setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State is written only when mListState is set, which happens after onStop or a restore;
        // the live ListView state then replaces it.
        super.onSaveInstanceState(outState);
        if (mListState != null) {
            mListState = mOfferList.onSaveInstanceState();
            outState.putParcelable(KEY_LIST_STATE, mListState);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_LIST_STATE)) {
                mListState = savedInstanceState.getParcelable(KEY_LIST_STATE);
            }
        }
    }

    @Override
    public void onStop() {
        // Captures the scroll state so that updateUI can restore it when the fragment comes back.
        super.onStop();
        mListState = mOfferList.onSaveInstanceState();
    }
}
