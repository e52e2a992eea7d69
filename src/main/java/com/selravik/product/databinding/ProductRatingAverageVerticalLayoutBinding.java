/*
 * Abstract binding for the product_rating_average_vertical_layout layout, holding one bindable
 * ProductRating variable. Static factories either inflate that layout or bind a view already
 * inflated from it. Overloads without a component argument pass DataBindingUtil's default
 * component. The deprecated overloads take the component typed as Object. Subclasses implement
 * setProductRating to push the rating into the views.
 */
package com.selravik.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.product.R;
import com.selravik.product.ratings.model.ProductRating;

public abstract class ProductRatingAverageVerticalLayoutBinding extends ViewDataBinding {
  @Bindable
  protected ProductRating mProductRating;

  protected ProductRatingAverageVerticalLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setProductRating(ProductRating productRating);

  public ProductRating getProductRating() {
    return mProductRating;
  }

  /**
   * attachToRoot follows LayoutInflater: true adds the inflated view to root, false uses root only
   * for layout parameters.
   */
  public static ProductRatingAverageVerticalLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ProductRatingAverageVerticalLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<ProductRatingAverageVerticalLayoutBinding>inflateInternal(inflater, R.layout.product_rating_average_vertical_layout, root, attachToRoot, bindingComponent);
  }

  public static ProductRatingAverageVerticalLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ProductRatingAverageVerticalLayoutBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // With a null root and false, no parent layout parameters are applied, and the caller must add
    // the returned root view itself.
    return ViewDataBinding.<ProductRatingAverageVerticalLayoutBinding>inflateInternal(inflater, R.layout.product_rating_average_vertical_layout, null, false, bindingComponent);
  }

  public static ProductRatingAverageVerticalLayoutBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ProductRatingAverageVerticalLayoutBinding bind(View view, Object bindingComponent) {
    // The lookup uses this layout's id, so the view must be the root of
    // product_rating_average_vertical_layout.
    return (ProductRatingAverageVerticalLayoutBinding)bind(bindingComponent, view, R.layout.product_rating_average_vertical_layout);
  }
}
