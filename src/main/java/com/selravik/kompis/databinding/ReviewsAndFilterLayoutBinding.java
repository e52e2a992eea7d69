/*
 * Binds the reviews layout to a ReviewsViewModel by caching six mapped views, including a nested
 * sort-and-filter card binding, and turning model changes into view updates. Setting the model or
 * receiving a property change sets bits in mDirtyFlags and requests a rebind. executeBindings
 * later snapshots and clears those bits, reads the model and applies only the updates whose mask
 * overlaps the snapshot. The empty card, spinner and recycler list each get VISIBLE or GONE from
 * the model's flags. The empty message, list initializer and nested card refresh only when the
 * model is replaced or everything is invalidated.
 */
package com.selravik.kompis.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.databindings.RecyclerViewBindings;
import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.products.ratings.model.ReviewsViewModel;

public class ReviewsAndFilterLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six bound views in total; slot 0, the root, includes the sort-and-filter card layout,
        // whose binding lands at index 5 of the mapped array.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"product_sort_and_filter_card"}, new int[]{5}, new int[]{R.layout.product_sort_and_filter_card});
        sViewsWithIds = null;
    }

    /**
     * Bit 1 means the model was replaced or all its properties changed, 2 and 4 mean property ids
     * 9 and 43 changed, and 8 means full invalidation; executeBindings ORs higher bits into its
     * local copy while choosing branches.
     */
    private long mDirtyFlags;
    @Nullable
    private ReviewsViewModel mReviewsViewModel;
    @Nullable
    private final ProductSortAndFilterCardBinding mboundView20;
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

    public ReviewsAndFilterLayoutBinding(@NonNull DataBindingComponent bindingComponent,  @NonNull View root) {
        // The 1 reserves one observed local field, index 0, into which setReviewsViewModel
        // registers the model.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        // Walks the view tree once and fills the slots by index: 0 root frame, 1 list, 2 empty
        // card, 3 empty text, 4 spinner, 5 included card binding.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, ReviewsAndFilterLayoutBinding.sIncludes, ReviewsAndFilterLayoutBinding.sViewsWithIds);
        this.emptyReviewsCard = (CardView)bindings[2];
        // Tags were only needed for mapping, so each mapped view's tag is cleared afterwards.
        this.emptyReviewsCard.setTag(null);
        this.emptyReviewsText = (TextView)bindings[3];
        this.emptyReviewsText.setTag(null);
        this.mboundView20 = (ProductSortAndFilterCardBinding)bindings[5];
        this.setContainedBinding(this.mboundView20);
        this.reviewFrame = (LinearLayout)bindings[0];
        this.reviewFrame.setTag(null);
        this.reviewProgressSpinner = (ProgressBar)bindings[4];
        this.reviewProgressSpinner.setTag(null);
        this.reviewsRecyclerView = (RecyclerView)bindings[1];
        this.reviewsRecyclerView.setTag(null);
        this.setRootTag(root);
        // Forces a first full bind; the -1 set above is overwritten here with 8.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 8 alone is enough because every mask used in executeBindings (9, 11, 13, 15)
            // contains it.
            this.mDirtyFlags = 8L;
        }

        // The nested card keeps its own dirty flags, so it must be invalidated separately.
        this.mboundView20.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Returns true if either this binding or the included card still has dirty bits.
        return this.mboundView20.hasPendingBindings();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 35 is accepted; any other id leaves state untouched and returns false.
        if(35 == variableId) {
            this.setReviewsViewModel((ReviewsViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setReviewsViewModel(@Nullable ReviewsViewModel ReviewsViewModel) {
        // Moves the observer registration for local field 0 to the new model, so its property
        // changes reach onFieldChange.
        this.updateRegistration(0, ReviewsViewModel);
        this.mReviewsViewModel = ReviewsViewModel;
        synchronized(this) {
            // Bit 1 is in every mask, so replacing the model refreshes all views and the nested
            // card.
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Nullable
    public ReviewsViewModel getReviewsViewModel() {
        return this.mReviewsViewModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean onChangeReviewsViewModel;
        // Local field 0 is the only registered observable, so any other id marks nothing dirty.
        switch(localFieldId) {
        case 0:
            onChangeReviewsViewModel = this.onChangeReviewsViewModel((ReviewsViewModel)object, fieldId);
            break;
        default:
            onChangeReviewsViewModel = false;
            break;
        }

        return onChangeReviewsViewModel;
    }

    private boolean onChangeReviewsViewModel(ReviewsViewModel ReviewsViewModel, int fieldId) {
        boolean changed = true;
        // fieldId 0 maps to bit 1, like a model swap; 9 maps to bit 2 (masks 11 and 15: empty card
        // and list); 43 maps to bit 4 (masks 13 and 15: spinner and list). Other ids return false,
        // so no rebind follows.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }
        } else if(fieldId == 9) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }
        } else if(fieldId == 43) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }
        } else {
            changed = false;
        }

        return changed;
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            // Snapshotting and clearing under the lock means changes arriving during this pass set
            // fresh bits and cause another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        int viewVISIBLEViewGONE = 0;
        int reviewsViewModelGetEmptyMessage = 0;
        RecyclerViewInitializer reviewsViewModelGetInitializer = null;
        // Read once so the pass works on one reference; with a null model both flags stay false,
        // so the card and spinner become GONE, the list VISIBLE, the message stays 0 and the
        // initializer null.
        ReviewsViewModel reviewsViewModel = this.mReviewsViewModel;
        int reviewsViewModelIsEmptyReviewsVisibleViewVISIBLEViewGONE = 0;
        boolean reviewsViewModelIsEmptyReviewsVisible = false;
        int reviewsViewModelIsEmptyReviewsVisibleBooleanTrueReviewsViewModelIsSpinnerVisibleViewGONEViewVISIBLE = 0;
        boolean reviewsViewModelIsSpinnerVisible = false;
        if((15L & dirtyFlags) != 0L) {
            // Message and initializer are re-read only with bit 1 or 8, so property changes 9 and
            // 43 alone leave them as they are.
            if((9L & dirtyFlags) != 0L && reviewsViewModel != null) {
                reviewsViewModelGetEmptyMessage = reviewsViewModel.getEmptyMessage();
                reviewsViewModelGetInitializer = reviewsViewModel.getInitializer();
            }

            if(reviewsViewModel != null) {
                // The empty flag is read for any dirty bit because both the card and the list
                // depend on it.
                reviewsViewModelIsEmptyReviewsVisible = reviewsViewModel.isEmptyReviewsVisible();
            }

            if((15L & dirtyFlags) != 0L) {
                if(reviewsViewModelIsEmptyReviewsVisible) {
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 64L;
                }
            }

            if((11L & dirtyFlags) != 0L) {
                if(reviewsViewModelIsEmptyReviewsVisible) {
                    dirtyFlags |= 512L;
                } else {
                    dirtyFlags |= 256L;
                }
            }

            if((11L & dirtyFlags) != 0L) {
                if(reviewsViewModelIsEmptyReviewsVisible) {
                    // 0 and 8 are the values of View.VISIBLE and View.GONE.
                    reviewsViewModelIsEmptyReviewsVisibleViewVISIBLEViewGONE = 0;
                } else {
                    reviewsViewModelIsEmptyReviewsVisibleViewVISIBLEViewGONE = 8;
                }
            }

            if((13L & dirtyFlags) != 0L) {
                if(reviewsViewModel != null) {
                    // Spinner state is read here only when bit 1, 4 or 8 is set.
                    reviewsViewModelIsSpinnerVisible = reviewsViewModel.isSpinnerVisible();
                }

                if((13L & dirtyFlags) != 0L) {
                    if(reviewsViewModelIsSpinnerVisible) {
                        dirtyFlags |= 32L;
                    } else {
                        dirtyFlags |= 16L;
                    }
                }

                if(reviewsViewModelIsSpinnerVisible) {
                    viewVISIBLEViewGONE = 0;
                } else {
                    viewVISIBLEViewGONE = 8;
                }
            }
        }

        // Bit 64 was set above when the empty flag is false; the list then depends on the spinner,
        // so it is read here even when only bit 2 was dirty and the block above skipped it.
        // Example: only property 9 changed, empty false, spinner true gives a GONE list.
        if((64L & dirtyFlags) != 0L) {
            if(reviewsViewModel != null) {
                reviewsViewModelIsSpinnerVisible = reviewsViewModel.isSpinnerVisible();
            }

            if((13L & dirtyFlags) != 0L) {
                if(reviewsViewModelIsSpinnerVisible) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }
        }

        if((15L & dirtyFlags) != 0L) {
            // The list is hidden while either the empty card or the spinner is shown
            if(reviewsViewModelIsEmptyReviewsVisible) {
                reviewsViewModelIsSpinnerVisible = true;
            }

            if((15L & dirtyFlags) != 0L) {
                if(reviewsViewModelIsSpinnerVisible) {
                    dirtyFlags |= 2048L;
                } else {
                    dirtyFlags |= 1024L;
                }
            }

            // Example: empty true and spinner false give card 0, spinner 8, list 8; empty false
            // and spinner false give card 8, spinner 8, list 0.
            if(reviewsViewModelIsSpinnerVisible) {
                reviewsViewModelIsEmptyReviewsVisibleBooleanTrueReviewsViewModelIsSpinnerVisibleViewGONEViewVISIBLE = 8;
            } else {
                reviewsViewModelIsEmptyReviewsVisibleBooleanTrueReviewsViewModelIsSpinnerVisibleViewGONEViewVISIBLE = 0;
            }
        }

        // Each view is written only when its mask overlaps the snapshot, so unrelated property
        // changes do not touch it.
        if((11L & dirtyFlags) != 0L) {
            this.emptyReviewsCard.setVisibility(reviewsViewModelIsEmptyReviewsVisibleViewVISIBLEViewGONE);
        }

        if((9L & dirtyFlags) != 0L) {
            this.emptyReviewsText.setText(reviewsViewModelGetEmptyMessage);
            // Passes the same model to the included card so both bindings use one instance.
            this.mboundView20.setReviewsViewModel(reviewsViewModel);
            // Hands the model's initializer, possibly null, to the RecyclerViewBindings adapter
            // for this list.
            RecyclerViewBindings.setInitializer(this.reviewsRecyclerView, reviewsViewModelGetInitializer);
        }

        if((13L & dirtyFlags) != 0L) {
            this.reviewProgressSpinner.setVisibility(viewVISIBLEViewGONE);
        }

        if((15L & dirtyFlags) != 0L) {
            this.reviewsRecyclerView.setVisibility(reviewsViewModelIsEmptyReviewsVisibleBooleanTrueReviewsViewModelIsSpinnerVisibleViewGONEViewVISIBLE);
        }

        // Runs the child binding's pending work after this layout's own views are set.
        this.executeBindingsOn(this.mboundView20);
    }

    @NonNull
    public static ReviewsAndFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,  @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ReviewsAndFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,  @Nullable ViewGroup root, boolean attachToRoot,  @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns its binding, attaching to root only when
        // attachToRoot is true.
        return (ReviewsAndFilterLayoutBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.reviews_and_filter_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ReviewsAndFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ReviewsAndFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,  @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then relies on bind to check the root tag.
        return bind(inflater.inflate(R.layout.reviews_and_filter_layout, null, false), bindingComponent);
    }

    @NonNull
    public static ReviewsAndFilterLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ReviewsAndFilterLayoutBinding bind(@NonNull View view,  @Nullable DataBindingComponent bindingComponent) {
        // The layout's root carries this tag; any other view is rejected with a RuntimeException
        // naming the tag it had.
        if(!"layout/reviews_and_filter_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ReviewsAndFilterLayoutBinding(bindingComponent, view);
        }
    }
}
