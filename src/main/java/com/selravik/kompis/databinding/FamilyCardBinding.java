/*
 * Declares the binding type for the family_card layout. It exposes no id'd views, only the bound
 * FamilyCardViewModel, and leaves setFamily abstract for a subclass. The static inflate and bind
 * overloads end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.family_card. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.selravik.kompis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.R;
import com.selravik.kompis.user.FamilyCardViewModel;

public abstract class FamilyCardBinding extends ViewDataBinding {
  /**
   * The bound model: stored by the subclass's setFamily and returned unchanged by getFamily. It is
   * null until set.
   */
  @Bindable
  protected FamilyCardViewModel mFamily;

  /**
   * There are no view fields to receive; the local field count goes straight to ViewDataBinding.
   */
  protected FamilyCardBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setFamily(@Nullable FamilyCardViewModel family);

  @Nullable
  public FamilyCardViewModel getFamily() {
    return mFamily;
  }

  @NonNull
  public static FamilyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component on. With attachToRoot true, the inflated view is also added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FamilyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FamilyCardBinding>inflateInternal(inflater, R.layout.family_card, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FamilyCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller must place getRoot() in a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FamilyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FamilyCardBinding>inflateInternal(inflater, R.layout.family_card, null, false, bindingComponent);
  }

  @NonNull
  public static FamilyCardBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from family_card, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FamilyCardBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The result is cast to FamilyCardBinding, so the view has to come from family_card.
    return (FamilyCardBinding)bind(bindingComponent, view, R.layout.family_card);
  }
}
