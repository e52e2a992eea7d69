/*
 * Declares the binding for the picker sign-up layout, which exposes no view fields, only a
 * bindable SuperSignUpPickerViewModelBase model. Static inflate overloads build the
 * super_sign_up_picker view tree, and bind overloads wrap an existing one. Overloads lacking a
 * component pass DataBindingUtil's default, and setModel is left to a subclass.
 */
package com.selravik.kompis.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.auth.R;
import com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpPickerViewModelBase;

public abstract class SuperSignUpPickerBinding extends ViewDataBinding {
  /**
   * Returned as is by getModel; null until setModel stores a model.
   */
  @Bindable
  protected SuperSignUpPickerViewModelBase mModel;

  /**
   * Only the local field count is passed on, since the layout exposes no named views.
   */
  protected SuperSignUpPickerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(@Nullable SuperSignUpPickerViewModelBase model);

  @Nullable
  public SuperSignUpPickerViewModelBase getModel() {
    return mModel;
  }

  @NonNull
  public static SuperSignUpPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SuperSignUpPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<SuperSignUpPickerBinding>inflateInternal(inflater, R.layout.super_sign_up_picker, root, attachToRoot, component);
  }

  @NonNull
  public static SuperSignUpPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SuperSignUpPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, so the root view is returned unattached.
    return ViewDataBinding.<SuperSignUpPickerBinding>inflateInternal(inflater, R.layout.super_sign_up_picker, null, false, component);
  }

  public static SuperSignUpPickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SuperSignUpPickerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast presumes the view was inflated from super_sign_up_picker.
    return (SuperSignUpPickerBinding)bind(component, view, R.layout.super_sign_up_picker);
  }
}
