/*
 * Declares the typed binding for the delivery-option layout. It holds the deliveryOptionTime text
 * view and the bound view model, and offers static factories that either inflate the layout or
 * attach to an already inflated view. The subclass supplies setWhatIsIncludedOption, which stores
 * the model and schedules a rebind. Callers set the model after inflating or binding so that the
 * views get filled.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.WhatIsIncludedDeliveryOptionViewModel;

public abstract class WhatIsIncludedDeliveryOptionBinding extends ViewDataBinding {
  @NonNull
  public final TextView deliveryOptionTime;

  /**
   * Written only through setWhatIsIncludedOption in the subclass and read by the getter; null is
   * allowed.
   */
  @Bindable
  protected WhatIsIncludedDeliveryOptionViewModel mWhatIsIncludedOption;

  /**
   * Receives deliveryOptionTime already picked out of the mapped view array by the subclass.
   * _localFieldCount is the number of observable fields the binding watches, which is zero in the
   * subclass.
   */
  protected WhatIsIncludedDeliveryOptionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView deliveryOptionTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deliveryOptionTime = deliveryOptionTime;
  }

  public abstract void setWhatIsIncludedOption(
      @Nullable WhatIsIncludedDeliveryOptionViewModel whatIsIncludedOption);

  @Nullable
  public WhatIsIncludedDeliveryOptionViewModel getWhatIsIncludedOption() {
    return mWhatIsIncludedOption;
  }

  @NonNull
  public static WhatIsIncludedDeliveryOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component. root and attachToRoot behave as in
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WhatIsIncludedDeliveryOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WhatIsIncludedDeliveryOptionBinding>inflateInternal(inflater, R.layout.what_is_included_delivery_option, root, attachToRoot, component);
  }

  @NonNull
  public static WhatIsIncludedDeliveryOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WhatIsIncludedDeliveryOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so no parent layout params are applied to the
    // root.
    return ViewDataBinding.<WhatIsIncludedDeliveryOptionBinding>inflateInternal(inflater, R.layout.what_is_included_delivery_option, null, false, component);
  }

  public static WhatIsIncludedDeliveryOptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WhatIsIncludedDeliveryOptionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches a binding to an already inflated root of this layout through the base-class lookup
    // for the layout id, then casts it to this type.
    return (WhatIsIncludedDeliveryOptionBinding)bind(component, view, R.layout.what_is_included_delivery_option);
  }
}
