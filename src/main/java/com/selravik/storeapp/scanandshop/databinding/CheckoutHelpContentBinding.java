/*
 * Holds typed references to the five views of the checkout help layout and the
 * CheckoutHelpViewModel bound to them, and offers static factories that either inflate
 * R.layout.checkout_help_content or attach to a view tree already inflated from it. Every factory
 * resolves through DataBindingUtil, so the data binding library picks the concrete binding object
 * for that layout. The overloads that take no DataBindingComponent fall back to
 * DataBindingUtil.getDefaultComponent().
 */
package com.selravik.storeapp.scanandshop.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.selravik.storeapp.scanandshop.R;
import com.selravik.storeapp.scanandshop.ui.CheckoutHelpViewModel;

public abstract class CheckoutHelpContentBinding extends ViewDataBinding {
  @NonNull
  public final TextView additional;

  @NonNull
  public final TextView body;

  @NonNull
  public final LottieAnimationView headerImage;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView title;

  /**
   * Read by getCheckoutHelp. The subclass's setCheckoutHelp assigns it, so it is null until that
   * setter runs.
   */
  @Bindable
  protected CheckoutHelpViewModel mCheckoutHelp;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots to reserve for
   * updateRegistration. The views passed in are stored once and the final fields keep them for the
   * binding's lifetime.
   */
  protected CheckoutHelpContentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView additional, TextView body, LottieAnimationView headerImage,
      Button nextButton, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.additional = additional;
    this.body = body;
    this.headerImage = headerImage;
    this.nextButton = nextButton;
    this.title = title;
  }

  /**
   * The implementation shown stores the model, observes it and requests a rebind, so the views
   * follow the model later rather than inside this call.
   */
  public abstract void setCheckoutHelp(@Nullable CheckoutHelpViewModel checkoutHelp);

  @Nullable
  public CheckoutHelpViewModel getCheckoutHelp() {
    return mCheckoutHelp;
  }

  @NonNull
  public static CheckoutHelpContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CheckoutHelpContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast narrows the generic ViewDataBinding result. With attachToRoot true the new tree is
    // added to root; with false, root only supplies layout parameters.
    return (CheckoutHelpContentBinding)DataBindingUtil.<CheckoutHelpContentBinding>inflate(inflater, R.layout.checkout_help_content, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static CheckoutHelpContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CheckoutHelpContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the caller must add the returned root view to a container
    // itself.
    return (CheckoutHelpContentBinding)DataBindingUtil.<CheckoutHelpContentBinding>inflate(inflater, R.layout.checkout_help_content, null, false, bindingComponent);
  }

  @NonNull
  public static CheckoutHelpContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CheckoutHelpContentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Reuses a view already inflated from checkout_help_content instead of inflating a new tree.
    return (CheckoutHelpContentBinding)bind(bindingComponent, view, R.layout.checkout_help_content);
  }
}
