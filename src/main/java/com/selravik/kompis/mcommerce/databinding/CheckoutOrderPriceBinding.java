/*
 * Holds the price list view of the checkout_order_price layout and its bound OrderPriceViewModel,
 * and offers inflate and bind factories that all resolve R.layout.checkout_order_price. The plain
 * overloads pass the default binding component. The subclass implements setOrderPrice, and
 * getOrderPrice returns what that setter stored.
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
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.OrderPriceViewModel;

public abstract class CheckoutOrderPriceBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView checkoutPriceRecyclerView;

  /**
   * Null until setOrderPrice runs; getOrderPrice returns it unchanged.
   */
  @Bindable
  protected OrderPriceViewModel mOrderPrice;

  /**
   * _localFieldCount is the number of observable fields the subclass may register for change
   * callbacks.
   */
  protected CheckoutOrderPriceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView checkoutPriceRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkoutPriceRecyclerView = checkoutPriceRecyclerView;
  }

  /**
   * Implementations must store the value into mOrderPrice and request a rebind for it to reach the
   * list.
   */
  public abstract void setOrderPrice(@Nullable OrderPriceViewModel orderPrice);

  @Nullable
  public OrderPriceViewModel getOrderPrice() {
    return mOrderPrice;
  }

  /**
   * With attachToRoot true the layout is added to root; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static CheckoutOrderPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckoutOrderPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CheckoutOrderPriceBinding>inflateInternal(inflater, R.layout.checkout_order_price, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent layout parameters.
   */
  @NonNull
  public static CheckoutOrderPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckoutOrderPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CheckoutOrderPriceBinding>inflateInternal(inflater, R.layout.checkout_order_price, null, false, component);
  }

  /**
   * Wraps an existing checkout_order_price view tree rather than inflating a new one.
   */
  public static CheckoutOrderPriceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CheckoutOrderPriceBinding bind(@NonNull View view, @Nullable Object component) {
    return (CheckoutOrderPriceBinding)bind(component, view, R.layout.checkout_order_price);
  }
}
