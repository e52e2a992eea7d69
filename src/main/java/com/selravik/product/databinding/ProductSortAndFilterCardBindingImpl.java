/*
 * Implements the sort-and-filter card binding. The constructor maps six views, one of them found
 * by id through sViewsWithIds, and marks everything dirty. The view model is registered as
 * observable slot 0: replacing it or a whole-object change sets bit 0x1, a spinnerVisible change
 * sets 0x2, and invalidateAll sets 0x4. executeBindings reads the button texts and language
 * support only when 0x1 or 0x4 is set, but reads spinnerVisible for any dirty bit and hides the
 * whole card while the spinner shows.
 */
package com.selravik.product.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selravik.product.BR;
import com.selravik.product.R;

public class ProductSortAndFilterCardBindingImpl extends ProductSortAndFilterCardBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.reviews_sort_filter_title, 5);
  }
  // views
  @NonNull
  private final android.view.View mboundView3;

  /**
   * Bit 0x1 means the view model was replaced or wholly changed, 0x2 that spinnerVisible changed,
   * and 0x4 a full invalidation; the starting -1 has every bit set until invalidateAll replaces
   * it.
   */
  private long mDirtyFlags = -1L;

  public ProductSortAndFilterCardBindingImpl(DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six views: indexes 0 to 4 are found by their binding tags and index 5 through the id table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ProductSortAndFilterCardBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (androidx.cardview.widget.CardView) bindings[0]
        );
    // A plain View whose only binding is its visibility, which follows language support.
    this.mboundView3 = (android.view.View) bindings[3];
    this.mboundView3.setTag(null);
    this.reviewsFilterLanguage.setTag(null);
    this.reviewsFilterStarsButton.setTag(null);
    this.reviewsSortButton.setTag(null);
    this.sortAndFilterCard.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 alone falls inside both masks 0x5 and 0x7, so a full invalidation refreshes the texts
      // and every visibility.
      mDirtyFlags = 0x4L;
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
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any variable id other than reviewsViewModel returns false so the caller knows nothing was
    // set.
    if (BR.reviewsViewModel == variableId) {
      setReviewsViewModel((com.selravik.product.ratings.model.ReviewsViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setReviewsViewModel(
      @Nullable com.selravik.product.ratings.model.ReviewsViewModel ReviewsViewModel) {
    // Slot 0 is the one onFieldChange dispatches to onChangeReviewsViewModel.
    updateRegistration(0, ReviewsViewModel);
    this.mReviewsViewModel = ReviewsViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.reviewsViewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeReviewsViewModel((com.selravik.product.ratings.model.ReviewsViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeReviewsViewModel(
      com.selravik.product.ratings.model.ReviewsViewModel object, int fieldId) {
    // A whole-object change marks the texts and both visibilities dirty.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.spinnerVisible) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock lets a change arriving during binding set bits for the
      // next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    boolean reviewsViewModelSupportsMultipleLanguages = false;
    java.lang.String reviewsViewModelStarsButtonText = null;
    boolean reviewsViewModelIsSpinnerVisible = false;
    java.lang.String reviewsViewModelLanguageButtonText = null;
    com.selravik.product.ratings.model.ReviewsViewModel reviewsViewModel = mReviewsViewModel;
    java.lang.String reviewsViewModelSortButtonText = null;
    int reviewsViewModelVisibility = 0;
    int sortAndFilterCardVisibility = 0;

    if ((dirtyFlags & 0x7L) != 0) {

        // 0x5 means a new or wholly changed view model or a full invalidation; a spinner-only
        // change (0x2) skips these reads.
        if ((dirtyFlags & 0x5L) != 0) {
                // With a null view model the texts stay null and language support stays false, so
                // the language controls become GONE.
                if (reviewsViewModel != null) {
                    // read reviewsViewModel.supportsMultipleLanguages
                    reviewsViewModelSupportsMultipleLanguages = reviewsViewModel.supportsMultipleLanguages();
                    // read reviewsViewModel.starsButtonText
                    reviewsViewModelStarsButtonText = reviewsViewModel.getStarsButtonText();
                    // read reviewsViewModel.languageButtonText
                    reviewsViewModelLanguageButtonText = reviewsViewModel.getLanguageButtonText();
                    // read reviewsViewModel.sortButtonText
                    reviewsViewModelSortButtonText = reviewsViewModel.getSortButtonText();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(reviewsViewModelSupportsMultipleLanguages) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read reviewsViewModel.supportsMultipleLanguages ? View.VISIBLE : View.GONE
                reviewsViewModelVisibility = ((reviewsViewModelSupportsMultipleLanguages) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Read for any dirty bit, including 0x2 alone, because the card visibility depends on it;
        // with a null view model it stays false and the card stays visible.
        if (reviewsViewModel != null) {
            // read reviewsViewModel.spinnerVisible
            reviewsViewModelIsSpinnerVisible = reviewsViewModel.isSpinnerVisible();
        }
        if((dirtyFlags & 0x7L) != 0) {
            if(reviewsViewModelIsSpinnerVisible) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }


            // read reviewsViewModel.spinnerVisible ? View.GONE : View.VISIBLE
            sortAndFilterCardVisibility = ((reviewsViewModelIsSpinnerVisible) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    if ((dirtyFlags & 0x5L) != 0) {

        // Language support drives both mboundView3 and the language button: true gives VISIBLE,
        // false gives GONE so neither takes up space.
        this.mboundView3.setVisibility(reviewsViewModelVisibility);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reviewsFilterLanguage, reviewsViewModelLanguageButtonText);
        this.reviewsFilterLanguage.setVisibility(reviewsViewModelVisibility);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reviewsFilterStarsButton, reviewsViewModelStarsButtonText);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reviewsSortButton, reviewsViewModelSortButtonText);
    }
    if ((dirtyFlags & 0x7L) != 0) {

        // The inverse of the spinner: while isSpinnerVisible returns true the card is GONE,
        // otherwise VISIBLE.
        this.sortAndFilterCard.setVisibility(sortAndFilterCardVisibility);
    }
  }
}
