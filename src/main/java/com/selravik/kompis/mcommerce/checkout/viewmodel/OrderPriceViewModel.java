/*
 * Keeps the order price list in step with both the active sales order and the VAT setting from
 * config. Both LiveData sources are observed forever from the constructor and released in
 * onCleared. Each source pushes into updateSalesOrder, which remembers the latest order and
 * refreshes the adapter with the current VAT flag, so a config change re-renders the last known
 * order.
 */
package com.selravik.kompis.mcommerce.checkout.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.mcommerce.checkout.ActiveCheckout;
import com.selravik.kompis.mcommerce.checkout.SalesOrderHolder;
import com.selravik.kompis.mcommerce.checkout.adapter.OrderPriceAdapter;
import com.selravik.kompis.mcommerce.config.MComConfigRepository;
import com.selravik.kompis.mcommerce.db.MComConfigHolder;

public class OrderPriceViewModel extends AndroidViewModel {

    /**
     * Stored in fields so onCleared can remove exactly these observers.
     */
    private final Observer<MComConfigHolder> mConfigObserver = holder -> updateConfig(holder);
    private final Observer<SalesOrderHolder> mSalesOrderObserver = holder -> updateSalesOrder(holder);
    private final OrderPriceAdapter mOrderPriceAdapter = new OrderPriceAdapter();
    private final RecyclerViewInitializer mRecyclerViewInitializer = view -> {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        view.setAdapter(mOrderPriceAdapter);
        view.setLayoutManager(layoutManager);
    };

    private final LiveData<MComConfigHolder> mMComConfigLiveData;
    private final LiveData<SalesOrderHolder> mSalesOrderLiveData;
    /**
     * Last non-null order, kept so a later config change can redraw it.
     */
    private SalesOrderHolder mSalesOrderHolder;
    /**
     * False until the first non-null config arrives.
     */
    private boolean mShowVat;

    public OrderPriceViewModel(@NonNull final Application application) {
        super(application);

        mMComConfigLiveData = MComConfigRepository.getInstance().getConfig(getApplication().getApplicationContext());
        mMComConfigLiveData.observeForever(mConfigObserver);

        mSalesOrderLiveData = ActiveCheckout.getInstance().getSalesOrderHolderLiveData();
        mSalesOrderLiveData.observeForever(mSalesOrderObserver);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mMComConfigLiveData.removeObserver(mConfigObserver);
        mSalesOrderLiveData.removeObserver(mSalesOrderObserver);
    }

    public RecyclerViewInitializer getInitializer() {
        return mRecyclerViewInitializer;
    }

    private void updateConfig(final MComConfigHolder holder) {
        if (holder == null) {
            return;
        }
        mShowVat = holder.isShowVat();
        // Replays the cached order with the new VAT flag. Before any order has arrived this does
        // nothing, because of the null check in updateSalesOrder.
        updateSalesOrder(mSalesOrderHolder);
    }

    private void updateSalesOrder(final SalesOrderHolder holder) {
        // Null orders are ignored, so the adapter keeps showing the previous one.
        if (holder == null) {
            return;
        }
        mSalesOrderHolder = holder;
        mOrderPriceAdapter.update(holder, mShowVat);
    }


    public OrderPriceAdapter getAdapter() {
        return mOrderPriceAdapter;
    }

    /**
     * Returns an OrderPriceViewModel for any requested class.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Application mApplication;

        @SuppressWarnings("SameParameterValue")
        public Factory(final @NonNull Application application) {
            mApplication = application;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(final @NonNull Class<T> modelClass) {
            //noinspection unchecked
            return (T) new OrderPriceViewModel(mApplication);
        }
    }

}
