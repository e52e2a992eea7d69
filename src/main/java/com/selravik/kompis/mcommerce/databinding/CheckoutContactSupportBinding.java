/*
 * Declares the binding for the checkout contact-support layout: two public text views, one
 * bindable ContactSupportViewModel and static factories that inflate or attach that layout. The
 * setter is abstract; the concrete subclass stores the model, observes it and requests a rebind,
 * while the getter returns the stored field. All factories end in ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with R.layout.checkout_contact_support.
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
import com.selravik.kompis.mcommerce.checkout.viewmodel.ContactSupportViewModel;

public abstract class CheckoutContactSupportBinding extends ViewDataBinding {
  @NonNull
  public final TextView checkoutContactSupportText;

  @NonNull
  public final TextView checkoutContactSupportTitle;

  /**
   * Null until setContactSupport is called.
   */
  @Bindable
  protected ContactSupportViewModel mContactSupport;

  /**
   * _localFieldCount sizes the observable slots; the concrete subclass passes 1, for the model
   * itself.
   */
  protected CheckoutContactSupportBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView checkoutContactSupportText,
      TextView checkoutContactSupportTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkoutContactSupportText = checkoutContactSupportText;
    this.checkoutContactSupportTitle = checkoutContactSupportTitle;
  }

  public abstract void setContactSupport(@Nullable ContactSupportViewModel contactSupport);

  @Nullable
  public ContactSupportViewModel getContactSupport() {
    return mContactSupport;
  }

  @NonNull
  public static CheckoutContactSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; root supplies layout params as in
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckoutContactSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CheckoutContactSupportBinding>inflateInternal(inflater, R.layout.checkout_contact_support, root, attachToRoot, component);
  }

  @NonNull
  public static CheckoutContactSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckoutContactSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root is detached.
    return ViewDataBinding.<CheckoutContactSupportBinding>inflateInternal(inflater, R.layout.checkout_contact_support, null, false, component);
  }

  public static CheckoutContactSupportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CheckoutContactSupportBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from checkout_contact_support.
    return (CheckoutContactSupportBinding)bind(component, view, R.layout.checkout_contact_support);
  }
}
