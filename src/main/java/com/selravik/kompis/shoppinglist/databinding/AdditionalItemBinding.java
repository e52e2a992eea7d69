/*
 * Typed binding for the additional_item layout: inflate and bind go through the default
 * DataBindingComponent, and AdditionalItemBindingImpl holds the binding logic. The item view model
 * is kept in mItem and read back by getItem; setItem is left to the subclass so it can mark the
 * item dirty and schedule a rebind.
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
 * Binding for the additional_item layout.
 */
public abstract class AdditionalItemBinding extends ViewDataBinding {
  @Bindable
  protected com.selravik.kompis.shoppinglist.additional.AdditionalItemViewModel mItem;

  protected AdditionalItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable com.selravik.kompis.shoppinglist.additional.AdditionalItemViewModel item);

  @Nullable
  public com.selravik.kompis.shoppinglist.additional.AdditionalItemViewModel getItem() {
    return mItem;
  }

  @NonNull
  public static AdditionalItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<AdditionalItemBinding>inflateInternal(inflater, R.layout.additional_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AdditionalItemBinding bind(@NonNull View view) {
    // The cast expects the view to be the root of an inflated additional_item layout.
    return (AdditionalItemBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.additional_item);
  }
}
