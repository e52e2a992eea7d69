/*
 * Declares the typed binding for the drawer_not_logged_in layout, with a public field for the
 * login button and the bound ChooseWishListViewModel. inflate and bind both use the default
 * binding component. The concrete subclass implements setChooseWishList and puts the view model's
 * login click handler on the button.
 */
package com.selravik.kompis.shoppinglist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.shoppinglist.R;

/**
 * Binding for the drawer_not_logged_in layout.
 */
public abstract class DrawerNotLoggedInBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button loginButton;

  /**
   * Written only by the subclass setter, which also marks the binding dirty and requests a rebind.
   */
  @Bindable
  protected com.selravik.kompis.shoppinglist.shopping.ChooseWishListViewModel mChooseWishList;

  protected DrawerNotLoggedInBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button loginButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
  }

  public abstract void setChooseWishList(@Nullable com.selravik.kompis.shoppinglist.shopping.ChooseWishListViewModel chooseWishList);

  @Nullable
  public com.selravik.kompis.shoppinglist.shopping.ChooseWishListViewModel getChooseWishList() {
    return mChooseWishList;
  }

  @NonNull
  public static DrawerNotLoggedInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<DrawerNotLoggedInBinding>inflateInternal(inflater, R.layout.drawer_not_logged_in, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DrawerNotLoggedInBinding bind(@NonNull View view) {
    // The cast assumes the view was inflated from drawer_not_logged_in.
    return (DrawerNotLoggedInBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.drawer_not_logged_in);
  }
}
