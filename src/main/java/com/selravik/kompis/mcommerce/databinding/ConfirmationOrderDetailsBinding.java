/*
 * Declares the typed view holder for the confirmation_order_details layout. It exposes the
 * order-id TextView and keeps the bound ConfirmationOrderDetailsViewModel, while the concrete
 * subclass supplies setOrderDetails. The static inflate overloads build a new view tree from
 * R.layout.confirmation_order_details, and bind wraps a view that has already been inflated. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * overloads that take one. Callers get a binding first and then set the view model on it.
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
import com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationOrderDetailsViewModel;

public abstract class ConfirmationOrderDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView confirmationOrderId;

  @Bindable
  protected ConfirmationOrderDetailsViewModel mOrderDetails;

  protected ConfirmationOrderDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView confirmationOrderId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmationOrderId = confirmationOrderId;
  }

  /**
   * The subclass stores the value, marks it dirty and schedules a rebind, so the TextView updates
   * later rather than inside this call.
   */
  public abstract void setOrderDetails(@Nullable ConfirmationOrderDetailsViewModel orderDetails);

  @Nullable
  public ConfirmationOrderDetailsViewModel getOrderDetails() {
    return mOrderDetails;
  }

  @NonNull
  public static ConfirmationOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfirmationOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by its resource id and returns the matching binding.
    // With attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<ConfirmationOrderDetailsBinding>inflateInternal(inflater, R.layout.confirmation_order_details, root, attachToRoot, component);
  }

  @NonNull
  public static ConfirmationOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfirmationOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the new view has no parent until the caller adds it.
    return ViewDataBinding.<ConfirmationOrderDetailsBinding>inflateInternal(inflater, R.layout.confirmation_order_details, null, false, component);
  }

  public static ConfirmationOrderDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConfirmationOrderDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which binding to build for the existing view, and
    // the result is cast to this type.
    return (ConfirmationOrderDetailsBinding)bind(component, view, R.layout.confirmation_order_details);
  }
}
