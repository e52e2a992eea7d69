/*
 * Binds the reviews_and_filter_layout layout to a ReviewsViewModel, exposing the empty-reviews
 * card and its text, the review frame, the progress spinner and the reviews RecyclerView as public
 * views. The view model is kept in mReviewsViewModel and set through the abstract
 * setReviewsViewModel of a subclass; getReviewsViewModel returns null until then. Every static
 * inflate and bind overload ends in the ViewDataBinding helpers with the reviews_and_filter_layout
 * id, using the default binding component when none is passed.
 */
package com.selravik.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.product.R;
import com.selravik.product.ratings.model.ReviewsViewModel;

public abstract class ReviewsAndFilterLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CardView emptyReviewsCard;

  @NonNull
  public final TextView emptyReviewsText;

  @NonNull
  public final LinearLayout reviewFrame;

  @NonNull
  public final ProgressBar reviewProgressSpinner;

  @NonNull
  public final RecyclerView reviewsRecyclerView;

  @Bindable
  protected ReviewsViewModel mReviewsViewModel;

  protected ReviewsAndFilterLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView emptyReviewsCard, TextView emptyReviewsText,
      LinearLayout reviewFrame, ProgressBar reviewProgressSpinner,
      RecyclerView reviewsRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyReviewsCard = emptyReviewsCard;
    this.emptyReviewsText = emptyReviewsText;
    this.reviewFrame = reviewFrame;
    this.reviewProgressSpinner = reviewProgressSpinner;
    this.reviewsRecyclerView = reviewsRecyclerView;
  }

  /**
   * Implementations are expected to store the view model and schedule a rebind instead of updating
   * views immediately.
   */
  public abstract void setReviewsViewModel(@Nullable ReviewsViewModel reviewsViewModel);

  @Nullable
  public ReviewsViewModel getReviewsViewModel() {
    return mReviewsViewModel;
  }

  @NonNull
  public static ReviewsAndFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root, attachToRoot true adds the layout to root, while false only borrows
    // root's layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ReviewsAndFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ReviewsAndFilterLayoutBinding>inflateInternal(inflater, R.layout.reviews_and_filter_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ReviewsAndFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container layout params apply.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ReviewsAndFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ReviewsAndFilterLayoutBinding>inflateInternal(inflater, R.layout.reviews_and_filter_layout, null, false, component);
  }

  public static ReviewsAndFilterLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReviewsAndFilterLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from reviews_and_filter_layout, since bind looks up
    // that layout id.
    return (ReviewsAndFilterLayoutBinding)bind(component, view, R.layout.reviews_and_filter_layout);
  }
}
