/*
 * Holds the views of the activity_main_checkout layout and six view models: user details, delivery
 * information, discounts, order price, the payment button and contact support. The four view
 * fields are fixed at construction. Each view model field is written by its abstract setter in a
 * subclass and read back by the matching getter, which returns null until that setter has run. The
 * static inflate and bind methods create or attach the binding for this layout id, using
 * DataBindingUtil's default component unless one is given.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.base.ui.IkeaToolBar;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.ContactSupportViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryInformationViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountsViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.OrderPriceViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.PaymentViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel;

public abstract class ActivityMainCheckoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout checkoutFrameLayout;

  @NonNull
  public final NestedScrollView checkoutMainContent;

  @NonNull
  public final TextView productSummaryTextView;

  @NonNull
  public final IkeaToolBar toolbar;

  @Bindable
  protected UserDetailsViewModel mUserDetails;

  @Bindable
  protected DeliveryInformationViewModel mDeliveryInformation;

  @Bindable
  protected DiscountsViewModel mDiscounts;

  @Bindable
  protected OrderPriceViewModel mOrderPrice;

  /**
   * Typed as PaymentViewModel although named for the payment button. setPaymentButton and
   * getPaymentButton both use this field.
   */
  @Bindable
  protected PaymentViewModel mPaymentButton;

  @Bindable
  protected ContactSupportViewModel mContactSupport;

  protected ActivityMainCheckoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout checkoutFrameLayout, NestedScrollView checkoutMainContent,
      TextView productSummaryTextView, IkeaToolBar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkoutFrameLayout = checkoutFrameLayout;
    this.checkoutMainContent = checkoutMainContent;
    this.productSummaryTextView = productSummaryTextView;
    this.toolbar = toolbar;
  }

  public abstract void setUserDetails(@Nullable UserDetailsViewModel userDetails);

  @Nullable
  public UserDetailsViewModel getUserDetails() {
    return mUserDetails;
  }

  public abstract void setDeliveryInformation(@Nullable DeliveryInformationViewModel deliveryInformation);

  @Nullable
  public DeliveryInformationViewModel getDeliveryInformation() {
    return mDeliveryInformation;
  }

  public abstract void setDiscounts(@Nullable DiscountsViewModel discounts);

  @Nullable
  public DiscountsViewModel getDiscounts() {
    return mDiscounts;
  }

  public abstract void setOrderPrice(@Nullable OrderPriceViewModel orderPrice);

  @Nullable
  public OrderPriceViewModel getOrderPrice() {
    return mOrderPrice;
  }

  public abstract void setPaymentButton(@Nullable PaymentViewModel paymentButton);

  @Nullable
  public PaymentViewModel getPaymentButton() {
    return mPaymentButton;
  }

  public abstract void setContactSupport(@Nullable ContactSupportViewModel contactSupport);

  @Nullable
  public ContactSupportViewModel getContactSupport() {
    return mContactSupport;
  }

  @NonNull
  public static ActivityMainCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component form. The binding's root view is added to root only when attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_main_checkout and wraps it. When root is given, it supplies layout
    // parameters for the inflated view even if attachToRoot is false.
    return ViewDataBinding.<ActivityMainCheckoutBinding>inflateInternal(inflater, R.layout.activity_main_checkout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the new view detached, so the caller must add it, for example
    // with setContentView.
    return ViewDataBinding.<ActivityMainCheckoutBinding>inflateInternal(inflater, R.layout.activity_main_checkout, null, false, component);
  }

  public static ActivityMainCheckoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainCheckoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for a view tree already inflated from activity_main_checkout
    // and casts it to this type.
    return (ActivityMainCheckoutBinding)bind(component, view, R.layout.activity_main_checkout);
  }
}
