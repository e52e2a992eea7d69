/*
 * Process-wide holder of the checkout in progress, created lazily on the first getInstance through
 * its holder class. setDeliveryPriceHolder starts a checkout: it takes the session user, clears
 * any earlier fatal error and publishes the delivery price as the current sales order. Later steps
 * publish newer orders through setSalesOrderHolder, and screens observe the order and the fatal
 * error as LiveData.
 */
package com.selravik.kompis.mcommerce.checkout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selravik.kompis.mcommerce.deliveryprice.DeliveryPriceHolder;

import java.io.Serializable;

import timber.log.Timber;

/**
 * The checkout in progress: the session user that the sales order belongs to, the latest sales
 * order and a fatal error that ends the checkout. One per process.
 */
public class ActiveCheckout {

    private final MutableLiveData<SalesOrderHolder> mSalesOrderHolder = new MutableLiveData<>();
    private final MutableLiveData<Throwable> mFatalError = new MutableLiveData<>();
    private SessionUserHolder mSessionUser;

    private ActiveCheckout() {
    }

    public static ActiveCheckout getInstance() {
        // The JVM initialises LazyHolder on its first use, so creation is deferred and happens
        // only once, even across threads.
        return LazyHolder.INSTANCE;
    }

    /**
     * Starts the checkout from a delivery price: its session user becomes the checkout's session
     * user and its order the current sales order.
     */
    public void setDeliveryPriceHolder(DeliveryPriceHolder deliveryPriceHolder) {
        // Null starts an empty checkout: no session user and a null order.
        mSessionUser = deliveryPriceHolder == null ? null : deliveryPriceHolder.getSessionUser();
        // LiveData.setValue must run on the main thread, so this and the other setters are
        // main-thread only; the old error is cleared before the new order is published.
        mFatalError.setValue(null);
        // The delivery price is published as the sales order, so DeliveryPriceHolder must be a
        // SalesOrderHolder.
        setSalesOrderHolder(deliveryPriceHolder);
    }

    public void setSalesOrderHolder(SalesOrderHolder salesOrderHolder) {
        mSalesOrderHolder.setValue(salesOrderHolder);
    }

    public LiveData<SalesOrderHolder> getSalesOrderHolderLiveData() {
        return mSalesOrderHolder;
    }

    public SessionUserHolder getSessionUser() {
        // A plain field, not LiveData; it changes only through setDeliveryPriceHolder.
        return mSessionUser;
    }

    public void setFatalError(Throwable error) {
        // Logged with its stack trace at warning level before observers are told.
        Timber.w(error, "Fatal checkout error");
        mFatalError.setValue(error);
    }

    public LiveData<Throwable> getFatalErrorLiveData() {
        return mFatalError;
    }

    /**
     * The id and cookie of the user (logged in or guest) that the sales order belongs to.
     */
    public static class SessionUserHolder implements Serializable {
        public final String sessionId;
        public final String sessionCookie;

        public SessionUserHolder(String sessionId, String sessionCookie) {
            this.sessionId = sessionId;
            this.sessionCookie = sessionCookie;
        }
    }

    private static class LazyHolder {
        private static final ActiveCheckout INSTANCE = new ActiveCheckout();
    }
}
