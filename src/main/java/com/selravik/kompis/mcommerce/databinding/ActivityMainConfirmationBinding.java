/*
 * Holds the views of the activity_main_confirmation layout and five view models. Three are
 * confirmation-specific (user details, order details and delivery information), and two are the
 * order price and contact support view models from the checkout package. The four views are
 * assigned once in the constructor. Each view model is written by an abstract setter in a subclass
 * and returned as is by its getter, which gives null until the value is first set. Callers get an
 * instance from inflate, which builds the view tree, or from bind, which wraps an existing one.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.selravik.kompis.mcommerce.checkout.viewmodel.OrderPriceViewModel;
import com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationDeliveryInformationViewModel;
import com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationOrderDetailsViewModel;
import com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationUserDetailsViewModel;

public abstract class ActivityMainConfirmationBinding extends ViewDataBinding {
  /**
   * The four view fields are final and non-null, and only the constructor sets them, from the
   * views found in the inflated layout.
   */
  @NonNull
  public final ImageView confirmationLogo;

  @NonNull
  public final NestedScrollView confirmationMainContent;

  @NonNull
  public final TextView orderSummaryTextView;

  @NonNull
  public final IkeaToolBar toolbar;

  @Bindable
  protected ConfirmationUserDetailsViewModel mUserDetails;

  @Bindable
  protected ConfirmationOrderDetailsViewModel mOrderDetails;

  /**
   * Uses the same OrderPriceViewModel type as the checkout binding, so one order price model type
   * serves both screens.
   */
  @Bindable
  protected OrderPriceViewModel mOrderPrice;

  /**
   * Unlike the checkout binding, this field takes the confirmation variant, so a checkout
   * DeliveryInformationViewModel cannot be passed to setDeliveryInformation.
   */
  @Bindable
  protected ConfirmationDeliveryInformationViewModel mDeliveryInformation;

  @Bindable
  protected ContactSupportViewModel mContactSupport;

  protected ActivityMainConfirmationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView confirmationLogo, NestedScrollView confirmationMainContent,
      TextView orderSummaryTextView, IkeaToolBar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmationLogo = confirmationLogo;
    this.confirmationMainContent = confirmationMainContent;
    this.orderSummaryTextView = orderSummaryTextView;
    this.toolbar = toolbar;
  }

  public abstract void setUserDetails(@Nullable ConfirmationUserDetailsViewModel userDetails);

  @Nullable
  public ConfirmationUserDetailsViewModel getUserDetails() {
    return mUserDetails;
  }

  public abstract void setOrderDetails(@Nullable ConfirmationOrderDetailsViewModel orderDetails);

  @Nullable
  public ConfirmationOrderDetailsViewModel getOrderDetails() {
    return mOrderDetails;
  }

  public abstract void setOrderPrice(@Nullable OrderPriceViewModel orderPrice);

  @Nullable
  public OrderPriceViewModel getOrderPrice() {
    return mOrderPrice;
  }

  public abstract void setDeliveryInformation(@Nullable ConfirmationDeliveryInformationViewModel deliveryInformation);

  @Nullable
  public ConfirmationDeliveryInformationViewModel getDeliveryInformation() {
    return mDeliveryInformation;
  }

  public abstract void setContactSupport(@Nullable ContactSupportViewModel contactSupport);

  @Nullable
  public ContactSupportViewModel getContactSupport() {
    return mContactSupport;
  }

  @NonNull
  public static ActivityMainConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component. attachToRoot decides whether the inflated view is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainConfirmationBinding>inflateInternal(inflater, R.layout.activity_main_confirmation, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view is inflated without a parent's layout parameters and
    // is not attached.
    return ViewDataBinding.<ActivityMainConfirmationBinding>inflateInternal(inflater, R.layout.activity_main_confirmation, null, false, component);
  }

  public static ActivityMainConfirmationBinding bind(@NonNull View view) {
    // Wraps a view tree already inflated from activity_main_confirmation, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainConfirmationBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build, and the result is cast to this type.
    return (ActivityMainConfirmationBinding)bind(component, view, R.layout.activity_main_confirmation);
  }
}
