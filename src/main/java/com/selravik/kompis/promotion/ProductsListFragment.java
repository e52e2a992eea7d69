/*
 * Full-screen, paginated grid of promotion products, in which subclasses choose the manager and
 * the title. onCreateView builds the RecyclerView, toolbar and scroll listener, then calls
 * setProductsManager and registers this fragment with that manager, so the manager must be set
 * before registration. The manager pushes lists into onDataChanged, which hides the pagination
 * spinner and restores any pending scroll position once. Scrolling to the last row asks the
 * manager for more, and onDestroyView unregisters the callback.
 */
package com.selravik.kompis.promotion;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.activities.WelcomeScreenActions;
import com.selravik.kompis.base.fragments.BaseFragment;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.product.ProductAndCategoryAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public abstract class ProductsListFragment extends BaseFragment implements BaseManager.ManagerCallback<RetailItemCommunication> {

    private static final String KEY_LIST_STATE = "KEY_LIST_STATE";

    private ProductAndCategoryAdapter mAdapter;
    private View mPaginationSpinner;
    private RecyclerView.LayoutManager mLayoutManager;
    protected PromotionProductsManager mProductsManager;
    /**
     * Pending scroll state. It is set when instance state is saved or before a product detail
     * opens, and the next onDataChanged applies and clears it.
     */
    private Parcelable mListState;
    /**
     * Host activity, cast in onAttach and cleared in onDetach. The host must implement
     * WelcomeScreenActions or the cast throws.
     */
    private WelcomeScreenActions mWelcomeScreenActions;


    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // More is loaded only on a downward scroll, when the last adapter item is visible and
            // the manager still has data. The cast assumes the products_list layout sets a
            // GridLayoutManager, and the spinner shown here is hidden again in onDataChanged.
            if(dy > 0 && ((GridLayoutManager)mLayoutManager).findLastVisibleItemPosition() == mLayoutManager.getItemCount() - 1 && mProductsManager.hasMoreData()){
                mProductsManager.loadMoreProducts();
                mPaginationSpinner.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.products_list, container, false);

        mPaginationSpinner = view.findViewById(R.id.progress_bar_pagination);

        RecyclerView productList = view.findViewById(R.id.product_card);
        // The layout manager comes from the inflated layout. The scroll listener and the state
        // save and restore all use this instance.
        mLayoutManager = productList.getLayoutManager();
        mAdapter = new ProductAndCategoryAdapter(getActivity(),
                null, new ArrayList<>(), mRecyclerItemClickCallback);
        productList.setAdapter(mAdapter);
        productList.addOnScrollListener(mScrollListener);

        includeToolbar(view);

        // Must run before registerCallback, which dereferences mProductsManager.
        setProductsManager();

        mProductsManager.registerCallback(this);

        return view;
    }

    abstract void setProductsManager();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mListState = mLayoutManager.onSaveInstanceState();
        outState.putParcelable(KEY_LIST_STATE, mListState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The state is only stored here; it is applied once data arrives in onDataChanged, when
        // there are rows to scroll to.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LIST_STATE)) {
            mListState = savedInstanceState.getParcelable(KEY_LIST_STATE);
        }
    }

    @Override
    public void onAttach(@Nonnull Context context) {
        super.onAttach(context);
        mWelcomeScreenActions = (WelcomeScreenActions) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mWelcomeScreenActions = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerCallback in onCreateView, so the singleton manager stops calling into
        // this fragment once its view is gone.
        mProductsManager.unregisterCallback(this);
    }

    @Override
    public void onDataChanged(List<RetailItemCommunication> list) {
        mPaginationSpinner.setVisibility(View.GONE);
        mAdapter.updateList(list, null);
        // The state is restored only once per save, so later page loads keep the user's current
        // position.
        if (mListState != null) {
            mLayoutManager.onRestoreInstanceState(mListState);
            mListState = null;
        }
    }

    private void includeToolbar(@Nonnull View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // The cast assumes an AppCompatActivity host; the navigation icon forwards to its
        // onBackPressed.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(view -> activity.onBackPressed());

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(getTitleResource()));
        }
    }

    abstract int getTitleResource();


    /**
     * Taps with no view or a negative position, such as RecyclerView.NO_POSITION, are ignored, as
     * are positions whose item is null. The layout state is saved before navigating, so the next
     * onDataChanged can restore the scroll position.
     */
    private final ProductAndCategoryAdapter.RecyclerItemClickCallback mRecyclerItemClickCallback = (view, position) -> {
        if (view == null || position < 0) {
            return;
        }

        RetailItemCommunication retailItemCommunication = (RetailItemCommunication) mAdapter.getItem(position);
        if (retailItemCommunication == null)
            return;

        mWelcomeScreenActions.showProductDetail(retailItemCommunication);
        mListState = mLayoutManager.onSaveInstanceState();
    };
}
