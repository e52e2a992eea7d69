/*
 * Declares the typed view holder for the delivery_option_item layout. It exposes the
 * deliveryOptionTime TextView and keeps the bound DeliveryOptionViewModel, and setDeliveryOption
 * is implemented by a concrete subclass. The static inflate overloads create the view tree from
 * R.layout.delivery_option_item, and bind wraps a view that is already inflated. Every overload
 * without a component argument passes DataBindingUtil.getDefaultComponent() to the overload that
 * takes one.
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
import com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryOptionViewModel;

public abstract class DeliveryOptionItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView deliveryOptionTime;

  @Bindable
  protected DeliveryOptionViewModel mDeliveryOption;

  /**
   * An implementation passes the located TextView here, and the final field keeps it for the
   * binding's lifetime.
   */
  protected DeliveryOptionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deliveryOptionTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deliveryOptionTime = deliveryOptionTime;
  }

  /**
   * The abstract setter leaves storage, dirty marking and rebinding to the implementation.
   */
  public abstract void setDeliveryOption(@Nullable DeliveryOptionViewModel deliveryOption);

  @Nullable
  public DeliveryOptionViewModel getDeliveryOption() {
    return mDeliveryOption;
  }

  @NonNull
  public static DeliveryOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeliveryOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by resource id. With attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<DeliveryOptionItemBinding>inflateInternal(inflater, R.layout.delivery_option_item, root, attachToRoot, component);
  }

  @NonNull
  public static DeliveryOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeliveryOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the caller adds the returned view to a parent itself.
    return ViewDataBinding.<DeliveryOptionItemBinding>inflateInternal(inflater, R.layout.delivery_option_item, null, false, component);
  }

  public static DeliveryOptionItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeliveryOptionItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding to build for the existing view, and the result is cast to
    // this type.
    return (DeliveryOptionItemBinding)bind(component, view, R.layout.delivery_option_item);
  }
}
