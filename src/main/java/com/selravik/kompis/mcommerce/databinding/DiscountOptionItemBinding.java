/*
 * Declares the binding type for the discount option row: it holds the DiscountOptionViewModel
 * behind a bindable getter and offers static factories that inflate or bind the
 * discount_option_item layout. Each factory without a component argument delegates to its overload
 * with DataBindingUtil's default component.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountOptionViewModel;

public abstract class DiscountOptionItemBinding extends ViewDataBinding {

    @Bindable
    protected DiscountOptionViewModel mDiscountOption;

    protected DiscountOptionItemBinding(final Object bindingComponent, final View root, final int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Implementations store the model, which may be null, and schedule a rebind.
     */
    public abstract void setDiscountOption(@Nullable DiscountOptionViewModel DiscountOption);

    @Nullable
    public DiscountOptionViewModel getDiscountOption() {
        return mDiscountOption;
    }

    @NonNull
    public static DiscountOptionItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DiscountOptionItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final Object bindingComponent) {
        return (DiscountOptionItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.discount_option_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DiscountOptionItemBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the returned root gets no layout
        // parameters from a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DiscountOptionItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final Object bindingComponent) {
        return (DiscountOptionItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.discount_option_item, null, false, bindingComponent);
    }

    /**
     * Meant for a view already inflated from discount_option_item, since the result is cast to
     * this type.
     */
    public static DiscountOptionItemBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DiscountOptionItemBinding bind(@NonNull final View view, @Nullable final Object bindingComponent) {
        return (DiscountOptionItemBinding) bind(bindingComponent, view, R.layout.discount_option_item);
    }
}
