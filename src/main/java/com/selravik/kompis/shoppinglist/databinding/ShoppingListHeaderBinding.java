/*
 * Holds typed references to the seven views of the shopping_list_header layout and the
 * StoreItemViewModel bound to them, with static factories that inflate the layout or wrap an
 * existing view. Overloads without a component argument use DataBindingUtil's default component
 * and delegate to the deprecated ones, which pass R.layout.shopping_list_header to
 * ViewDataBinding. Storing the model and updating the views belong to the subclass, through
 * setStoreItem.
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

import com.selravik.kompis.shoppinglist.R;
import com.selravik.kompis.shoppinglist.StoreItemViewModel;

public abstract class ShoppingListHeaderBinding extends ViewDataBinding {

  @NonNull
  public final View alertDivider;

  @NonNull
  public final ImageView shoppingHeaderAlertIcon;

  @NonNull
  public final TextView shoppingHeaderAlertText;

  @NonNull
  public final TextView shoppingHeaderLabel;

  @NonNull
  public final TextView shoppingHeaderValue;

  @NonNull
  public final ImageView shoppingStoreIcon;

  @NonNull
  public final RelativeLayout shoppingStoreLayout;

  /**
   * Nullable model stored by the subclass setter and returned unchanged by getStoreItem.
   */
  @Bindable
  protected StoreItemViewModel mStoreItem;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks; the views arrive
   * already located.
   */
  protected ShoppingListHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View alertDivider, ImageView shoppingHeaderAlertIcon, TextView shoppingHeaderAlertText,
      TextView shoppingHeaderLabel, TextView shoppingHeaderValue, ImageView shoppingStoreIcon,
      RelativeLayout shoppingStoreLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertDivider = alertDivider;
    this.shoppingHeaderAlertIcon = shoppingHeaderAlertIcon;
    this.shoppingHeaderAlertText = shoppingHeaderAlertText;
    this.shoppingHeaderLabel = shoppingHeaderLabel;
    this.shoppingHeaderValue = shoppingHeaderValue;
    this.shoppingStoreIcon = shoppingStoreIcon;
    this.shoppingStoreLayout = shoppingStoreLayout;
  }

  public abstract void setStoreItem(@Nullable StoreItemViewModel storeItem);

  @Nullable
  public StoreItemViewModel getStoreItem() {
    return mStoreItem;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with a null root there is no parent
   * to supply layout parameters.
   */
  @NonNull
  public static ShoppingListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShoppingListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShoppingListHeaderBinding>inflateInternal(inflater, R.layout.shopping_list_header, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must attach the returned root.
   */
  @NonNull
  public static ShoppingListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShoppingListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ShoppingListHeaderBinding>inflateInternal(inflater, R.layout.shopping_list_header, null, false, component);
  }

  /**
   * The view must come from the shopping_list_header layout, because that layout id decides which
   * binding is built.
   */
  public static ShoppingListHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShoppingListHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ShoppingListHeaderBinding)bind(component, view, R.layout.shopping_list_header);
  }
}
