/*
 * Declares the typed holder for the date_header layout, whose only public state is the bound
 * DateHeaderViewModel. The concrete subclass implements setDateHeader and keeps the layout's views
 * private. The static inflate overloads create the view tree from R.layout.date_header, and bind
 * wraps a view that is already inflated. The overloads without a component argument delegate with
 * DataBindingUtil.getDefaultComponent().
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.DateHeaderViewModel;

public abstract class DateHeaderBinding extends ViewDataBinding {
  @Bindable
  protected DateHeaderViewModel mDateHeader;

  /**
   * No views are passed up, so callers reach the layout only through getRoot() or the view model.
   */
  protected DateHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The subclass stores the model and schedules a rebind that fills both text views.
   */
  public abstract void setDateHeader(@Nullable DateHeaderViewModel dateHeader);

  @Nullable
  public DateHeaderViewModel getDateHeader() {
    return mDateHeader;
  }

  @NonNull
  public static DateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by resource id. With attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<DateHeaderBinding>inflateInternal(inflater, R.layout.date_header, root, attachToRoot, component);
  }

  @NonNull
  public static DateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the returned view is not attached anywhere.
    return ViewDataBinding.<DateHeaderBinding>inflateInternal(inflater, R.layout.date_header, null, false, component);
  }

  public static DateHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DateHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding for the existing view, and the result is cast to this type.
    return (DateHeaderBinding)bind(component, view, R.layout.date_header);
  }
}
