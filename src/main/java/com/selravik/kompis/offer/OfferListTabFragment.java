/*
 * Tablet layout for the offer list: a RecyclerView grid of product cards with a filter label and a
 * progress bar, handed to the base fragment through its getters. Column count and card spacing
 * come from resources. Each updateUI sets a new adapter over mRetailItemComm and reapplies the
 * layout manager state captured in onStop or restored from the Bundle, so a redraw keeps the
 * scroll position.
 */
package com.selravik.kompis.offer;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.recycler.ProductListAdapter;
import com.selravik.kompis.base.recycler.RecyclerItemClickListener;
import com.selravik.kompis.recycler.SpacesItemDecoration;

public class OfferListTabFragment extends OfferListBaseFragment {

    private static final String KEY_LIST_STATE = "KEY_LIST_STATE";

    /**
     * Grid manager whose saved state carries the scroll position across stops and recreation.
     */
    protected GridLayoutManager layoutManager;

    private TextView mFilterText;

    private RecyclerView mRecyclerView;

    private View mRootView;

    private Parcelable mListState;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.offer_list_tab, container, false);
        mFilterText = (TextView) mRootView.findViewById(R.id.offers_filter);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.list_offer);
        mRootView.findViewById(R.id.progressBar);
        // The column count comes from grid_col_count, so each resource configuration can set its
        // own.
        layoutManager =new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.grid_col_count));
        // Horizontal and vertical card gaps come from separate dimension resources.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimension(R.dimen.product_card_grid_horizontal_spacing), getResources().getDimension(R.dimen.product_card_grid_vertical_spacing)));
        mRecyclerView.setLayoutManager(layoutManager);
        mFilterText.setOnClickListener(this);
        // RecyclerView has no item click listener of its own, so taps are detected through a touch
        // listener and passed to moveToNext with the tapped position.
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        moveToNext( position);
                    }
                })
        );
        return mRootView;
    }

    @Override
    protected void updateUI() {
        ProductListAdapter mAdapter = new ProductListAdapter(mRetailItemComm,mParent, null, this);
        mRecyclerView.setAdapter(mAdapter);
        // A new adapter would reset scrolling, so the saved layout manager state is applied after
        // it is set.
        if (mListState != null) {
            layoutManager.onRestoreInstanceState(mListState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is written only when mListState is set, which happens after onStop or a restore;
        // the live layout manager state then replaces it.
        if (mListState != null) {
            mListState = layoutManager.onSaveInstanceState();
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
        super.onStop();
        // Captures the grid's scroll state so that updateUI can restore it when the fragment comes
        // back.
        mListState = layoutManager.onSaveInstanceState();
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
        return mRecyclerView;
    }

    @Override
    protected void showProgress(boolean visibility) {
        // The progress bar is looked up on each call rather than kept in a field.
        mRootView.findViewById(R.id.progressBar).setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
}
