/*
 * Holds typed references to the views of the checkout_discounts layout, including the binding of
 * its included category header, and to the index and DiscountsViewModel variables. The plain
 * inflate and bind overloads pass the default binding component to the overloads that take one.
 * All of these paths resolve R.layout.checkout_discounts. Subclasses implement setIndex and
 * setDiscounts, and the getters return the protected fields those setters write.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountsViewModel;

public abstract class CheckoutDiscountsBinding extends ViewDataBinding {
  /**
   * This is a binding for an included layout rather than a view, so the header's own variables and
   * views are reached through it.
   */
  @NonNull
  public final CheckoutCategoryHeaderBinding categoryHeadline;

  @NonNull
  public final LinearLayout checkoutDiscountsContainer;

  @NonNull
  public final Button discountCodeButton;

  @NonNull
  public final TextInputEditText discountCodeEditText;

  @NonNull
  public final Button discountContinueButton;

  @NonNull
  public final RecyclerView discountOptionsCollapsedRecyclerView;

  @NonNull
  public final RecyclerView discountOptionsRecyclerView;

  @NonNull
  public final Button familyDiscountButton;

  @NonNull
  public final TextInputEditText familyDiscountEditText;

  /**
   * Null until setIndex runs; getIndex returns it unchanged.
   */
  @Bindable
  protected String mIndex;

  /**
   * Written by setDiscounts; null until a view model is bound.
   */
  @Bindable
  protected DiscountsViewModel mDiscounts;

  /**
   * Views arrive in a fixed order; _localFieldCount is the number of observable fields the
   * subclass can register for change callbacks.
   */
  protected CheckoutDiscountsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckoutCategoryHeaderBinding categoryHeadline, LinearLayout checkoutDiscountsContainer,
      Button discountCodeButton, TextInputEditText discountCodeEditText,
      Button discountContinueButton, RecyclerView discountOptionsCollapsedRecyclerView,
      RecyclerView discountOptionsRecyclerView, Button familyDiscountButton,
      TextInputEditText familyDiscountEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryHeadline = categoryHeadline;
    this.checkoutDiscountsContainer = checkoutDiscountsContainer;
    this.discountCodeButton = discountCodeButton;
    this.discountCodeEditText = discountCodeEditText;
    this.discountContinueButton = discountContinueButton;
    this.discountOptionsCollapsedRecyclerView = discountOptionsCollapsedRecyclerView;
    this.discountOptionsRecyclerView = discountOptionsRecyclerView;
    this.familyDiscountButton = familyDiscountButton;
    this.familyDiscountEditText = familyDiscountEditText;
  }

  public abstract void setIndex(@Nullable String index);

  @Nullable
  public String getIndex() {
    return mIndex;
  }

  /**
   * Implementations must store the value into mDiscounts and request a rebind for it to reach the
   * views.
   */
  public abstract void setDiscounts(@Nullable DiscountsViewModel discounts);

  @Nullable
  public DiscountsViewModel getDiscounts() {
    return mDiscounts;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static CheckoutDiscountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckoutDiscountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CheckoutDiscountsBinding>inflateInternal(inflater, R.layout.checkout_discounts, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the result is detached and gets no parent layout parameters.
   */
  @NonNull
  public static CheckoutDiscountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckoutDiscountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CheckoutDiscountsBinding>inflateInternal(inflater, R.layout.checkout_discounts, null, false, component);
  }

  /**
   * Wraps an existing view tree of the checkout_discounts layout instead of inflating a new one.
   */
  public static CheckoutDiscountsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CheckoutDiscountsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the lookup being keyed by the checkout_discounts layout id.
    return (CheckoutDiscountsBinding)bind(component, view, R.layout.checkout_discounts);
  }
}
