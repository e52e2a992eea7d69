/*
 * Holds typed references to the icon, header text and ConstraintLayout of the empty-collection
 * layout, plus the StoreNameViewModel bound to them. Static factories either inflate
 * R.layout.empty_local_collection or attach to a view already inflated from it. All of them go
 * through DataBindingUtil, and the overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.selravik.storeapp.scanandshop.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.kompis.base.model.StoreNameViewModel;
import com.selravik.storeapp.scanandshop.R;

public abstract class EmptyLocalCollectionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final TextView emptyTextHeader;

  @NonNull
  public final ConstraintLayout shoppingListEmpty;

  /**
   * Assigned through setStore in the subclass, so getStore returns null until that setter runs.
   */
  @Bindable
  protected StoreNameViewModel mStore;

  /**
   * _localFieldCount sets how many observable slots ViewDataBinding reserves for
   * updateRegistration. The three views are stored once and kept in final fields.
   */
  protected EmptyLocalCollectionBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView emptyIcon, TextView emptyTextHeader,
      ConstraintLayout shoppingListEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyIcon = emptyIcon;
    this.emptyTextHeader = emptyTextHeader;
    this.shoppingListEmpty = shoppingListEmpty;
  }

  public abstract void setStore(@Nullable StoreNameViewModel store);

  @Nullable
  public StoreNameViewModel getStore() {
    return mStore;
  }

  @NonNull
  public static EmptyLocalCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EmptyLocalCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return (EmptyLocalCollectionBinding)DataBindingUtil.<EmptyLocalCollectionBinding>inflate(inflater, R.layout.empty_local_collection, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static EmptyLocalCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EmptyLocalCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the caller must add the returned root view to a container
    // itself.
    return (EmptyLocalCollectionBinding)DataBindingUtil.<EmptyLocalCollectionBinding>inflate(inflater, R.layout.empty_local_collection, null, false, bindingComponent);
  }

  @NonNull
  public static EmptyLocalCollectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EmptyLocalCollectionBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Reuses a view already inflated from empty_local_collection instead of inflating a new tree.
    return (EmptyLocalCollectionBinding)bind(bindingComponent, view, R.layout.empty_local_collection);
  }
}
