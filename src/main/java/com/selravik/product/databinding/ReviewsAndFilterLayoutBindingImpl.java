/*
 * Binds a ReviewsViewModel to a reviews layout made of an empty-state card and text, a progress
 * spinner, a recycler view and an included sort-and-filter card. Setting the model, or a change in
 * one of its observed properties, ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits and writes only the views whose masks match
 * them. The included card's binding, held in mboundView0, gets the same model, lifecycle owner,
 * invalidation and pending-binding checks. The recycler view is shown only while neither the empty
 * card nor the spinner is visible.
 */
package com.selravik.product.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selravik.product.BR;

public class ReviewsAndFilterLayoutBindingImpl extends ReviewsAndFilterLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root (slot 0) includes product_sort_and_filter_card, and mapBindings stores that
        // card's binding in slot 5 of the 6-slot array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"product_sort_and_filter_card"},
            new int[] {5},
            new int[] {com.selravik.product.R.layout.product_sort_and_filter_card});
        // Views here are located through their tags, so no id-only lookup table is needed.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ProductSortAndFilterCardBinding mboundView0;

    public ReviewsAndFilterLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array filled by mapBindings is indexed exactly as the private constructor reads it:
        // 0 root layout, 1 recycler, 2 card, 3 text, 4 spinner, 5 included binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ReviewsAndFilterLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields; the only one is id 0, the view model
        // registered in setReviewsViewModel.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        // The tags mapBindings used to find these views are cleared once the views are held in
        // fields.
        this.emptyReviewsCard.setTag(null);
        this.emptyReviewsText.setTag(null);
        this.mboundView0 = (com.selravik.product.databinding.ProductSortAndFilterCardBinding) bindings[5];
        // Registers this binding as the container of the included card, so the card's rebind
        // requests go through this binding.
        setContainedBinding(this.mboundView0);
        this.reviewFrame.setTag(null);
        this.reviewProgressSpinner.setTag(null);
        this.reviewsRecyclerView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first binding pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the single bit 0x8; every mask tested in executeBindings
                // (0xf, 0xb, 0x9, 0xd) contains 0x8, so each view is rewritten.
                mDirtyFlags = 0x8L;
        }
        // The included card is invalidated as well, otherwise it would keep its old values.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while this layout has dirty bits or the included card still has work pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the reviewsViewModel id is accepted; any other id changes nothing and returns
        // false.
        if (BR.reviewsViewModel == variableId) {
            setReviewsViewModel((com.selravik.product.ratings.model.ReviewsViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setReviewsViewModel(@Nullable com.selravik.product.ratings.model.ReviewsViewModel ReviewsViewModel) {
        // Moves the property listener for local field 0 to the new model, so its later changes
        // arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, ReviewsViewModel);
        this.mReviewsViewModel = ReviewsViewModel;
        synchronized(this) {
            // Bit 0x1 is in all four masks, so a new model refreshes the text, initializer,
            // included card and every visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.reviewsViewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registered field; other ids return false and trigger no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeReviewsViewModel((com.selravik.product.ratings.model.ReviewsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeReviewsViewModel(com.selravik.product.ratings.model.ReviewsViewModel ReviewsViewModel, int fieldId) {
        // A change to the whole object is handled like a new model by setting 0x1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.emptyReviewsVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.spinnerVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Changes to any other property are ignored and do not request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock means a change arriving during this pass sets fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when no model is set: empty card GONE, spinner GONE, recycler
        // VISIBLE, initializer null.
        int reviewsViewModelEmptyMessage = 0;
        boolean reviewsViewModelSpinnerVisible = false;
        int reviewsViewModelEmptyReviewsVisibleViewVISIBLEViewGONE = 0;
        com.selravik.product.ratings.model.ReviewsViewModel reviewsViewModel = mReviewsViewModel;
        com.selravik.kompis.base.databindings.RecyclerViewInitializer reviewsViewModelInitializer = null;
        int reviewsViewModelSpinnerVisibleViewVISIBLEViewGONE = 0;
        boolean reviewsViewModelEmptyReviewsVisible = false;
        boolean reviewsViewModelEmptyReviewsVisibleBooleanTrueReviewsViewModelSpinnerVisible = false;
        int recyclerViewVisibility = 0;

        if ((dirtyFlags & 0xfL) != 0) {


                if (reviewsViewModel != null) {
                    // read reviewsViewModel.emptyReviewsVisible
                    reviewsViewModelEmptyReviewsVisible = reviewsViewModel.isEmptyReviewsVisible();
                }
            // Bits 0x10 and 0x20 live only in the local copy and record which branch
            // emptyReviewsVisible took; 0x10 is read at the block below.
            if((dirtyFlags & 0xfL) != 0) {
                if(reviewsViewModelEmptyReviewsVisible) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // The empty card depends on the model and on emptyReviewsVisible, hence mask 0xb (0x1,
            // 0x2, 0x8).
            if((dirtyFlags & 0xbL) != 0) {
                if(reviewsViewModelEmptyReviewsVisible) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
                // read reviewsViewModel.emptyReviewsVisible ? View.VISIBLE : View.GONE
                reviewsViewModelEmptyReviewsVisibleViewVISIBLEViewGONE = ((reviewsViewModelEmptyReviewsVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The empty message and initializer depend only on the model itself, so only 0x1 or a
            // full invalidate (0x8) re-reads them.
            if ((dirtyFlags & 0x9L) != 0) {

                    if (reviewsViewModel != null) {
                        // read reviewsViewModel.emptyMessage
                        reviewsViewModelEmptyMessage = reviewsViewModel.getEmptyMessage();
                        // read reviewsViewModel.initializer
                        reviewsViewModelInitializer = reviewsViewModel.getInitializer();
                    }
            }
            // The spinner depends on the model and spinnerVisible, hence mask 0xd (0x1, 0x4, 0x8).
            if((dirtyFlags & 0xdL) != 0) {
                if (reviewsViewModel != null) {
                    // read reviewsViewModel.spinnerVisible
                    reviewsViewModelSpinnerVisible = reviewsViewModel.isSpinnerVisible();
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(reviewsViewModelSpinnerVisible) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // read (reviewsViewModel.spinnerVisible)? View.VISIBLE : View.GONE
                reviewsViewModelSpinnerVisibleViewVISIBLEViewGONE = ((reviewsViewModelSpinnerVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // When emptyReviewsVisible is false the recycler's visibility depends on spinnerVisible,
        // so it is read here too; with flags 0x2 alone, the 0xd block is skipped but 0x10 is set,
        // and the spinner value is still fetched for the next step.
        if ((dirtyFlags & 0x10L) != 0) {

                if (reviewsViewModel != null) {
                    // read reviewsViewModel.spinnerVisible
                    reviewsViewModelSpinnerVisible = reviewsViewModel.isSpinnerVisible();
                }
            if((dirtyFlags & 0xdL) != 0) {
                if(reviewsViewModelSpinnerVisible) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        // Example: empty false and spinner true gives GONE; both false gives VISIBLE; empty true
        // gives GONE without looking at the spinner.
        if ((dirtyFlags & 0xfL) != 0) {

            // read reviewsViewModel.emptyReviewsVisible ? true : reviewsViewModel.spinnerVisible
            reviewsViewModelEmptyReviewsVisibleBooleanTrueReviewsViewModelSpinnerVisible = ((reviewsViewModelEmptyReviewsVisible) ? (true) : (reviewsViewModelSpinnerVisible));
            if((dirtyFlags & 0xfL) != 0) {
                if(reviewsViewModelEmptyReviewsVisibleBooleanTrueReviewsViewModelSpinnerVisible) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            // the list is hidden while the empty card or the spinner is shown
            recyclerViewVisibility = ((reviewsViewModelEmptyReviewsVisibleBooleanTrueReviewsViewModelSpinnerVisible) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0xbL) != 0) {

            this.emptyReviewsCard.setVisibility(reviewsViewModelEmptyReviewsVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // emptyMessage is an int, so setText treats it as a string resource id.
            this.emptyReviewsText.setText(reviewsViewModelEmptyMessage);
            // The included card gets the same model so its own bindings read from it.
            this.mboundView0.setReviewsViewModel(reviewsViewModel);
            // Receives the model's initializer, or null when no model is set.
            com.selravik.kompis.base.databindings.RecyclerViewBindings.setInitializer(this.reviewsRecyclerView, reviewsViewModelInitializer);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.reviewProgressSpinner.setVisibility(reviewsViewModelSpinnerVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            this.reviewsRecyclerView.setVisibility(recyclerViewVisibility);
        }
        // Runs the included card's pending bindings in the same pass, after this layout's views
        // are written.
        executeBindingsOn(mboundView0);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): reviewsViewModel
        flag 1 (0x2L): reviewsViewModel.emptyReviewsVisible
        flag 2 (0x4L): reviewsViewModel.spinnerVisible
        flag 3 (0x8L): null
        flag 4 (0x10L): reviewsViewModel.emptyReviewsVisible ? true : reviewsViewModel.spinnerVisible
        flag 5 (0x20L): reviewsViewModel.emptyReviewsVisible ? true : reviewsViewModel.spinnerVisible
        flag 6 (0x40L): reviewsViewModel.emptyReviewsVisible ? View.VISIBLE : View.GONE
        flag 7 (0x80L): reviewsViewModel.emptyReviewsVisible ? View.VISIBLE : View.GONE
        flag 8 (0x100L): reviewsViewModel.spinnerVisible ? View.VISIBLE : View.GONE
        flag 9 (0x200L): reviewsViewModel.spinnerVisible ? View.VISIBLE : View.GONE
        flag 10 (0x400L): (reviewsViewModel.emptyReviewsVisible ? true : reviewsViewModel.spinnerVisible) ? View.GONE : View.VISIBLE
        flag 11 (0x800L): (reviewsViewModel.emptyReviewsVisible ? true : reviewsViewModel.spinnerVisible) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
