/*
 * Declares the data-binding surface for the checkout category header layout: four public view
 * references, two bindable variables (a CheckoutCategoryViewModel and an index string) and static
 * factories that inflate or attach that layout. The setters are abstract, so the concrete subclass
 * stores each variable and schedules a rebind, while the getters here just return the stored
 * fields. Every factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.checkout_category_header.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.CheckoutCategoryViewModel;

public abstract class CheckoutCategoryHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkoutCategoryCompleted;

  @NonNull
  public final ImageView checkoutCategoryEdit;

  @NonNull
  public final ImageView checkoutCategoryExpand;

  @NonNull
  public final TextView checkoutCategoryIndex;

  /**
   * Filled by the concrete setCheckoutCategory and stays null until a caller sets it; the getter
   * below returns it as stored.
   */
  @Bindable
  protected CheckoutCategoryViewModel mCheckoutCategory;

  @Bindable
  protected String mIndex;

  /**
   * Receives views already located in the inflated hierarchy; _localFieldCount sizes the
   * observable slots the subclass later fills through updateRegistration.
   */
  protected CheckoutCategoryHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView checkoutCategoryCompleted, ImageView checkoutCategoryEdit,
      ImageView checkoutCategoryExpand, TextView checkoutCategoryIndex) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkoutCategoryCompleted = checkoutCategoryCompleted;
    this.checkoutCategoryEdit = checkoutCategoryEdit;
    this.checkoutCategoryExpand = checkoutCategoryExpand;
    this.checkoutCategoryIndex = checkoutCategoryIndex;
  }

  /**
   * Implementations store the model and request a rebind instead of touching the views directly.
   */
  public abstract void setCheckoutCategory(@Nullable CheckoutCategoryViewModel checkoutCategory);

  @Nullable
  public CheckoutCategoryViewModel getCheckoutCategory() {
    return mCheckoutCategory;
  }

  public abstract void setIndex(@Nullable String index);

  @Nullable
  public String getIndex() {
    return mIndex;
  }

  @NonNull
  public static CheckoutCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Root supplies layout params as in LayoutInflater.inflate, and the app-wide default binding
    // component is used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckoutCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CheckoutCategoryHeaderBinding>inflateInternal(inflater, R.layout.checkout_category_header, root, attachToRoot, component);
  }

  @NonNull
  public static CheckoutCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckoutCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root is detached and gets no layout params from a
    // container.
    return ViewDataBinding.<CheckoutCategoryHeaderBinding>inflateInternal(inflater, R.layout.checkout_category_header, null, false, component);
  }

  public static CheckoutCategoryHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CheckoutCategoryHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from checkout_category_header.
    return (CheckoutCategoryHeaderBinding)bind(component, view, R.layout.checkout_category_header);
  }
}
