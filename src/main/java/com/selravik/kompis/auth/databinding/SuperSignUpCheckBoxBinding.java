/*
 * Declares the binding for the check-box sign-up layout, exposing its SwitchCompat and TextView
 * and a bindable SuperSignUpCheckBoxViewModel. The static inflate overloads create a new view tree
 * from super_sign_up_check_box, and the bind overloads attach to an existing one. Overloads
 * without a component forward DataBindingUtil's default component, and a subclass implements
 * setModel.
 */
package com.selravik.kompis.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.auth.R;
import com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpCheckBoxViewModel;

public abstract class SuperSignUpCheckBoxBinding extends ViewDataBinding {
  @NonNull public final SwitchCompat switchCompat;

  @NonNull public final TextView textView;

  /**
   * Last model given to setModel, returned as is by getModel; null until one is set.
   */
  @Bindable
  protected SuperSignUpCheckBoxViewModel mModel;

  protected SuperSignUpCheckBoxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat switchCompat, TextView textView) {
    // Only the local field count goes to the base class; the two views are kept as final public
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.switchCompat = switchCompat;
    this.textView = textView;
  }

  public abstract void setModel(@Nullable SuperSignUpCheckBoxViewModel model);

  @Nullable
  public SuperSignUpCheckBoxViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static SuperSignUpCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SuperSignUpCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is
    // returned unattached.
    return ViewDataBinding.<SuperSignUpCheckBoxBinding>inflateInternal(inflater, R.layout.super_sign_up_check_box, root, attachToRoot, component);
  }

  @NonNull
  public static SuperSignUpCheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SuperSignUpCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view has no parent until the caller adds it.
    return ViewDataBinding.<SuperSignUpCheckBoxBinding>inflateInternal(inflater, R.layout.super_sign_up_check_box, null, false, component);
  }

  public static SuperSignUpCheckBoxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SuperSignUpCheckBoxBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast presumes the view was inflated from super_sign_up_check_box.
    return (SuperSignUpCheckBoxBinding)bind(component, view, R.layout.super_sign_up_check_box);
  }
}
