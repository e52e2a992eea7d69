/*
 * Abstract binding for the technical_information_item layout. It declares no view fields; it holds
 * only a bindable TechnicalInformationViewModel that the subclass sets through
 * setTechnicalInformation. The static inflate and bind methods create the binding. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent() to the overloads that take one,
 * and those call ViewDataBinding.inflateInternal or bind with the technical_information_item
 * layout id.
 */
package com.selravik.kompis.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.base.model.TechnicalInformationViewModel;

public abstract class TechnicalInformationItemBinding extends ViewDataBinding {
  /**
   * Current row model, written by the subclass's setter. It stays null until set.
   */
  @Bindable
  protected TechnicalInformationViewModel mTechnicalInformation;

  /**
   * TechnicalInformationItemBindingImpl passes 0 because it does not observe the model for
   * property changes.
   */
  protected TechnicalInformationItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setTechnicalInformation(@Nullable TechnicalInformationViewModel technicalInformation);

  @Nullable
  public TechnicalInformationViewModel getTechnicalInformation() {
    return mTechnicalInformation;
  }

  @NonNull
  public static TechnicalInformationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, using the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid cyclic dependencies.
   */
  @NonNull
  @Deprecated
  public static TechnicalInformationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is false, root only provides layout parameters; the caller is expected to
    // attach the returned view.
    return ViewDataBinding.<TechnicalInformationItemBinding>inflateInternal(inflater, com.selravik.kompis.base.R.layout.technical_information_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static TechnicalInformationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, using the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid cyclic dependencies.
   */
  @NonNull
  @Deprecated
  public static TechnicalInformationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null root and false, the view is created detached and without parent layout
    // parameters.
    return ViewDataBinding.<TechnicalInformationItemBinding>inflateInternal(inflater, com.selravik.kompis.base.R.layout.technical_information_item, null, false, bindingComponent);
  }

  @NonNull
  public static TechnicalInformationItemBinding bind(@NonNull View view) {
    // Wraps a view that already exists; the view should be inflated from
    // technical_information_item.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid cyclic dependencies.
   */
  @Deprecated
  public static TechnicalInformationItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id lets the base bind create the binding class that matches this layout for the
    // view.
    return (TechnicalInformationItemBinding)bind(bindingComponent, view, com.selravik.kompis.base.R.layout.technical_information_item);
  }
}
