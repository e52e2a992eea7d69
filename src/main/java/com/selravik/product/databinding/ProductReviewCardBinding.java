/*
 * Binds the product_review_card layout to a Review: it exposes the three text views that have ids
 * as public fields and keeps the current Review in mItem. Each static inflate or bind entry point
 * ends in the ViewDataBinding helpers with the product_review_card layout id, using the default
 * binding component unless one is passed. A subclass supplies setItem, which must store the review
 * and schedule a rebind; getItem returns whatever was last set, or null before any set.
 */
package com.selravik.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.product.R;
import com.selravik.product.reviews.model.Review;

public abstract class ProductReviewCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView briefText;

  @NonNull
  public final TextView expandCollapseTextAndDrawable;

  @NonNull
  public final TextView fullText;

  @Bindable
  protected Review mItem;

  protected ProductReviewCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView briefText, TextView expandCollapseTextAndDrawable, TextView fullText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.briefText = briefText;
    this.expandCollapseTextAndDrawable = expandCollapseTextAndDrawable;
    this.fullText = fullText;
  }

  /**
   * Implementations register the review for change notifications, store it in mItem and request a
   * rebind rather than updating views at once.
   */
  public abstract void setItem(@Nullable Review item);

  @Nullable
  public Review getItem() {
    return mItem;
  }

  @NonNull
  public static ProductReviewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root, attachToRoot true adds the card to root, while false only uses root
    // for layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProductReviewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ProductReviewCardBinding>inflateInternal(inflater, R.layout.product_review_card, root, attachToRoot, component);
  }

  @NonNull
  public static ProductReviewCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card is not attached and gets no layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProductReviewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ProductReviewCardBinding>inflateInternal(inflater, R.layout.product_review_card, null, false, component);
  }

  public static ProductReviewCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductReviewCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from product_review_card, since bind looks up that
    // layout id.
    return (ProductReviewCardBinding)bind(component, view, R.layout.product_review_card);
  }
}
