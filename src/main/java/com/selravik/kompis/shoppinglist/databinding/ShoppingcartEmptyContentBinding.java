/*
 * Describes the data binding for the shopping cart's empty-state layout. It holds the layout's
 * icon, text and root RelativeLayout views, and one bindable store view-model variable. The static
 * inflate methods build the layout from R.layout.shoppingcart_empty_content, and bind wraps a view
 * that already exists. Overloads without a component argument pass DataBindingUtil's default
 * component. getStore reads the protected mStore field, which the subclass's setStore writes.
 */
package com.selravik.kompis.shoppinglist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.base.model.StoreNameViewModel;
import com.selravik.kompis.shoppinglist.R;

/**
 * Leaves setStore abstract. The three view references are fixed at construction and read through
 * the public final fields.
 */
public abstract class ShoppingcartEmptyContentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RelativeLayout shoppingListEmpty;

  @Bindable
  protected StoreNameViewModel mStore;

  protected ShoppingcartEmptyContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView emptyIcon, TextView emptyText,
      RelativeLayout shoppingListEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyIcon = emptyIcon;
    this.emptyText = emptyText;
    this.shoppingListEmpty = shoppingListEmpty;
  }

  public abstract void setStore(@Nullable StoreNameViewModel store);

  @Nullable
  public StoreNameViewModel getStore() {
    return mStore;
  }

  /**
   * root supplies layout parameters; when attachToRoot is true it also becomes the parent of the
   * inflated layout.
   */
  @NonNull
  public static ShoppingcartEmptyContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShoppingcartEmptyContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShoppingcartEmptyContentBinding>inflateInternal(inflater, R.layout.shoppingcart_empty_content, root, attachToRoot, component);
  }

  @NonNull
  public static ShoppingcartEmptyContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShoppingcartEmptyContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ShoppingcartEmptyContentBinding>inflateInternal(inflater, R.layout.shoppingcart_empty_content, null, false, component);
  }

  /**
   * Wraps a view already inflated from shoppingcart_empty_content; the cast expects the binding
   * found for that layout.
   */
  public static ShoppingcartEmptyContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShoppingcartEmptyContentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ShoppingcartEmptyContentBinding)bind(component, view, R.layout.shoppingcart_empty_content);
  }
}
