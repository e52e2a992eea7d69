/*
 * Binds a ReviewsViewModel to the sort-and-filter card: it shows the sort, stars and language
 * button texts, shows the language controls only when the model reports multiple languages, and
 * hides the whole card while the model's spinner is visible. setReviewsViewModel or a field-0
 * notification sets bit 0x1 of mDirtyFlags, a field-43 notification sets 0x2, and invalidateAll
 * sets 0x4. executeBindings takes and clears the flags under the lock, rereads the texts and
 * language flag only for 0x1 or 0x4, and rereads the spinner state for any of the three. The
 * static inflate and bind methods build instances from the product_sort_and_filter_card layout.
 */
package com.selravik.kompis.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selravik.kompis.R;
import com.selravik.kompis.products.ratings.model.ReviewsViewModel;

public class ProductSortAndFilterCardBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The title is located by its id and stored at index 5 of the bindings array instead of
        // being found by a binding tag.
        sViewsWithIds.put(R.id.reviews_sort_filter_title, 5);
    }
    // views
    @NonNull
    public final android.widget.TextView reviewsFilterLanguage;
    @NonNull
    public final android.widget.TextView reviewsFilterStarsButton;
    @NonNull
    public final android.widget.TextView reviewsSortButton;
    @NonNull
    public final android.widget.TextView reviewsSortFilterTitle;
    @NonNull
    public final android.support.v7.widget.CardView sortAndFilterCard;
    @NonNull
    private final android.view.View languageContainer;
    // variables
    @Nullable
    private ReviewsViewModel mReviewsViewModel;

    /**
     * Every bit set at first, then replaced by 0x4 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ProductSortAndFilterCardBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Six slots: indexes 0 to 4 come from binding tags and index 5 from the id map above.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.languageContainer = (android.view.View) bindings[3];
        this.languageContainer.setTag(null);
        this.reviewsFilterLanguage = (android.widget.TextView) bindings[4];
        this.reviewsFilterLanguage.setTag(null);
        this.reviewsFilterStarsButton = (android.widget.TextView) bindings[2];
        this.reviewsFilterStarsButton.setTag(null);
        this.reviewsSortButton = (android.widget.TextView) bindings[1];
        this.reviewsSortButton.setTag(null);
        // No tag is cleared here because this view was found by id rather than by a binding tag.
        this.reviewsSortFilterTitle = (android.widget.TextView) bindings[5];
        this.sortAndFilterCard = (android.support.v7.widget.CardView) bindings[0];
        this.sortAndFilterCard.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both the 0x5 and 0x7 checks in executeBindings, so a full
                // invalidation refreshes texts, language visibility and card visibility.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 35 is accepted; any other id returns false.
        if (35 == variableId) {
            setReviewsViewModel((ReviewsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setReviewsViewModel(@Nullable ReviewsViewModel ReviewsViewModel) {
        // Moves the slot-0 observer to the new model, or to none when null, so its notifications
        // reach onChangeReviewsViewModel.
        updateRegistration(0, ReviewsViewModel);
        this.mReviewsViewModel = ReviewsViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Nullable
    public ReviewsViewModel getReviewsViewModel() {
        return mReviewsViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeReviewsViewModel((ReviewsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeReviewsViewModel(ReviewsViewModel ReviewsViewModel, int fieldId) {
        // Field 0 refreshes everything the model drives, the same as setting a new model.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 43) {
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
            // Copy and reset together under the lock so a flag raised during the view writes
            // survives to the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selravik.kompis.products.ratings.model.ReviewsViewModel reviewsViewModel = mReviewsViewModel;
        int reviewsViewModelSpinnerVisibleViewGONEViewVISIBLE = 0;
        java.lang.String reviewsViewModelLanguageButtonText = null;
        boolean supportsMultipleLanguages = false;
        int reviewsViewModelSupportsMultipleLanguagesViewVISIBLEViewGONE = 0;
        boolean reviewsViewModelSpinnerVisible = false;
        java.lang.String reviewsViewModelSortButtonText = null;
        java.lang.String reviewsViewModelStarsButtonText = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // Skipped when only 0x2 is set, leaving the button texts and language visibility as
            // they were.
            if ((dirtyFlags & 0x5L) != 0) {


                // With a null model, supportsMultipleLanguages stays false, so the language
                // container and filter become GONE and all three texts become null.
                if (reviewsViewModel != null) {
                    // read reviewsViewModel.supportsMultipleLanguages
                    supportsMultipleLanguages = reviewsViewModel.supportsMultipleLanguages();
                    // read reviewsViewModel.languageButtonText
                    reviewsViewModelLanguageButtonText = reviewsViewModel.getLanguageButtonText();
                    // read reviewsViewModel.sortButtonText
                    reviewsViewModelSortButtonText = reviewsViewModel.getSortButtonText();
                    // read reviewsViewModel.starsButtonText
                    reviewsViewModelStarsButtonText = reviewsViewModel.getStarsButtonText();
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(supportsMultipleLanguages) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                // read reviewsViewModel.supportsMultipleLanguages ? View.VISIBLE : View.GONE
                reviewsViewModelSupportsMultipleLanguagesViewVISIBLEViewGONE = ((supportsMultipleLanguages) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Read on every pass that gets this far; with a null model it stays false, so the card
            // is shown.
            if (reviewsViewModel != null) {
                // read reviewsViewModel.spinnerVisible
                reviewsViewModelSpinnerVisible = reviewsViewModel.isSpinnerVisible();
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(reviewsViewModelSpinnerVisible) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read reviewsViewModel.spinnerVisible ? View.GONE : View.VISIBLE
                reviewsViewModelSpinnerVisibleViewGONEViewVISIBLE = ((reviewsViewModelSpinnerVisible) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        if ((dirtyFlags & 0x5L) != 0) {

            // Container and language filter share one visibility value, so both appear or vanish
            // together.
            this.languageContainer.setVisibility(reviewsViewModelSupportsMultipleLanguagesViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.reviewsFilterLanguage, reviewsViewModelLanguageButtonText);
            this.reviewsFilterLanguage.setVisibility(reviewsViewModelSupportsMultipleLanguagesViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.reviewsFilterStarsButton, reviewsViewModelStarsButtonText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.reviewsSortButton, reviewsViewModelSortButtonText);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any of bits 0x1, 0x2 or 0x4, the only view written on a field-43 change.
            this.sortAndFilterCard.setVisibility(reviewsViewModelSpinnerVisibleViewGONEViewVISIBLE);
        }
    }
    @NonNull
    public static ProductSortAndFilterCardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ProductSortAndFilterCardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ProductSortAndFilterCardBinding>inflate(inflater, R.layout.product_sort_and_filter_card, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ProductSortAndFilterCardBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ProductSortAndFilterCardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.product_sort_and_filter_card, null, false), bindingComponent);
    }
    @NonNull
    public static ProductSortAndFilterCardBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ProductSortAndFilterCardBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout's tag; any other view, untagged ones included,
        // throws here.
        if (!"layout/product_sort_and_filter_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProductSortAndFilterCardBinding(bindingComponent, view);
    }
}
