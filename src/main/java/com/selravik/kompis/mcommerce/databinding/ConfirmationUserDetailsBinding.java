/*
 * Declares the typed view holder for the confirmation_user_details layout. It exposes two
 * TextViews for the email and its help text, a header TextView and a LottieAnimationView, and
 * keeps the bound ConfirmationUserDetailsViewModel. The concrete subclass implements
 * setUserDetails and the data flow into the views. The static inflate overloads create the view
 * tree from R.layout.confirmation_user_details, and bind wraps a view that is already inflated.
 * The overloads without a component pass DataBindingUtil.getDefaultComponent().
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

import com.airbnb.lottie.LottieAnimationView;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationUserDetailsViewModel;

public abstract class ConfirmationUserDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView confirmationEmail;

  @NonNull
  public final TextView confirmationEmailHelp;

  @NonNull
  public final TextView confirmationHeader;

  @NonNull
  public final LottieAnimationView contentLoading;

  @Bindable
  protected ConfirmationUserDetailsViewModel mUserDetails;

  protected ConfirmationUserDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView confirmationEmail, TextView confirmationEmailHelp,
      TextView confirmationHeader, LottieAnimationView contentLoading) {
    // The subclass passes the views in the order it mapped them, so a change to the parameter
    // order must match the subclass call.
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmationEmail = confirmationEmail;
    this.confirmationEmailHelp = confirmationEmailHelp;
    this.confirmationHeader = confirmationHeader;
    this.contentLoading = contentLoading;
  }

  /**
   * The subclass stores the model and schedules a rebind, so the text updates on the next binding
   * pass.
   */
  public abstract void setUserDetails(
      @Nullable ConfirmationUserDetailsViewModel userDetails);

  @Nullable
  public ConfirmationUserDetailsViewModel getUserDetails() {
    return mUserDetails;
  }

  @NonNull
  public static ConfirmationUserDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfirmationUserDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by resource id. With attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<ConfirmationUserDetailsBinding>inflateInternal(inflater, R.layout.confirmation_user_details, root, attachToRoot, component);
  }

  @NonNull
  public static ConfirmationUserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfirmationUserDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the caller must add the returned root view to a parent.
    return ViewDataBinding.<ConfirmationUserDetailsBinding>inflateInternal(inflater, R.layout.confirmation_user_details, null, false, component);
  }

  public static ConfirmationUserDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConfirmationUserDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding to build for the existing view, and the result is cast to
    // this type.
    return (ConfirmationUserDetailsBinding)bind(component, view, R.layout.confirmation_user_details);
  }
}
