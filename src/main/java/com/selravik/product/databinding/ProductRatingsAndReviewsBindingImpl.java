/*
 * Binds an average block, five star bars, four category tiles and a reviews section to two view
 * models. Each setter registers its model for change notices, sets a dirty bit and schedules a
 * rebind, and onFieldChange maps a model's notifyChange to the same bit. executeBindings takes and
 * clears the bits, hands per-item models from the rating view model to the included bindings and
 * the reviews model to the nested layout, then runs every child's pending bindings at once.
 * invalidateAll and hasPendingBindings reach the children too, so the tree acts as one binding.
 */
package com.selravik.product.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.product.BR;
import com.selravik.product.R;
import com.selravik.product.ratings.model.RatingProgressModel;
import com.selravik.product.ratings.model.RatingViewModel;
import com.selravik.product.ratings.model.ReviewsViewModel;

/**
 * Hands the rating view model's star, category and average models to the included bindings and
 * the reviews view model to the nested reviews layout; a change of either model rebinds them.
 */
public class ProductRatingsAndReviewsBindingImpl extends ProductRatingsAndReviewsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(15);
    // Slot 1 is the content layout holding the includes: 2 average, 3-7 five to one star,
    // 8-11 categories one to four, 12 the reviews; 13 and 14 are found by id.
    sIncludes.setIncludes(1,
        new String[] {"product_rating_average_vertical_layout", "product_rating_star_item", "product_rating_star_item", "product_rating_star_item", "product_rating_star_item", "product_rating_star_item", "product_rating_category_item", "product_rating_category_item", "product_rating_category_item", "product_rating_category_item", "reviews_and_filter_layout"},
        new int[] {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12},
        new int[] {R.layout.product_rating_average_vertical_layout, R.layout.product_rating_star_item, R.layout.product_rating_star_item, R.layout.product_rating_star_item, R.layout.product_rating_star_item, R.layout.product_rating_star_item, R.layout.product_rating_category_item, R.layout.product_rating_category_item, R.layout.product_rating_category_item, R.layout.product_rating_category_item, R.layout.reviews_and_filter_layout});
    // The image and split views are found by id in slots 13 and 14; they go to the base class but
    // no pass binds them.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rating_product_image, 13);
    sViewsWithIds.put(R.id.split_reference, 14);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout;
  @NonNull
  private final android.widget.RelativeLayout contentLayout;
  @NonNull
  private final ReviewsAndFilterLayoutBinding reviewsAndFilterLayout;

  /** 0x1 rating view model, 0x2 reviews view model, 0x4 full rebind. */
  private long mDirtyFlags = -1L;

  public ProductRatingsAndReviewsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private ProductRatingsAndReviewsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 local fields, index 0 the rating view model and 1 the reviews view model, matching the
    // setters' updateRegistration calls; the slots below are cast out of field order and must
    // match the include table, e.g. bottomLeft is slot 9, the second category.
    super(bindingComponent, root, 2
        , (ProductRatingAverageVerticalLayoutBinding) bindings[2]
        , (ProductRatingCategoryItemBinding) bindings[9]
        , (ProductRatingCategoryItemBinding) bindings[11]
        , (ProductRatingStarItemBinding) bindings[3]
        , (ProductRatingStarItemBinding) bindings[4]
        , (ProductRatingStarItemBinding) bindings[7]
        , (android.widget.ImageView) bindings[13]
        , (android.view.View) bindings[14]
        , (ProductRatingStarItemBinding) bindings[5]
        , (ProductRatingCategoryItemBinding) bindings[8]
        , (ProductRatingCategoryItemBinding) bindings[10]
        , (ProductRatingStarItemBinding) bindings[6]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.contentLayout = (android.widget.RelativeLayout) bindings[1];
    this.contentLayout.setTag(null);
    this.reviewsAndFilterLayout = (ReviewsAndFilterLayoutBinding) bindings[12];
    // Marking each include as contained makes a rebind requested by a child go up to this binding.
    setContainedBinding(averageRating);
    setContainedBinding(fiveStarBar);
    setContainedBinding(fourStarBar);
    setContainedBinding(threeStarBar);
    setContainedBinding(twoStarBar);
    setContainedBinding(oneStarBar);
    setContainedBinding(topLeft);
    setContainedBinding(bottomLeft);
    setContainedBinding(topRight);
    setContainedBinding(bottomRight);
    setContainedBinding(reviewsAndFilterLayout);
    setRootTag(root);
    // Sets 0x4 and invalidates every child, so the first pass rebuilds the whole tree.
    invalidateAll();
  }

  private ViewDataBinding[] children() {
    return new ViewDataBinding[] {averageRating, fiveStarBar, fourStarBar, threeStarBar, twoStarBar,
        oneStarBar, topLeft, bottomLeft, topRight, bottomRight, reviewsAndFilterLayout};
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigned, not OR-ed, because 0x4 already matches both masks in executeBindings and so
      // covers any pending 0x1 or 0x2.
      mDirtyFlags = 0x4L;
    }
    // Children get their own flags set before this binding's pass runs them.
    for (ViewDataBinding child : children()) {
      child.invalidateAll();
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // True while this binding or any child still has work.
    for (ViewDataBinding child : children()) {
      if (child.hasPendingBindings()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Unknown ids return false; a value of the wrong type throws ClassCastException at the cast.
    if (BR.ratingViewModel == variableId) {
      setRatingViewModel((RatingViewModel) variable);
    } else if (BR.reviewsViewModel == variableId) {
      setReviewsViewModel((ReviewsViewModel) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setRatingViewModel(@Nullable RatingViewModel ratingViewModel) {
    // Replaces the object observed in local field 0, dropping the old model's listener; with null
    // nothing is observed.
    updateRegistration(0, ratingViewModel);
    this.mRatingViewModel = ratingViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.ratingViewModel);
    super.requestRebind();
  }

  @Override
  public void setReviewsViewModel(@Nullable ReviewsViewModel reviewsViewModel) {
    updateRegistration(1, reviewsViewModel);
    this.mReviewsViewModel = reviewsViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.reviewsViewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Either model announces its changes as a whole (notifyChange).
    if (fieldId != BR._all || localFieldId > 1) {
      // Notices for single properties, and for any field index above 1, are ignored.
      return false;
    }
    synchronized(this) {
      // Field 0 sets 0x1 and field 1 sets 0x2, the same bits the setters raise.
      mDirtyFlags |= 1L << localFieldId;
    }
    // Returning true makes the framework schedule a rebind.
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    RatingViewModel ratingViewModel = mRatingViewModel;
    // 0x5 means a new rating view model or a full rebind; flags 0x2 alone skip this block.
    if ((dirtyFlags & 0x5L) != 0) {
      // With a null view model every included binding receives null.
      averageRating.setProductRating(ratingViewModel == null ? null : ratingViewModel.getProductRating());
      fiveStarBar.setRatingProgressModel(model(ratingViewModel, RatingViewModel.RATING_ITEM.FIVE_STAR));
      fourStarBar.setRatingProgressModel(model(ratingViewModel, RatingViewModel.RATING_ITEM.FOUR_STAR));
      threeStarBar.setRatingProgressModel(model(ratingViewModel, RatingViewModel.RATING_ITEM.THREE_STAR));
      twoStarBar.setRatingProgressModel(model(ratingViewModel, RatingViewModel.RATING_ITEM.TWO_STAR));
      oneStarBar.setRatingProgressModel(model(ratingViewModel, RatingViewModel.RATING_ITEM.ONE_STAR));
      // Categories one to four are top left, bottom left, top right and bottom right.
      topLeft.setRatingProgressModel(model(ratingViewModel, RatingViewModel.RATING_ITEM.CATEGORY_ONE));
      bottomLeft.setRatingProgressModel(model(ratingViewModel, RatingViewModel.RATING_ITEM.CATEGORY_TWO));
      topRight.setRatingProgressModel(model(ratingViewModel, RatingViewModel.RATING_ITEM.CATEGORY_THREE));
      bottomRight.setRatingProgressModel(model(ratingViewModel, RatingViewModel.RATING_ITEM.CATEGORY_FOUR));
    }
    // 0x6 means a new reviews view model or a full rebind.
    if ((dirtyFlags & 0x6L) != 0) {
      reviewsAndFilterLayout.setReviewsViewModel(mReviewsViewModel);
    }
    for (ViewDataBinding child : children()) {
      // Runs each child's pending bindings now, within this pass, instead of waiting for its own
      // scheduled one.
      executeBindingsOn(child);
    }
  }

  private static RatingProgressModel model(RatingViewModel ratingViewModel, RatingViewModel.RATING_ITEM item) {
    return ratingViewModel == null ? null : ratingViewModel.getRatingModel(item);
  }
}
