/*
 * Declares the four views of the shopping_list_purchasable_header layout and the
 * PurchasableHeaderViewModel bound to them. The binding logic is left to a subclass that
 * implements setPurchasableHeaderModel. The static inflate and bind overloads resolve to
 * ViewDataBinding.inflateInternal or bind with that layout id. The overloads without a component
 * use the default component from DataBindingUtil.
 */
package com.selravik.kompis.shoppinglist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.shoppinglist.PurchasableHeaderViewModel;
import com.selravik.kompis.shoppinglist.R;

public abstract class ShoppingListPurchasableHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView onlineHeaderNumberOfItemsTextView;

  @NonNull
  public final TextView onlineHeaderTextView;

  @NonNull
  public final LinearLayout shoppingListPurchasableHeaderLayout;

  @NonNull
  public final ImageView showHideItemsToggle;

  @Bindable
  protected PurchasableHeaderViewModel mPurchasableHeaderModel;

  /**
   * The view arguments must follow this order. The subclass fills them from mapped slots 2, 1, 0
   * and 3, so a reordering here breaks the field-to-view match.
   */
  protected ShoppingListPurchasableHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView onlineHeaderNumberOfItemsTextView, TextView onlineHeaderTextView,
      LinearLayout shoppingListPurchasableHeaderLayout, ImageView showHideItemsToggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.onlineHeaderNumberOfItemsTextView = onlineHeaderNumberOfItemsTextView;
    this.onlineHeaderTextView = onlineHeaderTextView;
    this.shoppingListPurchasableHeaderLayout = shoppingListPurchasableHeaderLayout;
    this.showHideItemsToggle = showHideItemsToggle;
  }

  public abstract void setPurchasableHeaderModel(@Nullable PurchasableHeaderViewModel purchasableHeaderModel);

  @Nullable
  public PurchasableHeaderViewModel getPurchasableHeaderModel() {
    return mPurchasableHeaderModel;
  }

  @NonNull
  public static ShoppingListPurchasableHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShoppingListPurchasableHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters, and the view is attached to it only when attachToRoot is
    // true.
    return ViewDataBinding.<ShoppingListPurchasableHeaderBinding>inflateInternal(inflater, R.layout.shopping_list_purchasable_header, root, attachToRoot, component);
  }

  @NonNull
  public static ShoppingListPurchasableHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShoppingListPurchasableHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view has no parent layout parameters until it is
    // added somewhere.
    return ViewDataBinding.<ShoppingListPurchasableHeaderBinding>inflateInternal(inflater, R.layout.shopping_list_purchasable_header, null, false, component);
  }

  @NonNull
  public static ShoppingListPurchasableHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShoppingListPurchasableHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated shopping_list_purchasable_header layout for the
    // cast to the concrete subclass to hold.
    return (ShoppingListPurchasableHeaderBinding)bind(component, view, R.layout.shopping_list_purchasable_header);
  }
}
