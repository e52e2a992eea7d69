/*
 * Declares the binding type for the order price row: it keeps the OrderPriceAdapterItem the row
 * shows behind a bindable getter and provides static factories that inflate or bind
 * order_price_option_item. The overloads without a component argument pass DataBindingUtil's
 * default component to their deprecated counterparts.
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
import com.selravik.kompis.mcommerce.checkout.adapter.OrderPriceAdapterItem;

public abstract class OrderPriceOptionItemBinding extends ViewDataBinding {

    @Bindable
    protected OrderPriceAdapterItem mOrderPriceItem;

    protected OrderPriceOptionItemBinding(final Object bindingComponent, final View root, final int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Subclasses store the item, which may be null, and schedule a rebind.
     */
    public abstract void setOrderPriceItem(@Nullable OrderPriceAdapterItem OrderPriceItem);

    @Nullable
    public OrderPriceAdapterItem getOrderPriceItem() {
        return mOrderPriceItem;
    }

    @NonNull
    public static OrderPriceOptionItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        // With attachToRoot true the view is added to root; otherwise root only supplies layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static OrderPriceOptionItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final Object bindingComponent) {
        return (OrderPriceOptionItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.order_price_option_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static OrderPriceOptionItemBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static OrderPriceOptionItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final Object bindingComponent) {
        return (OrderPriceOptionItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.order_price_option_item, null, false, bindingComponent);
    }

    /**
     * Expects a view inflated from order_price_option_item, since the result is cast to this type.
     */
    public static OrderPriceOptionItemBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static OrderPriceOptionItemBinding bind(@NonNull final View view, @Nullable final Object bindingComponent) {
        return (OrderPriceOptionItemBinding) bind(bindingComponent, view, R.layout.order_price_option_item);
    }
}
