/*
 * Loads the available delivery time windows for one delivery option and saves the one the user
 * picks. When the layout binds, the RecyclerView initializer creates the list adapter and starts
 * the load. Results fill the adapter, and a failure shows an error state that a retry button can
 * clear. Picking an item sends the choice; the outcome is published through ActiveCheckout and two
 * LiveData signals that the bottom sheet observes, one to close itself on success and one to show
 * a snackbar on a recoverable failure. onCleared disposes both network subscriptions.
 */
package com.selravik.kompis.mcommerce.checkout.viewmodel;

import android.content.Context;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.mcommerce.checkout.ActiveCheckout;
import com.selravik.kompis.mcommerce.checkout.SalesOrderHolder;
import com.selravik.kompis.mcommerce.checkout.adapter.ChangeDeliveryDateAdapter;
import com.selravik.kompis.mcommerce.checkout.changedelivery.ChangeDeliveryDateListItem;
import com.selravik.kompis.mcommerce.checkout.network.MCommCheckoutNetworkService;
import com.selravik.kompis.mcommerce.deliveryprice.CheckoutError;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryOption;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryTimeWindowHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import timber.log.Timber;

public class ChangeDeliveryDateViewModel extends ViewModel implements ChangeDeliveryDateAdapter.AdapterCallback {

    /**
     * Only ever set to TRUE, after a non-fatal failure to save a time window; the sheet shows a
     * snackbar when it changes.
     */
    private final MutableLiveData<Boolean> mSnackbarError = new MutableLiveData<>();
    /**
     * Starts true because the load begins as soon as the list is bound.
     */
    private final ObservableBoolean mShowProgressBar = new ObservableBoolean(true);
    private final ObservableBoolean mShowNoMoreTimes = new ObservableBoolean(false);

    private final ObservableBoolean mShowError = new ObservableBoolean(false);

    /**
     * Starts FALSE and is set to TRUE after a successful save; the sheet resets it to FALSE as it
     * closes.
     */
    private final MutableLiveData<Boolean> mDismissFragment = new MutableLiveData<>();

    private Disposable mTimeWindowsDisposable;
    private Disposable mPutTimeWindowDisposable;

    private DeliveryOption mDeliveryOption;
    private ChangeDeliveryDateAdapter mChangeDeliveryDateAdapter;

    private final RecyclerViewInitializer mRecyclerViewInitializer = recyclerView -> {
        Timber.d("Additional products initializer triggered");
        Context context = recyclerView.getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // The adapter is assigned before the request starts, and results are posted to the main
        // thread, so the adapter is set by the time results are handled.
        mChangeDeliveryDateAdapter = new ChangeDeliveryDateAdapter(recyclerView.getContext(), this);
        requestDeliveryTimeWindows();
        recyclerView.setAdapter(mChangeDeliveryDateAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
    };

    public ChangeDeliveryDateViewModel(DeliveryOption deliveryOption) {
        mDeliveryOption = deliveryOption;
        mDismissFragment.setValue(Boolean.FALSE);
    }

    /**
     * Retry entry point for a layout click binding; the View argument is ignored.
     */
    public void requestDeliveryTimeWindows(View button) {
        requestDeliveryTimeWindows();
    }

    private void requestDeliveryTimeWindows() {
        // Without an option there is nothing to query, so the whole checkout enters its fatal
        // error state instead of the sheet showing its own error.
        if (mDeliveryOption == null) {
            Timber.e("DeliveryOption is null");
            ActiveCheckout.getInstance().setFatalError(new CheckoutError(null));
            return;
        }
        // Clears the error and end-of-list states and shows progress while the request runs.
        setShowError(false);
        setShowNoMoreTimes(false);
        setShowProgressBar(true);
        mTimeWindowsDisposable = MCommCheckoutNetworkService.getInstance().requestDeliveryTimeWindows(mDeliveryOption)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRequestDeliveryTimeWindowsDone, this::onRequestDeliveryTimeWindowsError);
    }

    private void onRequestDeliveryTimeWindowsError(Throwable t) {
        Timber.w(t, "Problem getting delivery time windows");
        setShowProgressBar(false);
        setShowError(true);
    }

    private void onRequestDeliveryTimeWindowsDone(List<ChangeDeliveryDateListItem> listItems) {
        setShowProgressBar(false);
        mChangeDeliveryDateAdapter.update(listItems);
        // The end-of-list notice is shown after every successful load, including one that returns
        // no items.
        setShowNoMoreTimes(true);
    }

    public RecyclerViewInitializer getInitializer() {
        return mRecyclerViewInitializer;
    }

    public ObservableBoolean getShowProgressBar() {
        return mShowProgressBar;
    }

    private void setShowProgressBar(boolean show) {
        mShowProgressBar.set(show);
    }

    public ObservableBoolean getShowNoMoreTimes() {
        return mShowNoMoreTimes;
    }

    private void setShowNoMoreTimes(boolean show) {
        mShowNoMoreTimes.set(show);
    }

    public ObservableBoolean getShowError() {
        return mShowError;
    }

    private void setShowError(boolean show) {
        mShowError.set(show);
    }

    public MutableLiveData<Boolean> getDismissFragment() {
        return mDismissFragment;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        setShowProgressBar(false);
        Timber.d("onCleared");
        // Disposing both pending requests stops their callbacks from touching the adapter or
        // ActiveCheckout after the view model is cleared.
        if (mTimeWindowsDisposable != null) {
            mTimeWindowsDisposable.dispose();
        }
        mTimeWindowsDisposable = null;
        if (mPutTimeWindowDisposable != null) {
            mPutTimeWindowDisposable.dispose();
        }
        mPutTimeWindowDisposable = null;
    }

    @Override
    public void onItemClicked(DeliveryTimeWindowHolder deliveryTimeWindowHolder) {
        // Progress replaces the end-of-list notice while the save is in flight.
        setShowProgressBar(true);
        setShowNoMoreTimes(false);
        // The old order is cleared before the request because changing the time window replaces
        // it; on success the new order is stored, on a non-fatal failure the old one is restored.
        SalesOrderHolder previousOrder = ActiveCheckout.getInstance().getSalesOrderHolderLiveData().getValue();
        ActiveCheckout.getInstance().setSalesOrderHolder(null);
        mPutTimeWindowDisposable = MCommCheckoutNetworkService.getInstance().putDeliveryTimeWindow(deliveryTimeWindowHolder)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPutDeliveryTimeWindowDone, t -> onPutDeliveryTimeWindowError(t, previousOrder));
    }

    private void onPutDeliveryTimeWindowError(Throwable t, SalesOrderHolder previousOrder) {
        Timber.w(t, "Problem getting delivery time windows");
        setShowProgressBar(false);
        // The end-of-list notice comes back so the list looks as it did before the pick.
        setShowNoMoreTimes(true);
        // Fatal checkout errors go to the checkout-wide handler; any other failure restores the
        // order, shows a snackbar and leaves the sheet open.
        if (t instanceof CheckoutError) {
            CheckoutError checkoutError = (CheckoutError) t;
            if (checkoutError.isFatalError()) {
                ActiveCheckout.getInstance().setFatalError(t);
                return;
            }
        }
        ActiveCheckout.getInstance().setSalesOrderHolder(previousOrder);
        mSnackbarError.setValue(Boolean.TRUE);
    }

    /**
     * The new order is published to ActiveCheckout before the dismiss signal is set, so it is
     * stored by the time the sheet closes.
     */
    private void onPutDeliveryTimeWindowDone(SalesOrderHolder salesOrderHolder) {
        setShowProgressBar(false);
        ActiveCheckout.getInstance().setSalesOrderHolder(salesOrderHolder);
        mDismissFragment.setValue(Boolean.TRUE);
    }

    public LiveData<Boolean> getSnackbarError() {
        return mSnackbarError;
    }
}
