/*
 * Declares the binding for the reassurance_option_item layout: a GridShowingAllItems view of
 * reassurance logo types and a bindable ReassuranceHolder. The static inflate and bind overloads
 * without a component pass DataBindingUtil.getDefaultComponent() to the ones that take it. Those
 * call ViewDataBinding's inflateInternal or bind with this layout's id. A subclass implements
 * setReassuranceHolder.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.ui.GridShowingAllItems;
import com.selravik.kompis.mcommerce.config.ReassuranceHolder;

public abstract class ReassuranceOptionItemBinding extends ViewDataBinding {
  @NonNull
  public final GridShowingAllItems reassuranceLogoTypesGrid;

  /**
   * Stored by the subclass's setter and returned by getReassuranceHolder; it is null until set.
   */
  @Bindable
  protected ReassuranceHolder mReassuranceHolder;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass may register.
   */
  protected ReassuranceOptionItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, GridShowingAllItems reassuranceLogoTypesGrid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.reassuranceLogoTypesGrid = reassuranceLogoTypesGrid;
  }

  public abstract void setReassuranceHolder(@Nullable ReassuranceHolder reassuranceHolder);

  @Nullable
  public ReassuranceHolder getReassuranceHolder() {
    return mReassuranceHolder;
  }

  @NonNull
  public static ReassuranceOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless one was installed with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.reassurance_option_item, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ReassuranceOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ReassuranceOptionItemBinding>inflateInternal(inflater, R.layout.reassurance_option_item, root, attachToRoot, component);
  }

  @NonNull
  public static ReassuranceOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.reassurance_option_item, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ReassuranceOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the root view where
    // needed.
    return ViewDataBinding.<ReassuranceOptionItemBinding>inflateInternal(inflater, R.layout.reassurance_option_item, null, false, component);
  }

  @NonNull
  public static ReassuranceOptionItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ReassuranceOptionItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets bind pick the binding class; the cast relies on view having been inflated
    // from reassurance_option_item.
    return (ReassuranceOptionItemBinding)bind(component, view, R.layout.reassurance_option_item);
  }
}
