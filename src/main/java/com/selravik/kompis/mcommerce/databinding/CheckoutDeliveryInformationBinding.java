/*
 * Holds typed references to the views of the checkout_delivery_information layout and to the two
 * variables it binds, an index string and a DeliveryInformationViewModel. The static inflate and
 * bind methods create or attach the concrete binding for that layout. The plain overloads pass the
 * default binding component to the overloads that take a component. Subclasses must implement both
 * setters, and the getters only read back what those setters stored in the protected fields.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryInformationViewModel;

public abstract class CheckoutDeliveryInformationBinding extends ViewDataBinding {
  @NonNull
  public final TextView checkoutDeliveryCost;

  @NonNull
  public final TextView checkoutDeliveryDisclaimer;

  @NonNull
  public final LinearLayout checkoutDeliveryInformationContainer;

  @NonNull
  public final TextView checkoutDeliveryPostalCode;

  @NonNull
  public final Button deliveryInformationContinueButton;

  @NonNull
  public final RecyclerView deliveryOptionsCollapsedRecyclerView;

  @NonNull
  public final RecyclerView deliveryOptionsRecyclerView;

  /**
   * Written by setIndex in the subclass; it stays null until a value is set, and getIndex returns
   * it as is.
   */
  @Bindable
  protected String mIndex;

  /**
   * Written by setDeliveryInformation. While it is null, the subclass hands null click listeners
   * and null list initializers to the views.
   */
  @Bindable
  protected DeliveryInformationViewModel mDeliveryInformation;

  /**
   * Views arrive in a fixed order; _localFieldCount tells the base class how many observable
   * fields the subclass may register for change callbacks.
   */
  protected CheckoutDeliveryInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView checkoutDeliveryCost, TextView checkoutDeliveryDisclaimer,
      LinearLayout checkoutDeliveryInformationContainer, TextView checkoutDeliveryPostalCode,
      Button deliveryInformationContinueButton, RecyclerView deliveryOptionsCollapsedRecyclerView,
      RecyclerView deliveryOptionsRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkoutDeliveryCost = checkoutDeliveryCost;
    this.checkoutDeliveryDisclaimer = checkoutDeliveryDisclaimer;
    this.checkoutDeliveryInformationContainer = checkoutDeliveryInformationContainer;
    this.checkoutDeliveryPostalCode = checkoutDeliveryPostalCode;
    this.deliveryInformationContinueButton = deliveryInformationContinueButton;
    this.deliveryOptionsCollapsedRecyclerView = deliveryOptionsCollapsedRecyclerView;
    this.deliveryOptionsRecyclerView = deliveryOptionsRecyclerView;
  }

  /**
   * Implementations must store the value in mIndex and schedule a rebind so the new value reaches
   * the views on the next binding pass.
   */
  public abstract void setIndex(@Nullable String index);

  @Nullable
  public String getIndex() {
    return mIndex;
  }

  public abstract void setDeliveryInformation(
      @Nullable DeliveryInformationViewModel deliveryInformation);

  @Nullable
  public DeliveryInformationViewModel getDeliveryInformation() {
    return mDeliveryInformation;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; with false, root only supplies
   * layout parameters, as in LayoutInflater.inflate.
   */
  @NonNull
  public static CheckoutDeliveryInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckoutDeliveryInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CheckoutDeliveryInformationBinding>inflateInternal(inflater, R.layout.checkout_delivery_information, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the returned root view is detached and gets no parent layout
   * parameters.
   */
  @NonNull
  public static CheckoutDeliveryInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckoutDeliveryInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CheckoutDeliveryInformationBinding>inflateInternal(inflater, R.layout.checkout_delivery_information, null, false, component);
  }

  /**
   * Wraps an existing view tree of this layout instead of inflating a new one, using the default
   * binding component for adapters.
   */
  public static CheckoutDeliveryInformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CheckoutDeliveryInformationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the lookup being keyed by the checkout_delivery_information layout id.
    return (CheckoutDeliveryInformationBinding)bind(component, view, R.layout.checkout_delivery_information);
  }
}
