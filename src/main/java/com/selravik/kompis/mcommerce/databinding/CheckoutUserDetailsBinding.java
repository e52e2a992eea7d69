/*
 * Exposes the views of the checkout user-details layout as typed fields and creates or attaches
 * that layout for callers. The inflate overloads build the view tree from
 * R.layout.checkout_user_details, while the bind overloads wrap a view that already exists.
 * Overloads without a component pass DataBindingUtil.getDefaultComponent() to their deprecated
 * counterparts, which call into ViewDataBinding. The two bindable variables are read back through
 * getters from protected fields, and their setters are left abstract.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel;

/**
 * Abstract, so callers obtain instances only through the static inflate and bind methods rather
 * than by constructing one.
 */
public abstract class CheckoutUserDetailsBinding extends ViewDataBinding {
    @NonNull
    public final CheckoutCategoryHeaderBinding categoryHeadline;

    /**
     * Same binding type as checkoutUserDetailsInputFields, but a separate instance for the billing
     * block, so changes meant for one set of fields must target the right one.
     */
    @NonNull
    public final CheckoutUserDetailsInputFieldsBinding checkoutUserDetailsBillingInputFields;

    @NonNull
    public final RelativeLayout checkoutUserDetailsContainer;

    @NonNull
    public final CheckoutUserDetailsInputFieldsBinding checkoutUserDetailsInputFields;

    @NonNull
    public final TextView userDetailsBillingAddressToggle;

    @NonNull
    public final TextView userDetailsPrivacyPolicy;

    @NonNull
    public final Button userDetailsRegisterButton;

    /**
     * Stays null until a value is set, so getIndex returns null on a fresh binding.
     */
    @Bindable
    protected String mIndex;

    @Bindable
    protected UserDetailsViewModel mUserDetails;

    /**
     * All view references are assigned once here and are final, so they stay fixed for the
     * binding's lifetime.
     */
    protected CheckoutUserDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         CheckoutCategoryHeaderBinding categoryHeadline,
                                         CheckoutUserDetailsInputFieldsBinding checkoutUserDetailsBillingInputFields,
                                         RelativeLayout checkoutUserDetailsContainer,
                                         CheckoutUserDetailsInputFieldsBinding checkoutUserDetailsInputFields,
                                         TextView userDetailsBillingAddressToggle, TextView userDetailsPrivacyPolicy,
                                         Button userDetailsRegisterButton) {
        // Java requires the superclass constructor to run before any field is assigned;
        // _localFieldCount is handed on unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryHeadline = categoryHeadline;
        this.checkoutUserDetailsBillingInputFields = checkoutUserDetailsBillingInputFields;
        this.checkoutUserDetailsContainer = checkoutUserDetailsContainer;
        this.checkoutUserDetailsInputFields = checkoutUserDetailsInputFields;
        this.userDetailsBillingAddressToggle = userDetailsBillingAddressToggle;
        this.userDetailsPrivacyPolicy = userDetailsPrivacyPolicy;
        this.userDetailsRegisterButton = userDetailsRegisterButton;
    }

    /**
     * Accepts null, in which case getUserDetails also yields null.
     */
    public abstract void setUserDetails(@Nullable UserDetailsViewModel userDetails);

    @Nullable
    public UserDetailsViewModel getUserDetails() {
        return mUserDetails;
    }

    public abstract void setIndex(@Nullable String index);

    @Nullable
    public String getIndex() {
        return mIndex;
    }

    @NonNull
    public static CheckoutUserDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so callers without a custom component need not
        // supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     *
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.checkout_user_details, root, attachToRoot,
     * component)
     */
    @NonNull
    @Deprecated
    public static CheckoutUserDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                     @Nullable Object component) {
        // With attachToRoot true and a non-null root, the inflated layout is added to root; with
        // false, root only supplies layout parameters.
        return ViewDataBinding.<CheckoutUserDetailsBinding>inflateInternal(inflater, R.layout.checkout_user_details, root, attachToRoot, component);
    }

    @NonNull
    public static CheckoutUserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     *
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.checkout_user_details, null, false,
     * component)
     */
    @NonNull
    @Deprecated
    public static CheckoutUserDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null root and false, so the returned binding's root view is detached and the
        // caller must add it to a parent.
        return ViewDataBinding.<CheckoutUserDetailsBinding>inflateInternal(inflater, R.layout.checkout_user_details, null, false, component);
    }

    /**
     * The view passed in must already hold the checkout_user_details layout.
     */
    public static CheckoutUserDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     *
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static CheckoutUserDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // The superclass bind returns a general ViewDataBinding, so the result is cast to this
        // type.
        return (CheckoutUserDetailsBinding) bind(component, view, R.layout.checkout_user_details);
    }
}
