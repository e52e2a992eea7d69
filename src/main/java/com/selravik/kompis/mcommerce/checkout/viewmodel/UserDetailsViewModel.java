/*
 * Runs the checkout step where the user enters a delivery address and, optionally, a separate
 * billing address. The constructor pre-fills the delivery fields from the current user and
 * observes the config LiveData forever, pushing field rules into both input models until onCleared
 * removes the observer. Text changes and the billing toggle call validateInputFields, which drives
 * the register button flag. Register builds the addresses and sends them through the checkout
 * network service. On success it stores the order and enables the next category; on failure it
 * routes the error to field errors, a recoverable error or a fatal checkout error. The private
 * constructor means instances come from Factory.
 */
package com.selravik.kompis.mcommerce.checkout.viewmodel;

import android.app.Application;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.user.model.User;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.ChromeCustomTabsHelper;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.ActiveCheckout;
import com.selravik.kompis.mcommerce.checkout.CheckoutUtil;
import com.selravik.kompis.mcommerce.checkout.DeliveryAddressError;
import com.selravik.kompis.mcommerce.checkout.network.MCommCheckoutNetworkService;
import com.selravik.kompis.mcommerce.checkout.network.MCommCheckoutNetworkService.DeliveryAddress;
import com.selravik.kompis.mcommerce.config.MComConfigRepository;
import com.selravik.kompis.mcommerce.db.MComConfigHolder;
import com.selravik.kompis.mcommerce.deliveryprice.CheckoutError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class UserDetailsViewModel extends CheckoutCategoryViewModel {

    /**
     * True only when the delivery fields are valid and, if the billing section is shown, the
     * billing fields are valid too; recomputed by validateInputFields.
     */
    private final ObservableBoolean mValidInput = new ObservableBoolean(false);
    private final ObservableBoolean mShowProgress = new ObservableBoolean(false);

    private final CheckoutCategoryViewModel mNextCategoryViewModel;

    private final LiveData<MComConfigHolder> mMComConfigLiveData;
    /**
     * Kept in a field so the same instance can be passed to removeObserver in onCleared; an
     * observeForever registration is not tied to any lifecycle.
     */
    private final Observer<MComConfigHolder> mConfigObserver = configHolder -> updateConfig(configHolder);

    private final UserDetailsInputFieldsViewModel mDeliveryModel = new UserDetailsInputFieldsViewModel();
    private final BillingAddressInputFieldsViewModel mBillingAddressModel = new BillingAddressInputFieldsViewModel();

    // Reference that needs to be canceled when the ViewModel is destroyed
    private Disposable mDisposable;

    /**
     * Checkout postal code fixed at construction; getDeliveryAddress sends this value, not the
     * editable postal code field.
     */
    private final String mPostalCode;
    private final ObservableBoolean mShowBillingAddress = new ObservableBoolean(false);

    private final String mPrivacyPolicyUrl;

    private UserDetailsViewModel(Application application, String postalCode, CheckoutCategoryViewModel nextCategoryVm) {
        super(application);

        mPostalCode = postalCode;
        mNextCategoryViewModel = nextCategoryVm;
        User user = UserService.getInstance().getUser();

        mDeliveryModel.postalCode.set(postalCode);
        mDeliveryModel.email.set(user.getEmail());
        mDeliveryModel.phone.set(user.getMobileNumber());
        // Names are trimmed, and a null name becomes an empty string; email and phone are set as
        // returned.
        mDeliveryModel.firstName.set(JavaUtil.safeValue(user.getFirstName(), "").trim());
        mDeliveryModel.surname.set(JavaUtil.safeValue(user.getLastName(), "").trim());

        String userPc = user.getPostalCode();
        // Street and city are pre-filled only when the stored postal code matches the checkout
        // one; otherwise the user gets name, email and phone but an empty address and city.
        boolean samePc = CheckoutUtil.isPostalCodeEqual(postalCode, userPc);
        Timber.log(-1, "Compare postal code: %s, %s, result: %b", postalCode, userPc, samePc);

        if (samePc) {
            mDeliveryModel.address.set(user.getAddress());
            mDeliveryModel.city.set(user.getCity());
        }

        // May be empty; getPrivacyPolicyText and onPrivacyPolicyClicked both check it before use.
        mPrivacyPolicyUrl = AppConfigManager.getInstance().getInformationUrl("PrivacyPolicy");

        mMComConfigLiveData = MComConfigRepository.getInstance().getConfig(getApplication().getApplicationContext());
        mMComConfigLiveData.observeForever(mConfigObserver);
    }

    /**
     * Sets the delivery street address, turning null or empty text into an empty string, then
     * re-runs validation so the button state follows.
     */
    public void setDeliveryAddress(CharSequence firstName) {
        final String first = !TextUtils.isEmpty(firstName) ? firstName.toString() : "";
        mDeliveryModel.address.set(first);
        validateInputFields(null);
    }

    private void updateConfig(MComConfigHolder configHolder) {
        // A null holder leaves the previously applied field rules in place.
        if (configHolder == null) {
            return;
        }

        // delivery address
        mDeliveryModel.updateFieldConfigRules(configHolder.getUserDetailFields());

        // billing address
        mBillingAddressModel.updateFieldConfigRules(configHolder.getUserDetailFields());
    }

    /**
     * Sends the delivery address, plus a billing address only when that section is shown; any
     * earlier request is cancelled first.
     */
    public void onRegisterDetailsClicked(View view) {
        final boolean addBilling = isShowBillingAddress().get();
        Timber.d("onRegisterDetailsClicked, addBilling: %b", addBilling);

        DeliveryAddress deliveryAddress = getDeliveryAddress();

        // Invalid data is only logged here; the request below is still sent.
        if (!deliveryAddress.isValid()) {
            Timber.e("Clicked on register without valid data, should not be possible");
        }

        DeliveryAddress billingAddress = null;

        // When billing is hidden, billingAddress stays null. When it is shown, billing uses its
        // own postal code field and always includes its business name.
        if (addBilling) {
            final String first = mBillingAddressModel.firstName.get();
            final String last = mBillingAddressModel.surname.get();
            final String postalCode = mBillingAddressModel.postalCode.get();
            final String address = mBillingAddressModel.address.get();
            final String city = mBillingAddressModel.city.get();
            final String email = mBillingAddressModel.email.get();
            final String phone = mBillingAddressModel.phone.get();
            final String businessName = mBillingAddressModel.businessName.get();

            if (!DeliveryAddress.hasValidInput(first, last, address, city, email, phone, postalCode)) {
                Timber.e("Clicked on register without valid billing data, should not be possible");
            }

            billingAddress = new DeliveryAddress(first, last, address, postalCode, city, email, phone, businessName);
        }

        // Disposing the previous subscription stops an older response from storing its order or
        // toggling progress after a newer request.
        if (mDisposable != null) {
            // cancel pending requests
            mDisposable.dispose();
        }

        // Errors from a previous attempt are cleared before the new request can set fresh ones.
        mDeliveryModel.clearErrors();
        mBillingAddressModel.clearErrors();

        mDisposable =
                MCommCheckoutNetworkService.getInstance().putDeliveryAddress(deliveryAddress, billingAddress)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> mShowProgress.set(true))
                        .doFinally(() -> {
                            // doFinally runs after success, error or dispose, so progress is
                            // turned off in every case.
                            Timber.d("doFinally, stop progress");
                            mShowProgress.set(false);
                        })
                        .subscribe(order -> {
                            Timber.d("Callback from put delivery address");
                            // The order is stored before goToNextStep marks this step completed.
                            ActiveCheckout.getInstance().setSalesOrderHolder(order);
                            goToNextStep();
                        }, throwable -> {
                            // false means the failure is shown to the user rather than only
                            // applied as field errors.
                            handlePutDeliveryAddressError(throwable, false);
                        });
    }

    /**
     * The business name is included only while its field is visible, otherwise null; the postal
     * code is the fixed checkout value.
     */
    public DeliveryAddress getDeliveryAddress() {
        final String first = mDeliveryModel.firstName.get();
        final String last = mDeliveryModel.surname.get();
        final String address = mDeliveryModel.address.get();
        final String city = mDeliveryModel.city.get();
        final String email = mDeliveryModel.email.get();
        final String phone = mDeliveryModel.phone.get();
        final String businessName = mDeliveryModel.isShowBusinessName().get() ? mDeliveryModel.businessName.get() : null;

        return new DeliveryAddress(
                first, last, address, mPostalCode, city, email, phone, businessName);
    }

    public void onPrivacyPolicyClicked(View view) {
        if (!StringUtil.isEmpty(mPrivacyPolicyUrl)) {
            ChromeCustomTabsHelper.openUrl(view.getContext(),
                    mPrivacyPolicyUrl);
        }
    }

    /**
     * Returns null when no URL is configured, so there is nothing to link to.
     */
    @Nullable
    public Spanned getPrivacyPolicyText() {
        if (StringUtil.isEmpty(mPrivacyPolicyUrl)) {
            Timber.e("Unable to show privacy policy text, no url exists");
            return null;
        }
        String content = getApplication().getString(R.string.read_our_privacy_policy);
        return Html.fromHtml(content);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Timber.d("onCleared");

        // Cancels any request still in flight so its callbacks no longer touch this ViewModel.
        if (mDisposable != null) {
            mDisposable.dispose();
        }

        mMComConfigLiveData.removeObserver(mConfigObserver);
    }

    public void validateInputFields(Editable editable) {
        final boolean deliveryAddr = mDeliveryModel.hasValidInputFields();
        // Billing counts as valid when hidden. When shown, it depends on the billing model; for
        // example, shown with an empty city gives false, so the button is disabled even with a
        // valid delivery address.
        final boolean billingAddr = !isShowBillingAddress().get() || (isShowBillingAddress().get() && mBillingAddressModel.hasValidInputFields());

        mValidInput.set(deliveryAddr && billingAddr);

    }

    public ObservableBoolean isRegisterDetailsButtonEnabled() {
        return mValidInput;
    }

    public ObservableBoolean isShowProgress() {
        return mShowProgress;
    }

    @Override
    public int getCategoryTitle() {
        return R.string.user_details_title;
    }

    /**
     * Revalidates because showing billing can make the form invalid and hiding it can make it
     * valid.
     */
    public void onToggleBillingAddress(View view) {
        mShowBillingAddress.set(!mShowBillingAddress.get());
        validateInputFields(null);
    }

    public UserDetailsInputFieldsViewModel getDeliveryAddressModel() {
        return mDeliveryModel;
    }

    public UserDetailsInputFieldsViewModel getBillingAddressModel() {
        return mBillingAddressModel;
    }

    public ObservableBoolean isShowBillingAddress() {
        return mShowBillingAddress;
    }

    /**
     * Enables the following category when one was given, then marks this step completed.
     */
    public void goToNextStep() {
        if (mNextCategoryViewModel != null) {
            mNextCategoryViewModel.setEnabled(true);
        }
        mIsCompleted.set(true);
    }

    /**
     * Resets completion, then routes the failure. Any error that is not a DeliveryAddressError
     * becomes a generic recoverable error. A fatal DeliveryAddressError is reported to
     * ActiveCheckout, and one with no field errors becomes a recoverable error. Otherwise the
     * field errors go to both input models. With ignoreError set, only the field errors are
     * applied and the fatal flag is not consulted.
     */
    public void handlePutDeliveryAddressError(@NonNull Throwable throwable, boolean ignoreError) {
        mIsCompleted.set(false);
        Timber.w(throwable, "Something went wrong for putDeliveryAddress, isSilentOnError: %b", ignoreError);

        if (!(throwable instanceof DeliveryAddressError)) {
            Timber.w("Unhandled error");

            if (!ignoreError) {
                mRecoverableError.setValue(new CheckoutError(null));
            }

            return;
        }

        final DeliveryAddressError deliveryError = (DeliveryAddressError) throwable;

        final List<DeliveryAddressError.InputFieldError> deliveryInputFieldErrors = deliveryError.getDeliveryInputFieldErrors();
        final List<DeliveryAddressError.InputFieldError> billingInputFieldErrors = deliveryError.getBillingInputFieldErrors();

        if (!ignoreError) {
            if (deliveryError.isFatalError()) {
                ActiveCheckout.getInstance().setFatalError(new CheckoutError(null));
            } else if (deliveryInputFieldErrors.isEmpty() && billingInputFieldErrors.isEmpty()) {
                mRecoverableError.setValue(new CheckoutError(null));
            } else {
                mDeliveryModel.setErrors(deliveryInputFieldErrors);
                mBillingAddressModel.setErrors(billingInputFieldErrors);
            }
        } else {
            mDeliveryModel.setErrors(deliveryInputFieldErrors);
            mBillingAddressModel.setErrors(billingInputFieldErrors);
        }
    }

    /**
     * Needed because the ViewModel takes constructor arguments and its constructor is private.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @NonNull
        private final Application mApplication;
        @NonNull
        private final String mPostalCode;
        @Nullable
        private final CheckoutCategoryViewModel mNextCategory;

        public Factory(@NonNull Application application, @NonNull String postalCode, @Nullable CheckoutCategoryViewModel nextCategory) {
            mApplication = application;
            mPostalCode = postalCode;
            mNextCategory = nextCategory;
        }

        @Override
        @NonNull
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is not consulted; every call builds a new UserDetailsViewModel and casts
            // it unchecked to T.
            return (T) new UserDetailsViewModel(mApplication, mPostalCode, mNextCategory);
        }
    }
}
