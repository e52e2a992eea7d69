/*
 * Declares the views and the ProductSummaryViewModel variable for the product_summary_bottom_sheet
 * layout, plus static inflate and bind factories that create or attach a binding for that layout.
 * Each overload without a component argument passes DataBindingUtil.getDefaultComponent() to its
 * sibling that takes one. That sibling calls ViewDataBinding's inflateInternal or bind with the
 * layout id. A subclass supplies setProductSummary and the code that writes the model into the
 * views.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.ProductSummaryViewModel;

public abstract class ProductSummaryBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final TextView productSummaryContentHeader;

  @NonNull
  public final LinearLayout productSummaryContentLayout;

  @NonNull
  public final RecyclerView productSummaryRecyclerView;

  /**
   * Stored by the subclass's setProductSummary and returned by getProductSummary; it is null until
   * a model is set.
   */
  @Bindable
  protected ProductSummaryViewModel mProductSummary;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass may register.
   */
  protected ProductSummaryBottomSheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView productSummaryContentHeader,
      LinearLayout productSummaryContentLayout, RecyclerView productSummaryRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.productSummaryContentHeader = productSummaryContentHeader;
    this.productSummaryContentLayout = productSummaryContentLayout;
    this.productSummaryRecyclerView = productSummaryRecyclerView;
  }

  public abstract void setProductSummary(@Nullable ProductSummaryViewModel productSummary);

  @Nullable
  public ProductSummaryViewModel getProductSummary() {
    return mProductSummary;
  }

  @NonNull
  public static ProductSummaryBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.product_summary_bottom_sheet, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ProductSummaryBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ProductSummaryBottomSheetBinding>inflateInternal(inflater, R.layout.product_summary_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static ProductSummaryBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.product_summary_bottom_sheet, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ProductSummaryBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, as the null and false arguments show.
    return ViewDataBinding.<ProductSummaryBottomSheetBinding>inflateInternal(inflater, R.layout.product_summary_bottom_sheet, null, false, component);
  }

  @NonNull
  public static ProductSummaryBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ProductSummaryBottomSheetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id is passed so bind can pick the binding class for that layout; the cast relies
    // on view belonging to product_summary_bottom_sheet.
    return (ProductSummaryBottomSheetBinding)bind(component, view, R.layout.product_summary_bottom_sheet);
  }
}
