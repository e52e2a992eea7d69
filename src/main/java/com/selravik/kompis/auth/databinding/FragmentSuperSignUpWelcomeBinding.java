/*
 * Declares the binding type for the fragment_super_sign_up_welcome layout. It exposes the button,
 * the image view and the text view named textView5, together with the SuperSignUpWelcomeViewModel
 * bound to them. inflate and bind pass that layout id to ViewDataBinding, which builds the
 * concrete subclass. setModel is left to that subclass, which stores and observes the model and
 * schedules a rebind.
 */
package com.selravik.kompis.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.auth.R;
import com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpWelcomeViewModel;

public abstract class FragmentSuperSignUpWelcomeBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView5;

  /**
   * Holds the last model given to setModel, which getModel returns; it may be null.
   */
  @Bindable
  protected SuperSignUpWelcomeViewModel mModel;

  /**
   * The three views are stored as passed, and _localFieldCount sets how many observable slots the
   * subclass uses.
   */
  protected FragmentSuperSignUpWelcomeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button button, ImageView imageView, TextView textView5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.imageView = imageView;
    this.textView5 = textView5;
  }

  public abstract void setModel(@Nullable SuperSignUpWelcomeViewModel model);

  @Nullable
  public SuperSignUpWelcomeViewModel getModel() {
    return mModel;
  }

  /**
   * Uses the default binding component. When attachToRoot is true, the inflated root is added to
   * root.
   */
  @NonNull
  public static FragmentSuperSignUpWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This deprecated overload takes an explicit component object in place of the default one.
   */
  @NonNull
  @Deprecated
  public static FragmentSuperSignUpWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSuperSignUpWelcomeBinding>inflateInternal(inflater, R.layout.fragment_super_sign_up_welcome, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, leaving placement of the root to the caller.
   */
  @NonNull
  public static FragmentSuperSignUpWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSuperSignUpWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSuperSignUpWelcomeBinding>inflateInternal(inflater, R.layout.fragment_super_sign_up_welcome, null, false, component);
  }

  /**
   * Wraps an existing view of this layout rather than inflating a new one.
   */
  public static FragmentSuperSignUpWelcomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSuperSignUpWelcomeBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentSuperSignUpWelcomeBinding)bind(component, view, R.layout.fragment_super_sign_up_welcome);
  }
}
