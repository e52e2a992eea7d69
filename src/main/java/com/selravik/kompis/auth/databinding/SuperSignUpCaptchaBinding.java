/*
 * Declares the binding for the captcha sign-up layout. It holds the image button, image view and
 * text input layout found in that layout, plus a bindable captcha view model, and offers static
 * inflate and bind entry points. Every overload resolves to the same layout resource, either
 * inflating it or attaching to an already inflated view. The overloads without a component
 * argument pass DataBindingUtil's default component, and a subclass supplies setModel.
 */
package com.selravik.kompis.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.auth.R;
import com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpCaptchaViewModel;

public abstract class SuperSignUpCaptchaBinding extends ViewDataBinding {
  @NonNull public final ImageButton imageButton;

  @NonNull public final ImageView imageView;

  @NonNull public final TextInputLayout textInputLayout;

  /**
   * Holds the model last passed to setModel and is null until one is set; getModel returns it as
   * is.
   */
  @Bindable
  protected SuperSignUpCaptchaViewModel mModel;

  protected SuperSignUpCaptchaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton imageButton, ImageView imageView, TextInputLayout textInputLayout) {
    // _localFieldCount sizes the base class's table of observed objects; the views are stored
    // exactly as passed and exposed as final fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageButton = imageButton;
    this.imageView = imageView;
    this.textInputLayout = textInputLayout;
  }

  public abstract void setModel(@Nullable SuperSignUpCaptchaViewModel model);

  @Nullable
  public SuperSignUpCaptchaViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static SuperSignUpCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SuperSignUpCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the new view is returned
    // without being added to it.
    return ViewDataBinding.<SuperSignUpCaptchaBinding>inflateInternal(inflater, R.layout.super_sign_up_captcha, root, attachToRoot, component);
  }

  @NonNull
  public static SuperSignUpCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SuperSignUpCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with no attaching means the returned binding's root view has no parent until the
    // caller adds it.
    return ViewDataBinding.<SuperSignUpCaptchaBinding>inflateInternal(inflater, R.layout.super_sign_up_captcha, null, false, component);
  }

  public static SuperSignUpCaptchaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SuperSignUpCaptchaBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from super_sign_up_captcha.
    return (SuperSignUpCaptchaBinding)bind(component, view, R.layout.super_sign_up_captcha);
  }
}
