/*
 * Declares the binding type for the account_information_tile layout. It holds the layout's three
 * id'd views (the top row, the bottom row and the image view) and the bound
 * AccountInformationViewModel, and leaves setAccount to AccountInformationTileBindingImpl. Every
 * static inflate and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with that layout. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.selravik.kompis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.R;
import com.selravik.kompis.fragments.AccountInformationViewModel;

public abstract class AccountInformationTileBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout accountInformationBottom;

  @NonNull
  public final LinearLayout accountInformationTop;

  @NonNull
  public final AppCompatImageView familyCardView;

  /**
   * The bound model: written by the subclass's setAccount and read by getAccount, the subclass's
   * bindings and its click handlers. It is null until set.
   */
  @Bindable
  protected AccountInformationViewModel mAccount;

  /**
   * Receives views already looked up from the inflated layout. The local field count tells
   * ViewDataBinding how many observable objects it may track.
   */
  protected AccountInformationTileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout accountInformationBottom, LinearLayout accountInformationTop,
      AppCompatImageView familyCardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountInformationBottom = accountInformationBottom;
    this.accountInformationTop = accountInformationTop;
    this.familyCardView = familyCardView;
  }

  public abstract void setAccount(@Nullable AccountInformationViewModel account);

  @Nullable
  public AccountInformationViewModel getAccount() {
    return mAccount;
  }

  @NonNull
  public static AccountInformationTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the overload that takes a component, passing the default component. With
    // attachToRoot false, root only supplies layout params; with true, the view is also added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AccountInformationTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<AccountInformationTileBinding>inflateInternal(inflater, R.layout.account_information_tile, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AccountInformationTileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AccountInformationTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<AccountInformationTileBinding>inflateInternal(inflater, R.layout.account_information_tile, null, false, bindingComponent);
  }

  @NonNull
  public static AccountInformationTileBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from account_information_tile, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static AccountInformationTileBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The result is cast to this type, so the view must come from account_information_tile.
    return (AccountInformationTileBinding)bind(bindingComponent, view, R.layout.account_information_tile);
  }
}
