/*
 * Shows the items of one local range entry in a list and fills in their stock availability and
 * department names off the main thread. newInstance puts the holder into the arguments, and
 * onCreateView reads it back and builds the list, title and progress bar. onViewCreated then
 * starts LoadStock, which relies on those fields. When the task finishes, the adapter gets the
 * holder and the bottom bar is shown. Completing the bar's action returns the feedback model to
 * the calling activity and closes it, and destroying the view cancels a running task.
 */
package com.selravik.storeapp.scanandshop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.fragments.BaseFragment;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.products.service.ProductService;
import com.selravik.kompis.base.ui.ItemActionFeedBackModel;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.providers.db.itemdatabase.LocalRangeItemsDatabase;
import com.selravik.kompis.providers.holders.LocalRangeItemHolder;
import com.selravik.kompis.providers.holders.LocalRangeItemsHolder;
import com.selravik.storeapp.scanandshop.adapter.LocalProductsAdapter;
import com.selravik.storeapp.scanandshop.ui.AddToScanAndShopBottomBar;
import com.selravik.storeapp.scanandshop.util.RetailItemUtil;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * Displays the items of one local range entry together with their stock availability.
 */
public class LocalProductDetailsFragment extends BaseFragment {
    public static final String LOCAL_RANGE_ITEMS_HOLDER_KEY = "local_range_items_holder_key";
    private LocalProductsAdapter mAdapter;
    private LocalRangeItemsHolder mLocalRangeItems;
    private LoadStock mLoadStock;
    private ProgressBar mProgressBar;

    /**
     * Instantiate this view
     *
     * @param localRangeItemsHolder details
     * @return Fragment instantiated
     */
    public static LocalProductDetailsFragment newInstance(@NonNull LocalRangeItemsHolder localRangeItemsHolder) {
        final Bundle args = new Bundle();
        args.putSerializable(LOCAL_RANGE_ITEMS_HOLDER_KEY, localRangeItemsHolder);
        LocalProductDetailsFragment fragment = new LocalProductDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.local_product_details, container, false);
        final RecyclerView recyclerView = rootView.findViewById(R.id.local_products_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // This only works when the fragment was built through newInstance, because otherwise
        // getArguments() returns null and this line throws.
        mLocalRangeItems = (LocalRangeItemsHolder) getArguments().getSerializable(LOCAL_RANGE_ITEMS_HOLDER_KEY);
        mAdapter = new LocalProductsAdapter(this);
        recyclerView.setAdapter(mAdapter);

        final ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            // When the entry's type equals "SCI", ignoring case, the product description becomes
            // the title, and for any other type the product name does; the local collection string
            // is passed to safeValue as the fallback title.
            final String title = "SCI".equalsIgnoreCase(mLocalRangeItems.getType()) ? mLocalRangeItems
                    .getProductDescription() : mLocalRangeItems.getProductName();
            bar.setTitle(JavaUtil.safeValue(title, getString(R.string.local_collection)));
        }
        mProgressBar = rootView.findViewById(R.id.progress);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The task starts here, after onCreateView, so that mLocalRangeItems and mProgressBar,
        // both used by the task, are already set.
        mLoadStock = new LoadStock(mLocalRangeItems, getActivity());
        mLoadStock.execute();
    }

    @Override
    public void onDestroyView() {
        if (mLoadStock != null) {
            // After cancelling, onCancelled runs instead of onPostExecute, so the adapter and
            // bottom bar are not touched once the view is gone; passing true also asks for the
            // background thread to be interrupted.
            mLoadStock.cancel(true);
            mLoadStock = null;
        }
        super.onDestroyView();
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadStock extends AsyncTask<Void, Void, LocalRangeItemsHolder> {
        private final LocalRangeItemsHolder mLocalRangeItemsHolder;
        /**
         * The activity is held weakly so pending background work does not keep a finished activity
         * in memory, and doInBackground checks it for null before using it.
         */
        private final WeakReference<FragmentActivity> mActivityRef;

        public LoadStock(@NonNull final LocalRangeItemsHolder localRangeItemsHolder, @NonNull final FragmentActivity activity) {
            mLocalRangeItemsHolder = localRangeItemsHolder;
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected LocalRangeItemsHolder doInBackground(Void... parameters) {
            // Each early return hands back the holder unchanged, so onPostExecute still lists the
            // items and shows the bar, only without stock data.
            if (mLocalRangeItemsHolder.getHolderItems().isEmpty()) {
                Timber.e("There were no LocalRangeItemHolders");
                return mLocalRangeItemsHolder;
            }
            final String favStoreNumber = JavaUtil.safeValue(AppConfigManager.getInstance().getFavStore(),
                    new StoreRef()).getStoreNo();
            // Stock is looked up for the favourite store's number, so when that number is empty no
            // item is looked up at all.
            if (StringUtil.isEmpty(favStoreNumber)) {
                Timber.e(new IllegalStateException("Favourite store not valid"));
                return mLocalRangeItemsHolder;
            }

            final FragmentActivity activity = mActivityRef.get();
            if (activity == null) {
                Timber.e("AsyncTask was lost in space");
            } else {
                // Each item's communication object gets stock for the favourite store and its
                // department name. The same holder is returned, so whatever these calls change is
                // what the adapter shows.
                for (LocalRangeItemHolder localRangeItemHolder : mLocalRangeItemsHolder.getHolderItems()) {
                    ProductService.getInstance().setStockAvailability(favStoreNumber, localRangeItemHolder.getItemCommunication());
                    RetailItemUtil.updateDepartmentName(activity, localRangeItemHolder.getItemCommunication());
                }
            }

            return mLocalRangeItemsHolder;
        }

        @Override
        protected void onPostExecute(@NonNull final LocalRangeItemsHolder localRangeItemsHolder) {
            // This runs on the main thread and only when the task was not cancelled, so the view
            // still exists for getView() in setAddToScanAndShopBottomBar.
            mAdapter.update(localRangeItemsHolder);
            mProgressBar.setVisibility(View.GONE);
            setAddToScanAndShopBottomBar();
        }

        @Override
        protected void onCancelled(@NonNull final LocalRangeItemsHolder localRangeItemHolder) {
            // After cancellation only the spinner is hidden, and the list and bottom bar stay
            // unfilled.
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Set up the bottom bar.
     */
    private void setAddToScanAndShopBottomBar() {
        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) getView().findViewById(R.id.coordinator_for_snackbar);
        if (coordinatorLayout == null) {
            Timber.e("No coordinatorLayout");
            return;
        }
        final AddToScanAndShopBottomBar addToScanAndShopBottomBar = AddToScanAndShopBottomBar.make(coordinatorLayout);
        // When make gives no bar, the screen simply has none.
        if (addToScanAndShopBottomBar == null) {
            return;
        }
        addToScanAndShopBottomBar.setLocalRangeItem(mLocalRangeItems,
                new AddToScanAndShopBottomBar.AddToScanAndShopActionCallback() {
                    @Override
                    public void actionCompleted(@NonNull ItemActionFeedBackModel model) {
                        final FragmentActivity activity = getActivity();
                        // The callback can fire after the fragment is detached, and then no result
                        // can be delivered.
                        if (activity == null) {
                            Timber.e(new IllegalStateException("You are detached"));
                            return;
                        }

                        // The bar has stored the item for the favourite store.

                        Intent in = new Intent();
                        Bundle b = new Bundle();
                        b.putSerializable("SERIALIZED_KEY", model);
                        in.putExtras(b);
                        // The feedback model travels back under the "SERIALIZED_KEY" extra with
                        // RESULT_OK, and finishing delivers it to the activity that started this
                        // one for a result.
                        activity.setResult(Activity.RESULT_OK, in);
                        activity.finish();
                    }
                });
        addToScanAndShopBottomBar.show();
    }
}
