/*
 * Declares the binding type for the order_price_option_total_item layout. It holds the bindable
 * price item and offers static factories that either inflate that layout or attach to an existing
 * view, each returning this type. The subclass supplies setOrderPriceItem and the view updates.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.adapter.OrderPriceAdapterItem;

/*
 Data binding for layout order_price_option_total_item
 */
public abstract class OrderPriceOptionTotalItemBinding extends androidx.databinding.ViewDataBinding {
	/**
	 * Written by the subclass's setOrderPriceItem and returned as-is by getOrderPriceItem; null
	 * until an item is set.
	 */
	@androidx.databinding.Bindable
	protected OrderPriceAdapterItem mOrderPriceItem;

	protected OrderPriceOptionTotalItemBinding(Object bindingComponent, View root, int localFieldCount) {
		super(bindingComponent, root, localFieldCount);
	}

	public abstract void setOrderPriceItem(@Nullable OrderPriceAdapterItem orderPriceItem);

	public OrderPriceAdapterItem getOrderPriceItem() {
		return mOrderPriceItem;
	}

	public static OrderPriceOptionTotalItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// Uses the default binding component from DataBindingUtil; the deprecated overload below
		// takes one explicitly.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	@Deprecated
	public static OrderPriceOptionTotalItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
		return (OrderPriceOptionTotalItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.order_price_option_total_item, root, attachToRoot, bindingComponent);
	}

	public static OrderPriceOptionTotalItemBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	@Deprecated
	public static OrderPriceOptionTotalItemBinding inflate(LayoutInflater inflater, Object bindingComponent) {
		// Inflates with no parent and without attaching, so the caller must add the returned root
		// view to a container itself.
		return (OrderPriceOptionTotalItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.order_price_option_total_item, null, false, bindingComponent);
	}

	public static OrderPriceOptionTotalItemBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static OrderPriceOptionTotalItemBinding bind(View view, Object bindingComponent) {
		// Attaches to a view already inflated from this layout instead of inflating a new one.
		return (OrderPriceOptionTotalItemBinding)bind(bindingComponent, view, R.layout.order_price_option_total_item);
	}
}
