/*
 * Abstract binding for the product_rating_category_item layout, holding one bindable
 * RatingProgressModel variable. Static factories inflate that layout or bind an existing view from
 * it. Overloads without a component argument use DataBindingUtil's default component, and the
 * deprecated ones take it as Object. Subclasses implement setRatingProgressModel to push the model
 * into the views.
 */
package com.selravik.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.product.R;
import com.selravik.product.ratings.model.RatingProgressModel;

public abstract class ProductRatingCategoryItemBinding extends ViewDataBinding {
  @Bindable
  protected RatingProgressModel mRatingProgressModel;

  protected ProductRatingCategoryItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setRatingProgressModel(RatingProgressModel ratingProgressModel);

  public RatingProgressModel getRatingProgressModel() {
    return mRatingProgressModel;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout parameters.
   */
  public static ProductRatingCategoryItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ProductRatingCategoryItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<ProductRatingCategoryItemBinding>inflateInternal(inflater, R.layout.product_rating_category_item, root, attachToRoot, bindingComponent);
  }

  public static ProductRatingCategoryItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ProductRatingCategoryItemBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // Null root and false: the returned root view is unattached, with no parent layout parameters
    // applied.
    return ViewDataBinding.<ProductRatingCategoryItemBinding>inflateInternal(inflater, R.layout.product_rating_category_item, null, false, bindingComponent);
  }

  public static ProductRatingCategoryItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ProductRatingCategoryItemBinding bind(View view, Object bindingComponent) {
    // The binding is resolved for this layout's id, so the view must be the root of
    // product_rating_category_item.
    return (ProductRatingCategoryItemBinding)bind(bindingComponent, view, R.layout.product_rating_category_item);
  }
}
