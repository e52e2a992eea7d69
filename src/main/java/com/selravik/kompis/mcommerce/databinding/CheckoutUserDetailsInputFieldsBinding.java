/*
 * Declares the typed access point for the checkout_user_details_input_fields layout. The layout's
 * seventeen views are exposed as final fields, and two bindable view models sit in protected
 * fields. Callers obtain instances through the static inflate and bind helpers, which pass the
 * layout resource to ViewDataBinding. Because the class is abstract, a concrete subclass supplies
 * the views through the protected constructor and implements both setters. Callers inflate or bind
 * first, then call the setters; each getter returns the value last stored by its setter, or null
 * before that.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsInputFieldsViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel;

public abstract class CheckoutUserDetailsInputFieldsBinding extends ViewDataBinding {
  /**
   * Every view field is final and assigned once in the constructor, so it keeps pointing at the
   * same view for the life of the binding; editable entries are TextInputEditText, the Toggle and
   * Collapsed entries plain TextView.
   */
  @NonNull
  public final TextInputEditText userDetailsAddress;

  @NonNull
  public final TextInputEditText userDetailsBusinessName;

  @NonNull
  public final TextView userDetailsBusinessNameToggle;

  @NonNull
  public final TextInputEditText userDetailsCity;

  @NonNull
  public final TextView userDetailsCollapsedAddress;

  @NonNull
  public final TextView userDetailsCollapsedBusiness;

  @NonNull
  public final TextView userDetailsCollapsedEmail;

  @NonNull
  public final TextView userDetailsCollapsedHeader;

  @NonNull
  public final TextView userDetailsCollapsedName;

  @NonNull
  public final TextView userDetailsCollapsedPhone;

  @NonNull
  public final TextInputEditText userDetailsEmail;

  /**
   * Only the email and phone inputs also expose their TextInputLayout wrapper, so wrapper-level
   * settings such as an error text can be reached for just these two fields.
   */
  @NonNull
  public final TextInputLayout userDetailsEmailTextInputLayout;

  @NonNull
  public final TextInputEditText userDetailsFirstName;

  @NonNull
  public final TextInputEditText userDetailsPhone;

  @NonNull
  public final TextInputLayout userDetailsPhoneTextInputLayout;

  @NonNull
  public final TextInputEditText userDetailsPostalCode;

  @NonNull
  public final TextInputEditText userDetailsSurname;

  @Bindable
  protected UserDetailsInputFieldsViewModel mUserDetailsInputFields;

  @Bindable
  protected UserDetailsViewModel mUserDetails;

  protected CheckoutUserDetailsInputFieldsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText userDetailsAddress,
      TextInputEditText userDetailsBusinessName, TextView userDetailsBusinessNameToggle,
      TextInputEditText userDetailsCity, TextView userDetailsCollapsedAddress,
      TextView userDetailsCollapsedBusiness, TextView userDetailsCollapsedEmail,
      TextView userDetailsCollapsedHeader, TextView userDetailsCollapsedName,
      TextView userDetailsCollapsedPhone, TextInputEditText userDetailsEmail,
      TextInputLayout userDetailsEmailTextInputLayout, TextInputEditText userDetailsFirstName,
      TextInputEditText userDetailsPhone, TextInputLayout userDetailsPhoneTextInputLayout,
      TextInputEditText userDetailsPostalCode, TextInputEditText userDetailsSurname) {
    // The third argument tells the base class how many observable local fields the subclass
    // tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.userDetailsAddress = userDetailsAddress;
    this.userDetailsBusinessName = userDetailsBusinessName;
    this.userDetailsBusinessNameToggle = userDetailsBusinessNameToggle;
    this.userDetailsCity = userDetailsCity;
    this.userDetailsCollapsedAddress = userDetailsCollapsedAddress;
    this.userDetailsCollapsedBusiness = userDetailsCollapsedBusiness;
    this.userDetailsCollapsedEmail = userDetailsCollapsedEmail;
    this.userDetailsCollapsedHeader = userDetailsCollapsedHeader;
    this.userDetailsCollapsedName = userDetailsCollapsedName;
    this.userDetailsCollapsedPhone = userDetailsCollapsedPhone;
    this.userDetailsEmail = userDetailsEmail;
    this.userDetailsEmailTextInputLayout = userDetailsEmailTextInputLayout;
    this.userDetailsFirstName = userDetailsFirstName;
    this.userDetailsPhone = userDetailsPhone;
    this.userDetailsPhoneTextInputLayout = userDetailsPhoneTextInputLayout;
    this.userDetailsPostalCode = userDetailsPostalCode;
    this.userDetailsSurname = userDetailsSurname;
  }

  /**
   * Abstract: the subclass decides how storing the model schedules a rebind; null is allowed.
   */
  public abstract void setUserDetailsInputFields(
      @Nullable UserDetailsInputFieldsViewModel userDetailsInputFields);

  @Nullable
  public UserDetailsInputFieldsViewModel getUserDetailsInputFields() {
    return mUserDetailsInputFields;
  }

  public abstract void setUserDetails(@Nullable UserDetailsViewModel userDetails);

  @Nullable
  public UserDetailsViewModel getUserDetails() {
    return mUserDetails;
  }

  @NonNull
  public static CheckoutUserDetailsInputFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil, which is null unless the app set
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckoutUserDetailsInputFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root, attaching it only when attachToRoot is true, and returns the
    // binding for the new view tree.
    return ViewDataBinding.<CheckoutUserDetailsInputFieldsBinding>inflateInternal(inflater, R.layout.checkout_user_details_input_fields, root, attachToRoot, component);
  }

  @NonNull
  public static CheckoutUserDetailsInputFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckoutUserDetailsInputFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attachment, so the caller must still add the returned root view to a
    // container.
    return ViewDataBinding.<CheckoutUserDetailsInputFieldsBinding>inflateInternal(inflater, R.layout.checkout_user_details_input_fields, null, false, component);
  }

  public static CheckoutUserDetailsInputFieldsBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CheckoutUserDetailsInputFieldsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on view having come from checkout_user_details_input_fields.
    return (CheckoutUserDetailsInputFieldsBinding)bind(component, view, R.layout.checkout_user_details_input_fields);
  }
}
