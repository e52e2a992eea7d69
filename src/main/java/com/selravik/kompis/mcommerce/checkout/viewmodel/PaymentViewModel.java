/*
 * Backs the payment step: it shows the order total, opens the terms and conditions link from
 * config, and requests payment tokens when the pay button is pressed. The request runs on the io
 * scheduler and toggles a progress flag. On success it pushes the returned sales order both to
 * getPaymentTokens observers and to ActiveCheckout. setSalesOrderDetails must be called first for
 * the total and getOrderId to have values. The config observer is attached forever in the
 * constructor and removed, along with any pending request, in onCleared.
 */
package com.selravik.kompis.mcommerce.checkout.viewmodel;

import android.app.Application;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selravik.kompis.base.util.ChromeCustomTabsHelper;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.ActiveCheckout;
import com.selravik.kompis.mcommerce.checkout.SalesOrderHolder;
import com.selravik.kompis.mcommerce.checkout.network.MCommCheckoutNetworkService;
import com.selravik.kompis.mcommerce.config.MComConfigRepository;
import com.selravik.kompis.mcommerce.db.MComConfigHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class PaymentViewModel extends AndroidViewModel {

    /**
     * Starts as an empty string so the bound view never gets null before order details arrive.
     */
    public final ObservableField<String> paymentValue = new ObservableField<>();

    private final Observer<MComConfigHolder> mConfigObserver = holder -> updateConfig(holder);
    private final ObservableBoolean mShowProgress = new ObservableBoolean(false);
    /**
     * Emits null when a request starts and the returned order when it succeeds; errors leave it
     * null.
     */
    private final MutableLiveData<SalesOrderHolder> mSalesOrderHolder = new MutableLiveData<>();
    private final LiveData<MComConfigHolder> mMComConfigLiveData;
    private Disposable mRequestPaymentIdDisposable;
    /**
     * Filled from config; stays null until the first non-null config arrives.
     */
    private String mTermsAndConditionsUrl;
    private String mSalesOrderId;

    PaymentViewModel(final @NonNull Application application) {
        super(application);
        paymentValue.set("");
        mMComConfigLiveData = MComConfigRepository.getInstance().getConfig(getApplication().getApplicationContext());
        mMComConfigLiveData.observeForever(mConfigObserver);
    }

    public void setSalesOrderDetails(final SalesOrderHolder salesOrderHolder) {
        // Dereferences the holder, so it must not be null. The order id stored here is what
        // getOrderId returns.
        paymentValue.set(salesOrderHolder.getTotalPriceWithCurrency());
        mSalesOrderId = salesOrderHolder.getOrderId();
    }

    public MutableLiveData<SalesOrderHolder> getPaymentTokens() {
        return mSalesOrderHolder;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Timber.d("onCleared");
        if (mRequestPaymentIdDisposable != null) {
            mRequestPaymentIdDisposable.dispose();
        }
        mRequestPaymentIdDisposable = null;
        mMComConfigLiveData.removeObserver(mConfigObserver);
    }

    public void onPaymentButtonClicked(final View view) {
        Timber.d("onPaymentButtonClicked");
        mRequestPaymentIdDisposable =
                MCommCheckoutNetworkService.getInstance().requestPaymentId()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            mShowProgress.set(true);
                            // Clearing the value at subscription means observers never act on
                            // tokens from an earlier request.
                            mSalesOrderHolder.setValue(null);
                        })
                        .doFinally(() -> {
                            Timber.d("doFinally, stop progress");
                            mShowProgress.set(false);
                        })
                        .subscribe(this::handleRequestPaymentIdResponse,
                                throwable -> handleRequestPaymentIdResponseError(throwable, view));
    }

    public void onTermsAndConditionsClicked(final View view) {
        Timber.d("onTermsAndConditionsClicked, url: %s", mTermsAndConditionsUrl);
        // Without a configured URL the click does nothing.
        if (!StringUtil.isEmpty(mTermsAndConditionsUrl)) {
            ChromeCustomTabsHelper.openUrl(view.getContext(), mTermsAndConditionsUrl);
        }
    }

    public ObservableBoolean isShowProgress() {
        return mShowProgress;
    }

    public String getOrderId() {
        return mSalesOrderId;
    }

    /**
     * Parses the HTML in the string resource into styled text for the label, using the
     * single-argument fromHtml.
     */
    public Spanned getTermsAndConditionText() {
        //noinspection deprecation
        return Html.fromHtml(getApplication().getString(R.string.checkout_terms_and_condition));
    }

    private void handleRequestPaymentIdResponseError(@NonNull final Throwable throwable, final View view) {
        // Only logs and shows a long toast; progress is already cleared by doFinally.
        Timber.w(throwable, "Something went wrong when requesting payment token");
        Toast.makeText(view.getContext(), R.string.mcom_payment_not_completed, Toast.LENGTH_LONG).show();
    }


    private void handleRequestPaymentIdResponse(final SalesOrderHolder holder) {
        // The holder carries the payment tokens, so it is not logged
        Timber.w("handleRequestPaymentIdResponse");
        // Observers of getPaymentTokens receive the holder, and ActiveCheckout gets it as the
        // current order.
        mSalesOrderHolder.setValue(holder);
        ActiveCheckout.getInstance().setSalesOrderHolder(holder);
    }
    
    private void updateConfig(final MComConfigHolder holder) {
        if (holder == null) {
            return;
        }
        mTermsAndConditionsUrl = holder.getTermsAndConditionsUrl();
    }

    /**
     * Returns a PaymentViewModel for any requested class.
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
            return (T) new PaymentViewModel(mApplication);
        }
    }
}
