/*
 * Process-wide store for the current delivery price state: the selected sales order, an optional
 * postal code override, and a validity flag exposed as LiveData. Setting the flag to true with a
 * positive timeout starts a main-thread timer that sets it back to false when the timeout runs
 * out. clear resets all of this, the timeout included, so callers must set the timeout again after
 * clearing.
 */
package com.selravik.kompis.mcommerce.deliveryprice.providers;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.mcommerce.checkout.SalesOrderHolder;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class DeliveryPriceRepository {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DeliveryPriceRepository sInstance;

    /**
     * Runs the expiry callback on the main thread. It is private and used only here, so
     * removeCallbacksAndMessages(null) cancels nothing but the pending expiry.
     */
    private final Handler mPriceValidityHandler = new Handler(Looper.getMainLooper());

    private long mDeliveryPriceTimeoutInMillis;
    private SalesOrderHolder mSalesOrderHolder;
    /**
     * postValue delivers on the main thread later, so getValue can still return the old value
     * right after a set.
     */
    private MutableLiveData<Boolean> mDeliveryPriceValid = new MutableLiveData<>();
    private String mPostalCode;

    private DeliveryPriceRepository() {
        // Starts as false, so no price counts as valid until one is set.
        mDeliveryPriceValid.postValue(false);
    }

    public static synchronized DeliveryPriceRepository getInstance() {
        if (sInstance == null) {
            sInstance = new DeliveryPriceRepository();
        }
        return sInstance;
    }

    public String getPostalCode() {
        // An explicit code wins; a null or empty one falls back to the postal code of the current
        // user.
        if (!TextUtils.isEmpty(mPostalCode)) {
            return mPostalCode;
        }
        else {
            return UserService.getInstance().getUser().getPostalCode();
        }
    }

    public void setPostalCode(String postalCode) {
        mPostalCode = postalCode;
    }

    public Float getDeliveryPrice() {
        // Null when no sales order has been set or after clear.
        return mSalesOrderHolder == null ? null : mSalesOrderHolder.getDeliveryCost();
    }

    public void setSalesOrderHolder(SalesOrderHolder salesOrderHolder) {
        mSalesOrderHolder = salesOrderHolder;
    }

    public void setDeliveryPriceValid(boolean isValid) {
        mDeliveryPriceValid.postValue(isValid);
        // Cancels any earlier expiry so only the latest call's timer counts. For example, with a
        // 60 s timeout, marking the price valid at 0 s and again at 30 s makes it expire at 90 s,
        // not 60 s.
        mPriceValidityHandler.removeCallbacksAndMessages(null);

        Timber.d("setDeliveryPriceValid deliveryPriceValid: %b, timeout in seconds: %d", isValid,
            TimeUnit.MILLISECONDS.toSeconds(mDeliveryPriceTimeoutInMillis));

        // set timer to invalidate the price, if a timeout is set
        if (isValid && mDeliveryPriceTimeoutInMillis > 0) {
            mPriceValidityHandler.postDelayed(() -> {
                Timber.d("Timer expired for valid delivery price");
                setDeliveryPriceValid(false);
            }, mDeliveryPriceTimeoutInMillis);
        }
    }

    public boolean isDeliveryPriceValid() {
        // A null value, which can occur before the first posted value arrives, is read as false.
        return JavaUtil.safeValue(mDeliveryPriceValid.getValue(), false);
    }

    public LiveData<Boolean> getDeliveryPriceValidLiveData() {
        return mDeliveryPriceValid;
    }

    /**
     * Affects only timers that later calls to setDeliveryPriceValid(true) start; a running timer
     * keeps its old delay.
     */
    public void setDeliveryPriceTimeoutInMillis(long timer) {
        mDeliveryPriceTimeoutInMillis = timer;
    }

    public SalesOrderHolder getSalesOrderHolder() {
        return mSalesOrderHolder;
    }

    /**
     * Cancels any pending expiry before posting false, so a stale timer cannot fire after the
     * reset.
     */
    public void clear() {
        mPostalCode = null;
        mSalesOrderHolder = null;
        mPriceValidityHandler.removeCallbacksAndMessages(null);
        mDeliveryPriceValid.postValue(false);
        mDeliveryPriceTimeoutInMillis = 0;
    }
}
