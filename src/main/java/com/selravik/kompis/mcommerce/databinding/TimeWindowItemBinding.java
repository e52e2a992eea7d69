/*
 * Abstract binding for the time_window_item layout that holds one DeliveryTimeWindowItemViewModel;
 * inflate and bind create it with DataBindingUtil's default component.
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
import com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryTimeWindowItemViewModel;

/**
 * Binding of the time_window_item layout: one delivery time window with its price.
 */
public abstract class TimeWindowItemBinding extends ViewDataBinding {
  /**
   * Returned by getTimeWindow; it stays null until something assigns it.
   */
  @Bindable
  protected DeliveryTimeWindowItemViewModel mTimeWindow;

  protected TimeWindowItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setTimeWindow(@Nullable DeliveryTimeWindowItemViewModel timeWindow);

  @Nullable
  public DeliveryTimeWindowItemViewModel getTimeWindow() {
    return mTimeWindow;
  }

  @NonNull
  public static TimeWindowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the layout and, when attachToRoot is true, adds it to root as LayoutInflater would.
    return ViewDataBinding.<TimeWindowItemBinding>inflateInternal(inflater, R.layout.time_window_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static TimeWindowItemBinding bind(@NonNull View view) {
    // For a view already inflated from time_window_item; the result is cast to this type.
    return (TimeWindowItemBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.time_window_item);
  }
}
