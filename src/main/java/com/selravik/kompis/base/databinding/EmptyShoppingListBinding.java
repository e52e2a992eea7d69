/*
 * Abstract binding for the empty_shopping_list layout. It exposes the layout's views as final
 * fields and holds a bindable StoreNameViewModel that the subclass sets through setStore. The
 * static inflate and bind methods create or attach a binding. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent() to the overloads that take one, and those call
 * ViewDataBinding.inflateInternal or bind with the empty_shopping_list layout resource. All view
 * updates driven by the store happen in the concrete subclass.
 */
package com.selravik.kompis.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.base.model.StoreNameViewModel;

public abstract class EmptyShoppingListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView emptyTextHeader;

  @NonNull
  public final TextView emptyTextSecond;

  /**
   * Root ConstraintLayout of the layout; the Impl fills it from slot 0 of its bindings array.
   */
  @NonNull
  public final ConstraintLayout shoppingListEmpty;

  /**
   * Current store model, written by the subclass's setStore. It stays null until a store is set,
   * so getStore can return null.
   */
  @Bindable
  protected StoreNameViewModel mStore;

  /**
   * _localFieldCount tells the base class how many observable objects this binding tracks;
   * EmptyShoppingListBindingImpl passes 1, for the store. The views arrive already found and cast
   * by the subclass.
   */
  protected EmptyShoppingListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView emptyIcon, TextView emptyText, TextView emptyTextHeader,
      TextView emptyTextSecond, ConstraintLayout shoppingListEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyIcon = emptyIcon;
    this.emptyText = emptyText;
    this.emptyTextHeader = emptyTextHeader;
    this.emptyTextSecond = emptyTextSecond;
    this.shoppingListEmpty = shoppingListEmpty;
  }

  public abstract void setStore(@Nullable StoreNameViewModel store);

  @Nullable
  public StoreNameViewModel getStore() {
    return mStore;
  }

  @NonNull
  public static EmptyShoppingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, using the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid cyclic dependencies.
   */
  @NonNull
  @Deprecated
  public static EmptyShoppingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true, the inflated view is added to root. With false, root only supplies
    // layout parameters and the caller adds the view itself.
    return ViewDataBinding.<EmptyShoppingListBinding>inflateInternal(inflater, com.selravik.kompis.base.R.layout.empty_shopping_list, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static EmptyShoppingListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, using the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid cyclic dependencies.
   */
  @NonNull
  @Deprecated
  public static EmptyShoppingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root with false means the view comes back detached and without parent layout
    // parameters; the caller must add it to a container.
    return ViewDataBinding.<EmptyShoppingListBinding>inflateInternal(inflater, com.selravik.kompis.base.R.layout.empty_shopping_list, null, false, bindingComponent);
  }

  @NonNull
  public static EmptyShoppingListBinding bind(@NonNull View view) {
    // Binds to a view that already exists instead of inflating a new one; the view is expected to
    // come from the empty_shopping_list layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid cyclic dependencies.
   */
  @Deprecated
  public static EmptyShoppingListBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Passes the layout id so the base bind can create the matching binding class for this view.
    return (EmptyShoppingListBinding)bind(bindingComponent, view, com.selravik.kompis.base.R.layout.empty_shopping_list);
  }
}
