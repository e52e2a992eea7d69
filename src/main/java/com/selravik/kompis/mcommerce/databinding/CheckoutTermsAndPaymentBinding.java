/*
 * Declares the binding for the checkout_terms_and_payment layout. It exposes the pay button, the
 * terms switch and the terms text, and it holds the four view models that the layout reads. The
 * setters are abstract, so the subclass supplies the dirty tracking. Every static inflate and bind
 * overload ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.checkout_terms_and_payment, and the shorter overloads fill in DataBindingUtil's default
 * component. The getters return whatever the setters last stored, so they return null until a
 * model is set.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryInformationViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.OrderPriceViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.PaymentViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel;

public abstract class CheckoutTermsAndPaymentBinding extends ViewDataBinding {

    /**
     * Final view references, assigned once in the constructor from views that the subclass finds
     * in the inflated layout.
     */
    public final Button checkoutPayButton;
    public final SwitchCompat checkoutTermsConditionSwitch;
    public final TextView checkoutTermsConditionText;
    @Bindable
    protected DeliveryInformationViewModel mDeliveryInformation;
    @Bindable
    protected UserDetailsViewModel mUserDetails;
    @Bindable
    protected OrderPriceViewModel mOrderPrice;
    @Bindable
    protected PaymentViewModel mPaymentButton;

    /**
     * _localFieldCount tells ViewDataBinding how many observable slots the subclass will register;
     * CheckoutTermsAndPaymentBindingImpl passes 4.
     */
    protected CheckoutTermsAndPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button checkoutPayButton
        , SwitchCompat checkoutTermsConditionSwitch
        , TextView checkoutTermsConditionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkoutPayButton = checkoutPayButton;
        this.checkoutTermsConditionSwitch = checkoutTermsConditionSwitch;
        this.checkoutTermsConditionText = checkoutTermsConditionText;
    }
    /**
     * Implementations store the model, mark its dirty bit and request a rebind, so a change
     * reaches the views only on the next executeBindings.
     */
    public abstract void setDeliveryInformation(@Nullable DeliveryInformationViewModel DeliveryInformation);
    public abstract void setUserDetails(@Nullable UserDetailsViewModel UserDetails);
    public abstract void setOrderPrice(@Nullable OrderPriceViewModel OrderPrice);
    public abstract void setPaymentButton(@Nullable PaymentViewModel PaymentButton);
    @Nullable
    public DeliveryInformationViewModel getDeliveryInformation() {
        return mDeliveryInformation;
    }
    @Nullable
    public UserDetailsViewModel getUserDetails() {
        return mUserDetails;
    }
    @Nullable
    public OrderPriceViewModel getOrderPrice() {
        return mOrderPrice;
    }
    @Nullable
    public PaymentViewModel getPaymentButton() {
        return mPaymentButton;
    }
    @NonNull
    public static CheckoutTermsAndPaymentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CheckoutTermsAndPaymentBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Deprecated overload that takes an explicit component; every inflate path ends here or in
        // the parent-less variant below.
        return ViewDataBinding.<CheckoutTermsAndPaymentBinding>inflateInternal(inflater, R.layout.checkout_terms_and_payment, root, attachToRoot, component);
    }
    @NonNull
    public static CheckoutTermsAndPaymentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CheckoutTermsAndPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Null parent and no attachment, so no layout parameters from a container are applied to
        // the inflated root.
        return ViewDataBinding.<CheckoutTermsAndPaymentBinding>inflateInternal(inflater, R.layout.checkout_terms_and_payment, null, false, component);
    }
    @NonNull
    public static CheckoutTermsAndPaymentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CheckoutTermsAndPaymentBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that already exists; the cast holds only if the view was inflated from
        // checkout_terms_and_payment.
        return (CheckoutTermsAndPaymentBinding)bind(component, view, R.layout.checkout_terms_and_payment);
    }
}
