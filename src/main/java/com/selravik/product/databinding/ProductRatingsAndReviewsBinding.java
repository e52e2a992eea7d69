/*
 * Abstract base of the ratings and reviews binding: it exposes each included row's binding and two
 * plain views as public final fields, and keeps the rating and reviews view models in @Bindable
 * fields that a subclass's setters fill. The constructor stores the references exactly as passed,
 * so which include lands in which field is decided by the subclass; the getters return the stored
 * models, null until set.
 */
package com.selravik.product.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selravik.product.ratings.model.RatingViewModel;
import com.selravik.product.ratings.model.ReviewsViewModel;

/**
 * Binding for R.layout.product_ratings_and_reviews: the average block, five star bars, four
 * category items and the nested reviews layout, with the rating and reviews view models.
 */
public abstract class ProductRatingsAndReviewsBinding extends ViewDataBinding {
  @NonNull
  public final ProductRatingAverageVerticalLayoutBinding averageRating;
  @NonNull
  public final ProductRatingCategoryItemBinding bottomLeft;
  @NonNull
  public final ProductRatingCategoryItemBinding bottomRight;
  /**
   * The five star bars are separate bindings of one row layout, named from five stars down to one.
   */
  @NonNull
  public final ProductRatingStarItemBinding fiveStarBar;
  @NonNull
  public final ProductRatingStarItemBinding fourStarBar;
  @NonNull
  public final ProductRatingStarItemBinding oneStarBar;
  /**
   * Plain views, not bindings; no binding code here touches them.
   */
  @NonNull
  public final ImageView ratingProductImage;
  @NonNull
  public final View splitReference;
  @NonNull
  public final ProductRatingStarItemBinding threeStarBar;
  @NonNull
  public final ProductRatingCategoryItemBinding topLeft;
  @NonNull
  public final ProductRatingCategoryItemBinding topRight;
  @NonNull
  public final ProductRatingStarItemBinding twoStarBar;

  @Bindable
  protected RatingViewModel mRatingViewModel;

  @Bindable
  protected ReviewsViewModel mReviewsViewModel;

  /**
   * _localFieldCount is the number of observable objects the subclass may register; nothing here
   * checks the arguments for null.
   */
  protected ProductRatingsAndReviewsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProductRatingAverageVerticalLayoutBinding averageRating,
      ProductRatingCategoryItemBinding bottomLeft, ProductRatingCategoryItemBinding bottomRight,
      ProductRatingStarItemBinding fiveStarBar, ProductRatingStarItemBinding fourStarBar,
      ProductRatingStarItemBinding oneStarBar, ImageView ratingProductImage, View splitReference,
      ProductRatingStarItemBinding threeStarBar, ProductRatingCategoryItemBinding topLeft,
      ProductRatingCategoryItemBinding topRight, ProductRatingStarItemBinding twoStarBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.averageRating = averageRating;
    this.bottomLeft = bottomLeft;
    this.bottomRight = bottomRight;
    this.fiveStarBar = fiveStarBar;
    this.fourStarBar = fourStarBar;
    this.oneStarBar = oneStarBar;
    this.ratingProductImage = ratingProductImage;
    this.splitReference = splitReference;
    this.threeStarBar = threeStarBar;
    this.topLeft = topLeft;
    this.topRight = topRight;
    this.twoStarBar = twoStarBar;
  }

  /**
   * The getter reads mRatingViewModel, so an implementation has to store the model there for it to
   * be returned.
   */
  public abstract void setRatingViewModel(@Nullable RatingViewModel ratingViewModel);

  @Nullable
  public RatingViewModel getRatingViewModel() {
    return mRatingViewModel;
  }

  public abstract void setReviewsViewModel(@Nullable ReviewsViewModel reviewsViewModel);

  @Nullable
  public ReviewsViewModel getReviewsViewModel() {
    return mReviewsViewModel;
  }
}
