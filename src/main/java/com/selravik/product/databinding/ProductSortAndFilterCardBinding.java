/*
 * Binds the product_sort_and_filter_card layout to a ReviewsViewModel, exposing the sort button,
 * star filter button, language filter, title and the card root as public views. The view model
 * lives in mReviewsViewModel, and a subclass supplies setReviewsViewModel, which must store it and
 * schedule a rebind. Each static inflate or bind overload passes the product_sort_and_filter_card
 * layout id to the ViewDataBinding helpers, using the default binding component unless one is
 * given.
 */
package com.selravik.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selravik.product.R;
import com.selravik.product.ratings.model.ReviewsViewModel;

public abstract class ProductSortAndFilterCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView reviewsFilterLanguage;

  @NonNull
  public final TextView reviewsFilterStarsButton;

  @NonNull
  public final TextView reviewsSortButton;

  @NonNull
  public final TextView reviewsSortFilterTitle;

  /**
   * The card root, which the implementing class hides while the view model reports its spinner
   * visible.
   */
  @NonNull
  public final CardView sortAndFilterCard;

  @Bindable
  protected ReviewsViewModel mReviewsViewModel;

  protected ProductSortAndFilterCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView reviewsFilterLanguage, TextView reviewsFilterStarsButton,
      TextView reviewsSortButton, TextView reviewsSortFilterTitle, CardView sortAndFilterCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.reviewsFilterLanguage = reviewsFilterLanguage;
    this.reviewsFilterStarsButton = reviewsFilterStarsButton;
    this.reviewsSortButton = reviewsSortButton;
    this.reviewsSortFilterTitle = reviewsSortFilterTitle;
    this.sortAndFilterCard = sortAndFilterCard;
  }

  /**
   * Implementations register the view model for change notifications and request a rebind rather
   * than touching the views directly.
   */
  public abstract void setReviewsViewModel(@Nullable ReviewsViewModel reviewsViewModel);

  @Nullable
  public ReviewsViewModel getReviewsViewModel() {
    return mReviewsViewModel;
  }

  @NonNull
  public static ProductSortAndFilterCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the card is added to root or root only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProductSortAndFilterCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ProductSortAndFilterCardBinding>inflateInternal(inflater, R.layout.product_sort_and_filter_card, root, attachToRoot, component);
  }

  @NonNull
  public static ProductSortAndFilterCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card is neither attached nor sized by a container's layout
    // params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProductSortAndFilterCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ProductSortAndFilterCardBinding>inflateInternal(inflater, R.layout.product_sort_and_filter_card, null, false, component);
  }

  public static ProductSortAndFilterCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductSortAndFilterCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from product_sort_and_filter_card.
    return (ProductSortAndFilterCardBinding)bind(component, view, R.layout.product_sort_and_filter_card);
  }
}
