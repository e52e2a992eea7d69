/*
 * Declares the typed binding for the additional_products_sheet layout. It exposes the product list
 * and its progress bar as public view fields and holds the bound AdditionalProductsViewModel. The
 * static factories either inflate the layout or attach to a view that is already inflated, both
 * through the default binding component. The concrete subclass supplies setProducts and the
 * rebinding work.
 */
package com.selravik.kompis.shoppinglist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.shoppinglist.R;

/**
 * Binding for the additional_products_sheet layout.
 */
public abstract class AdditionalProductsSheetBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView additionalProductsList;

  @NonNull
  public final android.widget.ProgressBar additionalProductsProgress;

  /**
   * Written only by the subclass's setProducts, which also marks the binding dirty and requests a
   * rebind. getProducts reads it back unchanged.
   */
  @Bindable
  protected com.selravik.kompis.shoppinglist.additional.AdditionalProductsViewModel mProducts;

  protected AdditionalProductsSheetBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView additionalProductsList, android.widget.ProgressBar additionalProductsProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.additionalProductsList = additionalProductsList;
    this.additionalProductsProgress = additionalProductsProgress;
  }

  public abstract void setProducts(@Nullable com.selravik.kompis.shoppinglist.additional.AdditionalProductsViewModel products);

  @Nullable
  public com.selravik.kompis.shoppinglist.additional.AdditionalProductsViewModel getProducts() {
    return mProducts;
  }

  @NonNull
  public static AdditionalProductsSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<AdditionalProductsSheetBinding>inflateInternal(inflater, R.layout.additional_products_sheet, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AdditionalProductsSheetBinding bind(@NonNull View view) {
    // Returns the binding for a view that already shows this layout. The cast assumes the view was
    // inflated from additional_products_sheet.
    return (AdditionalProductsSheetBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.additional_products_sheet);
  }
}
