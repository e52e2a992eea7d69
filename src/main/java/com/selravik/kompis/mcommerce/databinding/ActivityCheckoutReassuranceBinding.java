/*
 * Exposes the views of the activity_checkout_reassurance layout and the reassurance view model
 * bound to it. Callers get an instance from inflate, which builds the view tree from that layout,
 * or from bind, which attaches to a view tree already inflated from it. The three view fields are
 * fixed at construction. The view model is swapped through the abstract setter, whose subclass
 * stores it in mReassurance for the getter to return.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.base.ui.IkeaToolBar;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.ReassuranceViewModel;

public abstract class ActivityCheckoutReassuranceBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView reassuranceMainContent;

  @NonNull
  public final RecyclerView reassuranceOptionsRecyclerView;

  @NonNull
  public final IkeaToolBar toolbar;

  /**
   * Written only through setReassurance in a subclass. It stays null until a view model is
   * supplied, and the getter returns it as is.
   */
  @Bindable
  protected ReassuranceViewModel mReassurance;

  protected ActivityCheckoutReassuranceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ScrollView reassuranceMainContent,
      RecyclerView reassuranceOptionsRecyclerView, IkeaToolBar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.reassuranceMainContent = reassuranceMainContent;
    this.reassuranceOptionsRecyclerView = reassuranceOptionsRecyclerView;
    this.toolbar = toolbar;
  }

  public abstract void setReassurance(@Nullable ReassuranceViewModel reassurance);

  @Nullable
  public ReassuranceViewModel getReassurance() {
    return mReassurance;
  }

  @NonNull
  public static ActivityCheckoutReassuranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form, using the default component registered in
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCheckoutReassuranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCheckoutReassuranceBinding>inflateInternal(inflater, R.layout.activity_checkout_reassurance, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCheckoutReassuranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCheckoutReassuranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the returned root view is not added to any ViewGroup, so the
    // caller must attach it.
    return ViewDataBinding.<ActivityCheckoutReassuranceBinding>inflateInternal(inflater, R.layout.activity_checkout_reassurance, null, false, component);
  }

  public static ActivityCheckoutReassuranceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCheckoutReassuranceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library resolves the binding by this layout id, and the result is cast to this layout's
    // binding type.
    return (ActivityCheckoutReassuranceBinding)bind(component, view, R.layout.activity_checkout_reassurance);
  }
}
