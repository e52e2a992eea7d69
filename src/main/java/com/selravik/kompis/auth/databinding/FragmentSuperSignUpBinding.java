/*
 * Declares the binding type for the fragment_super_sign_up layout. It holds the app bar, recycler
 * view, toolbar and collapsing toolbar, plus the SuperSignUpViewModel bound to them. The static
 * inflate and bind methods pass that layout id to ViewDataBinding, which builds and returns the
 * concrete subclass. setSignUpModel is left to that subclass, which stores the model and schedules
 * a rebind.
 */
package com.selravik.kompis.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.selravik.kompis.auth.R;
import com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpViewModel;

public abstract class FragmentSuperSignUpBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Holds the last model passed to setSignUpModel. getSignUpModel returns it, and it may be null
   * before any model is set.
   */
  @Bindable
  protected SuperSignUpViewModel mSignUpModel;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass tracks. The four
   * views are stored unchanged for direct access by callers.
   */
  protected FragmentSuperSignUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, RecyclerView recyclerView, Toolbar toolbar,
      CollapsingToolbarLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  public abstract void setSignUpModel(@Nullable SuperSignUpViewModel signUpModel);

  @Nullable
  public SuperSignUpViewModel getSignUpModel() {
    return mSignUpModel;
  }

  /**
   * Uses the default binding component. When attachToRoot is true, the inflated root is added to
   * root.
   */
  @NonNull
  public static FragmentSuperSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This deprecated overload takes an explicit component object in place of the default one. The
   * other overloads end up here or in its root-less twin.
   */
  @NonNull
  @Deprecated
  public static FragmentSuperSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSuperSignUpBinding>inflateInternal(inflater, R.layout.fragment_super_sign_up, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place the root view itself.
   */
  @NonNull
  public static FragmentSuperSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSuperSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSuperSignUpBinding>inflateInternal(inflater, R.layout.fragment_super_sign_up, null, false, component);
  }

  /**
   * Binds a view of this layout that is already inflated, instead of inflating a new one.
   */
  public static FragmentSuperSignUpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSuperSignUpBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSuperSignUpBinding)bind(component, view, R.layout.fragment_super_sign_up);
  }
}
