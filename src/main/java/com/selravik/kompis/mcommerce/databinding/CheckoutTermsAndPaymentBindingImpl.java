/*
 * Drives the terms-and-payment section of checkout. Four view models feed a pay button, a terms
 * switch, a terms text, a progress bar and an included order-price binding. Setters and
 * observable-change callbacks each OR one bit into mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits and recomputes only the view properties whose masks
 * they hit. The switch is enabled only when both user details and delivery information are
 * collapsed, and the pay button only when the switch is checked and no payment is in progress. The
 * included binding is invalidated, given the lifecycle owner, checked for pending work and
 * executed along with this one.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryInformationViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.OrderPriceViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.PaymentViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel;

public class CheckoutTermsAndPaymentBindingImpl extends CheckoutTermsAndPaymentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the six binding slots; the include is declared on slot 0 (the root
        // LinearLayout), and its binding is delivered into slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"checkout_order_price"},
            new int[] {5},
            new int[] {R.layout.checkout_order_price});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final CheckoutOrderPriceBinding mboundView0;
    @NonNull
    private final LinearLayout mboundView01;
    @NonNull
    private final ProgressBar mboundView4;
    // Inverse Binding Event Handlers
    private InverseBindingListener checkoutTermsConditionSwitchandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // the switch state is read back in executeBindings, so only a rebind is requested
            synchronized (CheckoutTermsAndPaymentBindingImpl.this) {
                // 0x100 falls inside mask 0x37b but not 0x233, so toggling the switch recomputes
                // the pay button's enabled state and leaves the switch's own alpha and enabled
                // state alone.
                mDirtyFlags |= 0x100L;
            }
            CheckoutTermsAndPaymentBindingImpl.this.requestRebind();
        }
    };
    // Listener Stub Implementations
    private OnClickListenerImpl1 mPaymentButtonOnPaymentButtonClickedAndroidViewViewOnClickListener;
    /**
     * Listener instances are created lazily in executeBindings and then reused, with only their
     * target model swapped.
     */
    private OnClickListenerImpl mPaymentButtonOnTermsAndConditionsClickedAndroidViewViewOnClickListener;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public CheckoutTermsAndPaymentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CheckoutTermsAndPaymentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 local fields are the updateRegistration slots 0–3 that onFieldChange switches on;
        // array slots 1–3 hold the text, switch and button.
        super(bindingComponent, root, 4
            , (Button) bindings[3]
            , (SwitchCompat) bindings[2]
            , (TextView) bindings[1]
            );
        this.checkoutPayButton.setTag(null);
        this.checkoutTermsConditionSwitch.setTag(null);
        this.checkoutTermsConditionText.setTag(null);
        this.mboundView0 = (CheckoutOrderPriceBinding) bindings[5];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView4 = (ProgressBar) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 lies inside every mask tested in executeBindings (0x37b, 0x24c, 0x233,
                // 0x240, 0x244, 0x248, 0x280, 0x200), so the first pass sets every property.
                mDirtyFlags = 0x200L;
        }
        // The included binding is invalidated too, so its RecyclerView initializer is applied
        // again.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the included binding counts as pending here as well.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false, so a caller can tell that this layout does not declare the
        // variable.
        boolean variableSet = true;
        if (BR.userDetails == variableId) {
            setUserDetails((UserDetailsViewModel) variable);
        }
        else if (BR.deliveryInformation == variableId) {
            setDeliveryInformation((DeliveryInformationViewModel) variable);
        }
        else if (BR.paymentButton == variableId) {
            setPaymentButton((PaymentViewModel) variable);
        }
        else if (BR.orderPrice == variableId) {
            setOrderPrice((OrderPriceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserDetails(@Nullable UserDetailsViewModel UserDetails) {
        this.mUserDetails = UserDetails;
        synchronized(this) {
            // 0x10 falls in masks 0x37b and 0x233, so a new user-details model recomputes the
            // enabled state of the switch and the pay button but leaves texts and listeners alone.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.userDetails);
        super.requestRebind();
    }
    @Override
    public void setDeliveryInformation(@Nullable DeliveryInformationViewModel DeliveryInformation) {
        this.mDeliveryInformation = DeliveryInformation;
        synchronized(this) {
            // 0x20 hits the same masks as the user-details bit.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.deliveryInformation);
        super.requestRebind();
    }
    @Override
    public void setPaymentButton(@Nullable PaymentViewModel PaymentButton) {
        this.mPaymentButton = PaymentButton;
        synchronized(this) {
            // 0x40 falls in 0x37b and in 0x24c with its sub-masks, so a new payment model
            // refreshes the texts, listeners, progress and pay-button state, but not the switch
            // alpha.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.paymentButton);
        super.requestRebind();
    }
    @Override
    public void setOrderPrice(@Nullable OrderPriceViewModel OrderPrice) {
        this.mOrderPrice = OrderPrice;
        synchronized(this) {
            // 0x80 falls only in 0x280, so a new order-price model is just passed to the included
            // binding.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.orderPrice);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so that the included binding observes with the same owner as this one.
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeUserDetailsIsShowCollapsed((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeDeliveryInformationIsShowCollapsed((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangePaymentButtonPaymentValue((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangePaymentButtonShowProgress((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserDetailsIsShowCollapsed(ObservableBoolean UserDetailsIsShowCollapsed, int fieldId) {
        // Only BR._all counts, the id an ObservableBoolean or ObservableField reports when set;
        // returning true tells the base class to schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDeliveryInformationIsShowCollapsed(ObservableBoolean DeliveryInformationIsShowCollapsed, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePaymentButtonPaymentValue(ObservableField<String> PaymentButtonPaymentValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePaymentButtonShowProgress(ObservableBoolean PaymentButtonShowProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter or callback that runs during the pass
        // sets a bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each model field is read once, so every use in this pass sees the same instance.
        UserDetailsViewModel userDetails = mUserDetails;
        DeliveryInformationViewModel deliveryInformation = mDeliveryInformation;
        PaymentViewModel paymentButton = mPaymentButton;
        OrderPriceViewModel orderPrice = mOrderPrice;

        boolean userDetailsIsShowCollapsed = false;
        // 0x37b covers both collapsed flags, user details, delivery information, the payment
        // model, the progress flag, the switch toggle and invalidateAll. Any of these can change
        // the enabled state of the switch or the pay button.
        if ((dirtyFlags & 0x37bL) != 0) {
            ObservableBoolean userDetailsShowCollapsed = null;
            if (userDetails != null) {
                // read userDetails.isShowCollapsed
                userDetailsShowCollapsed = userDetails.isShowCollapsed();
            }
            // Registering slot 0 with the current observable, or with null when there is no model,
            // makes later set calls on it reach onFieldChange case 0.
            updateRegistration(0, userDetailsShowCollapsed);
            if (userDetailsShowCollapsed != null) {
                // read userDetails.isShowCollapsed.get()
                userDetailsIsShowCollapsed = userDetailsShowCollapsed.get();
            }
            if (userDetailsIsShowCollapsed) {
                // 0x800 records that user details are collapsed, and only then is delivery
                // information read below.
                dirtyFlags |= 0x800L;
            }
            else {
                dirtyFlags |= 0x400L;
            }
        }

        Spanned paymentButtonTermsAndConditionText = null;
        OnClickListenerImpl paymentButtonOnTermsAndConditionsClickedAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 paymentButtonOnPaymentButtonClickedAndroidViewViewOnClickListener = null;
        String checkoutPayButtonText = null;
        ObservableBoolean paymentButtonShowProgress = null;
        boolean paymentButtonShowProgressGetPaymentButtonShowProgress = false;
        int paymentButtonShowProgressMboundView4AndroidVisibilityVISIBLEViewGONE = 0;
        float checkoutPayButtonAlpha = 0f;
        if ((dirtyFlags & 0x24cL) != 0) {
            // The terms text and both click listeners change only with the model itself or on
            // invalidateAll; a null model leaves all three null, and they are applied as null
            // below.
            if ((dirtyFlags & 0x240L) != 0 && paymentButton != null) {
                // read paymentButton.termsAndConditionText
                paymentButtonTermsAndConditionText = paymentButton.getTermsAndConditionText();
                // read paymentButton::onTermsAndConditionsClicked
                paymentButtonOnTermsAndConditionsClickedAndroidViewViewOnClickListener = ((mPaymentButtonOnTermsAndConditionsClickedAndroidViewViewOnClickListener == null) ? (mPaymentButtonOnTermsAndConditionsClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mPaymentButtonOnTermsAndConditionsClickedAndroidViewViewOnClickListener).setValue(paymentButton);
                // read paymentButton::onPaymentButtonClicked
                paymentButtonOnPaymentButtonClickedAndroidViewViewOnClickListener = ((mPaymentButtonOnPaymentButtonClickedAndroidViewViewOnClickListener == null) ? (mPaymentButtonOnPaymentButtonClickedAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mPaymentButtonOnPaymentButtonClickedAndroidViewViewOnClickListener).setValue(paymentButton);
            }
            if ((dirtyFlags & 0x244L) != 0) {
                ObservableField<String> paymentButtonPaymentValue = null;
                if (paymentButton != null) {
                    // read paymentButton.paymentValue
                    paymentButtonPaymentValue = paymentButton.paymentValue;
                }
                updateRegistration(2, paymentButtonPaymentValue);
                // read paymentButton.paymentValue.get()
                String paymentValue = paymentButtonPaymentValue != null ? paymentButtonPaymentValue.get() : null;
                // The pay-button label is the checkout_payment_text string formatted with the
                // current payment value.
                checkoutPayButtonText = checkoutPayButton.getResources().getString(R.string.checkout_payment_text, paymentValue);
            }
            if ((dirtyFlags & 0x248L) != 0) {
                if (paymentButton != null) {
                    // read paymentButton.showProgress
                    paymentButtonShowProgress = paymentButton.isShowProgress();
                }
                updateRegistration(3, paymentButtonShowProgress);
                if (paymentButtonShowProgress != null) {
                    // read paymentButton.showProgress.get()
                    paymentButtonShowProgressGetPaymentButtonShowProgress = paymentButtonShowProgress.get();
                }
                if (paymentButtonShowProgressGetPaymentButtonShowProgress) {
                    dirtyFlags |= 0x2000L | 0x8000L;
                }
                else {
                    dirtyFlags |= 0x1000L | 0x4000L;
                }
                // Example: showProgress true gives VISIBLE for the progress bar and alpha 0.5f for
                // the pay button; false gives GONE and 1f.
                paymentButtonShowProgressMboundView4AndroidVisibilityVISIBLEViewGONE = paymentButtonShowProgressGetPaymentButtonShowProgress ? View.VISIBLE : View.GONE;
                checkoutPayButtonAlpha = paymentButtonShowProgressGetPaymentButtonShowProgress ? 0.5f : 1f;
            }
        }

        boolean deliveryInformationIsShowCollapsed = false;
        // Delivery information is read only when user details are collapsed, because the switch
        // needs both to be collapsed.
        if ((dirtyFlags & 0x800L) != 0) {
            ObservableBoolean deliveryInformationShowCollapsed = null;
            if (deliveryInformation != null) {
                // read deliveryInformation.isShowCollapsed
                deliveryInformationShowCollapsed = deliveryInformation.isShowCollapsed();
            }
            updateRegistration(1, deliveryInformationShowCollapsed);
            if (deliveryInformationShowCollapsed != null) {
                // read deliveryInformation.isShowCollapsed.get()
                deliveryInformationIsShowCollapsed = deliveryInformationShowCollapsed.get();
            }
        }

        // the terms switch is usable only when both the user details and the delivery sections are collapsed
        boolean termsSwitchEnabled = false;
        float termsSwitchAlpha = 0f;
        if ((dirtyFlags & 0x37bL) != 0) {
            // Example: user collapsed true and delivery true gives true; user collapsed false
            // gives false without looking at delivery.
            termsSwitchEnabled = userDetailsIsShowCollapsed ? deliveryInformationIsShowCollapsed : false;
            if ((dirtyFlags & 0x233L) != 0) {
                dirtyFlags |= termsSwitchEnabled ? 0x20000L : 0x10000L;
            }
            if (termsSwitchEnabled) {
                dirtyFlags |= 0x80000L;
            }
            else {
                dirtyFlags |= 0x40000L;
            }
            // Alpha is 1 when the switch is enabled and 0.4 when it is not; it is applied only
            // under 0x233, so the 0f fallback is never written to the view.
            termsSwitchAlpha = (dirtyFlags & 0x233L) != 0 ? (termsSwitchEnabled ? 1f : 0.4f) : 0f;
        }

        boolean checkoutTermsConditionSwitchIsChecked = false;
        // The switch's current checked state is read back only when the switch is enabled
        // (0x80000).
        if ((dirtyFlags & 0x80000L) != 0) {
            checkoutTermsConditionSwitchIsChecked = checkoutTermsConditionSwitch.isChecked();
        }
        if ((dirtyFlags & 0x37bL) != 0) {
            // A disabled switch counts as unchecked, so the pay button is disabled too; the
            // switch's own checked state is not changed.
            if (!termsSwitchEnabled) {
                checkoutTermsConditionSwitchIsChecked = false;
            }
            if (checkoutTermsConditionSwitchIsChecked) {
                dirtyFlags |= 0x200000L;
            }
            else {
                dirtyFlags |= 0x100000L;
            }
        }
        else {
            // Outside 0x37b the value goes unused, because setEnabled runs only under that mask.
            checkoutTermsConditionSwitchIsChecked = false;
        }

        // the pay button needs accepted terms and no payment in progress
        boolean checkoutPayButtonEnabled = false;
        // Example: switch checked and showProgress false gives an enabled button; showProgress
        // true disables it while payment runs.
        if ((dirtyFlags & 0x200000L) != 0) {
            if (paymentButton != null) {
                // read paymentButton.showProgress
                paymentButtonShowProgress = paymentButton.isShowProgress();
            }
            updateRegistration(3, paymentButtonShowProgress);
            if (paymentButtonShowProgress != null) {
                // read paymentButton.showProgress.get()
                paymentButtonShowProgressGetPaymentButtonShowProgress = paymentButtonShowProgress.get();
            }
            if ((dirtyFlags & 0x248L) != 0) {
                if (paymentButtonShowProgressGetPaymentButtonShowProgress) {
                    dirtyFlags |= 0x2000L | 0x8000L;
                }
                else {
                    dirtyFlags |= 0x1000L | 0x4000L;
                }
            }
            checkoutPayButtonEnabled = !paymentButtonShowProgressGetPaymentButtonShowProgress;
        }
        // Covers both the unchecked switch and a pass that is outside the enablement mask.
        if ((dirtyFlags & 0x37bL) == 0 || !checkoutTermsConditionSwitchIsChecked) {
            checkoutPayButtonEnabled = false;
        }

        if ((dirtyFlags & 0x248L) != 0) {
            // View.setAlpha exists only from API 11, hence the SDK check.
            if (getBuildSdkInt() >= 11) {
                this.checkoutPayButton.setAlpha(checkoutPayButtonAlpha);
            }
            this.mboundView4.setVisibility(paymentButtonShowProgressMboundView4AndroidVisibilityVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x37bL) != 0) {
            // Enablement is written whenever any input in 0x37b changed, including a plain switch
            // toggle.
            this.checkoutPayButton.setEnabled(checkoutPayButtonEnabled);
        }
        if ((dirtyFlags & 0x240L) != 0) {
            this.checkoutPayButton.setOnClickListener(paymentButtonOnPaymentButtonClickedAndroidViewViewOnClickListener);
            this.checkoutTermsConditionText.setOnClickListener(paymentButtonOnTermsAndConditionsClickedAndroidViewViewOnClickListener);
            // A null terms text clears the TextView, as does a null listener for clicks.
            TextViewBindingAdapter.setText(this.checkoutTermsConditionText, paymentButtonTermsAndConditionText);
        }
        if ((dirtyFlags & 0x244L) != 0) {
            TextViewBindingAdapter.setText(this.checkoutPayButton, checkoutPayButtonText);
        }
        if ((dirtyFlags & 0x233L) != 0) {
            if (getBuildSdkInt() >= 11) {
                this.checkoutTermsConditionSwitch.setAlpha(termsSwitchAlpha);
            }
            this.checkoutTermsConditionSwitch.setEnabled(termsSwitchEnabled);
        }
        if ((dirtyFlags & 0x200L) != 0) {
            // Runs only on the 0x200 pass, so the inverse listener is installed once; later switch
            // toggles come back through it as bit 0x100.
            CompoundButtonBindingAdapter.setListeners(this.checkoutTermsConditionSwitch, (CompoundButton.OnCheckedChangeListener)null, checkoutTermsConditionSwitchandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x280L) != 0) {
            // The included binding marks its own dirty bit here, and executeBindingsOn then runs
            // it within the same pass.
            this.mboundView0.setOrderPrice(orderPrice);
        }
        executeBindingsOn(mboundView0);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        /**
         * Forwards clicks on the terms text to the current PaymentViewModel; setValue returns null
         * for a null model, so the view's listener is cleared instead of pointing at nothing.
         */
        private PaymentViewModel value;
        public OnClickListenerImpl setValue(PaymentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onTermsAndConditionsClicked(arg0); 
        }
    }
    /**
     * Same as OnClickListenerImpl, but forwards pay-button clicks to onPaymentButtonClicked.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private PaymentViewModel value;
        public OnClickListenerImpl1 setValue(PaymentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onPaymentButtonClicked(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): userDetails.isShowCollapsed
        flag 1 (0x2L): deliveryInformation.isShowCollapsed
        flag 2 (0x4L): paymentButton.paymentValue
        flag 3 (0x8L): paymentButton.showProgress
        flag 4 (0x10L): userDetails
        flag 5 (0x20L): deliveryInformation
        flag 6 (0x40L): paymentButton
        flag 7 (0x80L): orderPrice
        flag 8 (0x100L): checkoutTermsConditionSwitch checked change
        flag 9 (0x200L): null
        flag 10 (0x400L): userDetails.isShowCollapsed.get()
        flag 11 (0x800L): userDetails.isShowCollapsed.get()
        flag 12 (0x1000L): paymentButton.showProgress.get()
        flag 13 (0x2000L): paymentButton.showProgress.get()
        flag 14 (0x4000L): paymentButton.showProgress.get()
        flag 15 (0x8000L): paymentButton.showProgress.get()
        flag 16 (0x10000L): userDetails and deliveryInformation collapsed
        flag 17 (0x20000L): userDetails and deliveryInformation collapsed
        flag 18 (0x40000L): userDetails and deliveryInformation collapsed
        flag 19 (0x80000L): userDetails and deliveryInformation collapsed
        flag 20 (0x100000L): checkoutTermsConditionSwitch.isChecked()
        flag 21 (0x200000L): checkoutTermsConditionSwitch.isChecked()
    flag mapping end*/
}
