/*
 * Backs a postal-code entry screen through data-binding observables and fetches a delivery price
 * for the entered code. On submit, the text is trimmed and checked against an optional pattern. A
 * valid code is sent to the checkout network service. Success stores the price holder, validity
 * and postal code in DeliveryPriceRepository and sets the dismiss signal. Failure clears the
 * stored holder and validity and builds an error text that can end in a bold, red, tappable
 * support number. The pattern, support number, location-service state and help link come in
 * through setters, and the trailing icon follows both the text and the location state.
 */
package com.selravik.kompis.mcommerce.deliveryprice.viewmodel;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.ChromeCustomTabsHelper;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.network.MCommCheckoutNetworkService;
import com.selravik.kompis.mcommerce.db.PostalCodeHelp;
import com.selravik.kompis.mcommerce.deliveryprice.CheckoutError;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryPriceHolder;
import com.selravik.kompis.mcommerce.deliveryprice.providers.DeliveryPriceRepository;

import io.reactivex.disposables.Disposable;

import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * ViewModel which validates the postal code and fetches the delivery price for it.
 */

public class PostalCodeViewModel extends ViewModel {

    public final ObservableField<String> postalCodeText = new ObservableField<>();
    public final ObservableField<String> postalCodeHelpText = new ObservableField<>();
    /**
     * Starts with an empty SpannableString so bindings never receive null.
     */
    private final ObservableField<SpannableString> mErrorText = new ObservableField<>(new SpannableString(""));
    private final ObservableBoolean mShowProgress = new ObservableBoolean(false);
    private final ObservableBoolean mButtonEnabled = new ObservableBoolean(false);
    private final ObservableBoolean mShowIcon = new ObservableBoolean(false);
    /**
     * Drawable resource for the field's end icon: a cross while text exists, the GPS icon
     * otherwise.
     */
    private final ObservableInt mDrawableEnd = new ObservableInt(R.drawable.ic_gps_fixed);
    private final ObservableBoolean mShowPostalCodeHelp = new ObservableBoolean(false);
    /**
     * Starts false and becomes true only after a delivery price is received, telling the view to
     * close.
     */
    private final MutableLiveData<Boolean> mDismissFragment = new MutableLiveData<>();
    /**
     * Held so a request still running can be disposed in onCleared.
     */
    private Disposable mDeliveryCostDisposable;
    private boolean mIsLocationServiceEnabled;
    private String mCustomerSupportNumber;
    private Pattern mPostalCodePattern;
    private String mPostalCodeHelpUrl;


    /**
     * The field is pre-filled with the postal code last stored in the repository.
     */
    PostalCodeViewModel() {
        setErrorText("");
        mDismissFragment.setValue(false);
        postalCodeText.set(DeliveryPriceRepository.getInstance().getPostalCode());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Timber.d("onCleared");
        if (mDeliveryCostDisposable != null) {
            mDeliveryCostDisposable.dispose();
        }
        mDeliveryCostDisposable = null;
    }

    /**
     * The signature matches a TextWatcher callback, but only the current text is used. Any edit
     * clears the error. Non-empty text enables the button and shows the cross icon. Empty text
     * shows the GPS icon only when location service is enabled, otherwise no icon.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setErrorText("");
        mButtonEnabled.set(s.length() > 0);
        if (s.length() > 0) {
            mShowIcon.set(true);
            mDrawableEnd.set(R.drawable.ic_cross_vector);
        } else if (mIsLocationServiceEnabled) {
            mShowIcon.set(true);
            mDrawableEnd.set(R.drawable.ic_gps_fixed);
        } else {
            mShowIcon.set(false);
        }
    }

    public MutableLiveData<Boolean> getDismissFragment() {
        return mDismissFragment;
    }

    public ObservableBoolean isShowProgress() {
        return mShowProgress;
    }

    public ObservableBoolean isButtonEnabled() {
        return mButtonEnabled;
    }

    public ObservableBoolean isShowIcon() {
        return mShowIcon;
    }

    public ObservableInt getDrawableEnd() {
        return mDrawableEnd;
    }

    public ObservableField<SpannableString> getErrorText() {
        return mErrorText;
    }

    public void setErrorText(String errorText) {
        mErrorText.set(new SpannableString(errorText));
    }

    public void openPostalCodeHelpUrl(View view) {
        // The call does nothing until setPostalCodeHelp has supplied a non-empty URL.
        if (StringUtil.isEmpty(mPostalCodeHelpUrl)) return;
        ChromeCustomTabsHelper.openUrl(view.getContext(), mPostalCodeHelpUrl);
    }

    public void calculateDeliveryPrice(View view) {
        String postalCode = postalCodeText.get();
        final Context context = view.getContext();
        Timber.d("Postal code: %s", postalCode);
        // Empty input or a missing context ends the call silently, with no error shown.
        if (TextUtils.isEmpty(postalCode) || context == null) {
            return;
        }
        postalCode = postalCode.trim();
        // The trimmed code is written back so the field shows exactly what gets validated and
        // sent.
        postalCodeText.set(postalCode);
        if (!validPostCode(postalCode)) {
            setErrorText(context.getString(R.string.postal_code_not_valid));
            return;
        }
        setErrorText("");
        // doFinally turns the progress indicator off after either success or error.
        mShowProgress.set(true);
        // If user is family member, don't send local family number
        String localFamilyNumber = null;
        // A local family number is sent only for users who are not full family members. Otherwise
        // null is passed.
        if (!UserService.getInstance().getUser().isFullFamilyMember()) {
            localFamilyNumber = UserService.getInstance().getUser().getLocalIkeaFamilyNumber();
        }

        // The lambdas need an effectively final copy, because postalCode was reassigned by the
        // trim.
        final String finalPostalCode = postalCode;
        mDeliveryCostDisposable = MCommCheckoutNetworkService.getInstance().getDeliveryPrice(finalPostalCode, localFamilyNumber)
                .doFinally(() -> mShowProgress.set(false))
                .subscribe(
                        deliveryPriceHolder -> onDeliveryCostReceived(finalPostalCode, deliveryPriceHolder),
                        error -> handleDeliveryPriceError(context, error));
    }

    private void handleDeliveryPriceError(Context context, Throwable error) {
        Timber.w(error, "Unable to get delivery cost");
        DeliveryPriceRepository deliveryPriceRepository = DeliveryPriceRepository.getInstance();
        // Clearing the holder and validity makes sure no earlier price stays marked as valid after
        // a failed lookup.
        deliveryPriceRepository.setSalesOrderHolder(null);
        deliveryPriceRepository.setDeliveryPriceValid(false);

        String customerErrorMessage;
        // A CheckoutError supplies its own message, falling back to unknown_error when it is
        // empty. Any other throwable gets the generic cannot-deliver text.
        if (error instanceof CheckoutError) {
            customerErrorMessage = ((CheckoutError) error).getErrorMessage();
            if (TextUtils.isEmpty(customerErrorMessage)) {
                customerErrorMessage = context.getString(R.string.unknown_error);
            }
        } else {
            customerErrorMessage = context.getString(R.string.postal_code_error_cant_deliver);
        }

        if (TextUtils.isEmpty(mCustomerSupportNumber)) {
            setErrorText(customerErrorMessage);
        } else {
            String errorText = String.format("%s. %s %s", customerErrorMessage, context.getString(R.string.error_for_more_info), mCustomerSupportNumber);
            SpannableString spannableString = new SpannableString(errorText);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    UiUtil2.handleCall(mCustomerSupportNumber, context);
                }
            };
            // The number is the last part of the formatted text, so its span starts at the total
            // length minus the number's length. For a 30-character text and a 10-digit number,
            // bold, click and red apply to characters 20 through 29.
            int beginning = errorText.length() - mCustomerSupportNumber.length();
            int end = errorText.length();
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), beginning, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpan, beginning, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), beginning, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mErrorText.set(spannableString);
        }
    }

    private boolean validPostCode(CharSequence postalCodeProp) {
        // A null pattern accepts any non-empty trimmed code.
        if (mPostalCodePattern == null) return true;
        return mPostalCodePattern.matcher(postalCodeProp).matches();
    }

    private void onDeliveryCostReceived(String postalCode, DeliveryPriceHolder deliveryPriceHolder) {
        Timber.d("Got delivery cost: %s", deliveryPriceHolder);

        DeliveryPriceRepository deliveryPriceRepository = DeliveryPriceRepository.getInstance();
        // Holder, validity and postal code are stored together so the repository reflects one
        // consistent successful lookup.
        deliveryPriceRepository.setSalesOrderHolder(deliveryPriceHolder);
        deliveryPriceRepository.setDeliveryPriceValid(true);
        deliveryPriceRepository.setPostalCode(postalCode);
        mDismissFragment.setValue(true);
    }

    public void setPostalCodePattern(Pattern postalCodePattern) {
        mPostalCodePattern = postalCodePattern;
    }

    public void setCustomerSupportNumber(String customerSupportNumber) {
        mCustomerSupportNumber = customerSupportNumber;
    }

    /**
     * If the button is enabled, the text is non-empty and the cross icon stays. Only an empty
     * field switches between the GPS icon and no icon.
     */
    public void setIsLocationServiceEnabled(boolean isLocationServiceEnabled) {
        mIsLocationServiceEnabled = isLocationServiceEnabled;
        if (mButtonEnabled.get()) {
            return;
        }
        if (mIsLocationServiceEnabled) {
            mShowIcon.set(true);
            mDrawableEnd.set(R.drawable.ic_gps_fixed);
        } else {
            mShowIcon.set(false);
        }
    }

    public void setPostalCodeHelp(final PostalCodeHelp postalCodeHelp) {
        // A null help clears the URL and text but leaves the show flag as it was.
        if (postalCodeHelp == null) {
            mPostalCodeHelpUrl = null;
            postalCodeHelpText.set(null);
        } else {
            postalCodeHelpText.set(postalCodeHelp.getPostalCodeHelpText());
            mPostalCodeHelpUrl = postalCodeHelp.getPostalCodeHelpUrl();
            // Help is shown only when both the URL and its text are non-empty.
            mShowPostalCodeHelp.set(!StringUtil.isEmpty(mPostalCodeHelpUrl) && !StringUtil.isEmpty(postalCodeHelp.getPostalCodeHelpText()));
        }
    }

    public ObservableBoolean isShowPostalCodeHelp() {
        return mShowPostalCodeHelp;
    }

    /**
     * Creates this view model for any requested class through an unchecked cast.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new PostalCodeViewModel();
        }
    }
}
