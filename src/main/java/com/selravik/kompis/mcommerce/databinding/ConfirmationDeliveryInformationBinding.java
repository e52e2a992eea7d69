/*
 * Declares the typed access point for the confirmation_delivery_information layout: its container,
 * two text views, two buttons and a RecyclerView as final fields, plus one bindable
 * ConfirmationDeliveryInformationViewModel. The static helpers inflate or bind the layout through
 * ViewDataBinding. A concrete subclass supplies the views through the protected constructor and
 * implements setDeliveryInformation.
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
import com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationDeliveryInformationViewModel;

public abstract class ConfirmationDeliveryInformationBinding extends ViewDataBinding {
  /**
   * All six view fields are final and set once in the constructor.
   */
  @NonNull
  public final LinearLayout checkoutDeliveryInformationContainer;

  @NonNull
  public final TextView confirmationDeliveryInfoAddress;

  @NonNull
  public final TextView confirmationDeliveryInfoTitle;

  @NonNull
  public final Button deliveryInfoCalendarButton;

  @NonNull
  public final RecyclerView deliveryInfoRecyclerView;

  @NonNull
  public final Button deliveryInfoWhatIsIncludedButton;

  /**
   * Null until setDeliveryInformation runs, so the getter may return null.
   */
  @Bindable
  protected ConfirmationDeliveryInformationViewModel mDeliveryInformation;

  protected ConfirmationDeliveryInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout checkoutDeliveryInformationContainer,
      TextView confirmationDeliveryInfoAddress, TextView confirmationDeliveryInfoTitle,
      Button deliveryInfoCalendarButton, RecyclerView deliveryInfoRecyclerView,
      Button deliveryInfoWhatIsIncludedButton) {
    // The subclass passes 0 here, so it observes no fields of the view model.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkoutDeliveryInformationContainer = checkoutDeliveryInformationContainer;
    this.confirmationDeliveryInfoAddress = confirmationDeliveryInfoAddress;
    this.confirmationDeliveryInfoTitle = confirmationDeliveryInfoTitle;
    this.deliveryInfoCalendarButton = deliveryInfoCalendarButton;
    this.deliveryInfoRecyclerView = deliveryInfoRecyclerView;
    this.deliveryInfoWhatIsIncludedButton = deliveryInfoWhatIsIncludedButton;
  }

  /**
   * The subclass stores the model and requests a rebind; it does not subscribe to the model's own
   * change notifications.
   */
  public abstract void setDeliveryInformation(
      @Nullable ConfirmationDeliveryInformationViewModel deliveryInformation);

  @Nullable
  public ConfirmationDeliveryInformationViewModel getDeliveryInformation() {
    return mDeliveryInformation;
  }

  @NonNull
  public static ConfirmationDeliveryInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless the app installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfirmationDeliveryInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates confirmation_delivery_information under root, attaching it only when attachToRoot
    // is true.
    return ViewDataBinding.<ConfirmationDeliveryInformationBinding>inflateInternal(inflater, R.layout.confirmation_delivery_information, root, attachToRoot, component);
  }

  @NonNull
  public static ConfirmationDeliveryInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfirmationDeliveryInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller must add the returned root view to a container.
    return ViewDataBinding.<ConfirmationDeliveryInformationBinding>inflateInternal(inflater, R.layout.confirmation_delivery_information, null, false, component);
  }

  public static ConfirmationDeliveryInformationBinding bind(@NonNull View view) {
    // Wraps an existing view from this layout rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConfirmationDeliveryInformationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on view having been inflated from confirmation_delivery_information.
    return (ConfirmationDeliveryInformationBinding)bind(component, view, R.layout.confirmation_delivery_information);
  }
}
