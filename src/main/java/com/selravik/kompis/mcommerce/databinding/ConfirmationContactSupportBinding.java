/*
 * Declares the typed access point for the confirmation_contact_support layout: a button and two
 * text views as final fields, plus one bindable ContactSupportViewModel. The static inflate and
 * bind helpers hand the layout resource to ViewDataBinding. A concrete subclass fills the fields
 * through the protected constructor and implements setContactSupport, and callers set the model
 * after inflating.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.ContactSupportViewModel;

public abstract class ConfirmationContactSupportBinding extends ViewDataBinding {
  /**
   * The three view fields are assigned once in the constructor and never change afterward.
   */
  @NonNull
  public final Button confirmationContactSupportButton;

  @NonNull
  public final TextView confirmationContactSupportText;

  @NonNull
  public final TextView confirmationContactSupportTitle;

  /**
   * Null until setContactSupport runs, so getContactSupport may return null.
   */
  @Bindable
  protected ContactSupportViewModel mContactSupport;

  protected ConfirmationContactSupportBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button confirmationContactSupportButton,
      TextView confirmationContactSupportText, TextView confirmationContactSupportTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmationContactSupportButton = confirmationContactSupportButton;
    this.confirmationContactSupportText = confirmationContactSupportText;
    this.confirmationContactSupportTitle = confirmationContactSupportTitle;
  }

  /**
   * Implemented by the subclass, which stores the model and schedules a rebind.
   */
  public abstract void setContactSupport(@Nullable ContactSupportViewModel contactSupport);

  @Nullable
  public ContactSupportViewModel getContactSupport() {
    return mContactSupport;
  }

  @NonNull
  public static ConfirmationContactSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfirmationContactSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot controls whether the inflated view is added to root or only uses root for its
    // layout parameters.
    return ViewDataBinding.<ConfirmationContactSupportBinding>inflateInternal(inflater, R.layout.confirmation_contact_support, root, attachToRoot, component);
  }

  @NonNull
  public static ConfirmationContactSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfirmationContactSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must place the returned root view.
    return ViewDataBinding.<ConfirmationContactSupportBinding>inflateInternal(inflater, R.layout.confirmation_contact_support, null, false, component);
  }

  public static ConfirmationContactSupportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConfirmationContactSupportBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Assumes view was inflated from confirmation_contact_support.
    return (ConfirmationContactSupportBinding)bind(component, view, R.layout.confirmation_contact_support);
  }
}
