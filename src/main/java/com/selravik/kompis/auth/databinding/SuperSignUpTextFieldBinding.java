/*
 * Abstract base of the text field binding: it holds the two input layouts from the inflated
 * layout, plus the model. The subclass implements setModel and the binding pass. inflate and bind
 * both use DataBindingUtil's default component with the super_sign_up_text_field layout id.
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

import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.auth.R;
import com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpTextFieldViewModel;

/**
 * Binding for super_sign_up_text_field: the field's input layout, the re-enter input layout, and
 * the text field model.
 */
public abstract class SuperSignUpTextFieldBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayout textInputLayout;
  @NonNull
  public final TextInputLayout reEnterInputLayout;
  @Bindable
  protected SuperSignUpTextFieldViewModel mModel;

  /**
   * reEnterInputLayout comes before textInputLayout here; passing them the other way round binds
   * each field to the wrong view.
   */
  protected SuperSignUpTextFieldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout reEnterInputLayout, TextInputLayout textInputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.reEnterInputLayout = reEnterInputLayout;
    this.textInputLayout = textInputLayout;
  }

  public abstract void setModel(@Nullable SuperSignUpTextFieldViewModel model);

  @Nullable
  public SuperSignUpTextFieldViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static SuperSignUpTextFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<SuperSignUpTextFieldBinding>inflateInternal(inflater, R.layout.super_sign_up_text_field,
        root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static SuperSignUpTextFieldBinding bind(@NonNull View view) {
    // view has to be the root of an inflated super_sign_up_text_field layout.
    return (SuperSignUpTextFieldBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.super_sign_up_text_field);
  }
}
