/*
 * Declares the binding type for the super_sign_up_button layout. Its only exposed view is a
 * Button, held together with the SuperSignUpButtonViewModel the button acts on. The static inflate
 * and bind methods pass the layout id to ViewDataBinding to get the concrete subclass, and the
 * abstract setModel is supplied there.
 */
package com.selravik.kompis.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.auth.R;
import com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpButtonViewModel;

public abstract class SuperSignUpButtonBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  /**
   * Holds the model the click handler reads. setModel writes it, getModel returns it, and it may
   * be null.
   */
  @Bindable
  protected SuperSignUpButtonViewModel mModel;

  protected SuperSignUpButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }

  public abstract void setModel(@Nullable SuperSignUpButtonViewModel model);

  @Nullable
  public SuperSignUpButtonViewModel getModel() {
    return mModel;
  }

  /**
   * Uses the default binding component. attachToRoot decides whether the button is added to root.
   */
  @NonNull
  public static SuperSignUpButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This deprecated overload takes an explicit component object in place of the default one.
   */
  @NonNull
  @Deprecated
  public static SuperSignUpButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SuperSignUpButtonBinding>inflateInternal(inflater, R.layout.super_sign_up_button, root, attachToRoot, component);
  }

  /**
   * Inflates detached from any parent, so the caller must add the button to a container.
   */
  @NonNull
  public static SuperSignUpButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SuperSignUpButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SuperSignUpButtonBinding>inflateInternal(inflater, R.layout.super_sign_up_button, null, false, component);
  }

  /**
   * Binds a view of this layout that already exists, instead of inflating one.
   */
  public static SuperSignUpButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SuperSignUpButtonBinding bind(@NonNull View view, @Nullable Object component) {
    return (SuperSignUpButtonBinding)bind(component, view, R.layout.super_sign_up_button);
  }
}
