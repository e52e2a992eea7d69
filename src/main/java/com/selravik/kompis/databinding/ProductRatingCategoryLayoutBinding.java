/*
 * Binds a RatingViewModel onto a RelativeLayout holding four included rating rows and a divider
 * view. Each included row is its own ProductRatingCategoryItemBinding; when the view model
 * changes, executeBindings asks it for one RatingProgressModel per category and hands CATEGORY_ONE
 * to topLeft, TWO to bottomLeft, THREE to topRight and FOUR to bottomRight. mDirtyFlags holds one
 * bit per observed object: 0x1 to 0x8 for the four child rows, 0x10 for the view model and 0x20
 * for a full invalidation. Child work is driven from here, since invalidateAll, hasPendingBindings
 * and executeBindings all forward to the four rows.
 */
package com.selravik.kompis.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.kompis.products.ratings.model.RatingViewModel;

public class ProductRatingCategoryLayoutBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six binding slots: 0 is the root, 1 to 4 are the included rows and 5 is the divider.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
        // All four includes sit inside slot 0 and use the same item layout, so each becomes a
        // separate ProductRatingCategoryItemBinding in slots 1 to 4.
        sIncludes.setIncludes(0, 
            new String[] {"product_rating_category_item", "product_rating_category_item", "product_rating_category_item", "product_rating_category_item"},
            new int[] {1, 2, 3, 4},
            new int[] {com.selravik.kompis.R.layout.product_rating_category_item,
                com.selravik.kompis.R.layout.product_rating_category_item,
                com.selravik.kompis.R.layout.product_rating_category_item,
                com.selravik.kompis.R.layout.product_rating_category_item});
        sViewsWithIds = new android.util.SparseIntArray();
        // The divider has no binding tag, so it is found by its id and placed in slot 5.
        sViewsWithIds.put(com.selravik.kompis.R.id.split, 5);
    }
    // views
    @Nullable
    public final com.selravik.kompis.databinding.ProductRatingCategoryItemBinding bottomLeft;
    @Nullable
    public final com.selravik.kompis.databinding.ProductRatingCategoryItemBinding bottomRight;
    @NonNull
    public final android.widget.RelativeLayout ratingCategoryLayout;
    @NonNull
    public final android.view.View split;
    @Nullable
    public final com.selravik.kompis.databinding.ProductRatingCategoryItemBinding topLeft;
    @Nullable
    public final com.selravik.kompis.databinding.ProductRatingCategoryItemBinding topRight;
    // variables
    @Nullable
    private RatingViewModel mRatingViewModel;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the invalidate-all bit 0x20 is set; it falls inside the 0x30 mask, so the
                // next pass reassigns all four row models.
                mDirtyFlags = 0x20L;
        }
        // The rows are invalidated too, so each rewrites its views even when its model reference
        // does not change.
        topLeft.invalidateAll();
        bottomLeft.invalidateAll();
        topRight.invalidateAll();
        bottomRight.invalidateAll();
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void executeBindings() {
        long localDirtyFlags = 0;
        com.selravik.kompis.products.ratings.model.RatingProgressModel ratingViewModelRatingModelRATINGITEMCATEGORYTWO = null;
        com.selravik.kompis.products.ratings.model.RatingProgressModel ratingViewModelRatingModelRATINGITEMCATEGORYTHREE = null;
        RatingViewModel.RATING_ITEM ratingViewModelRATINGITEMCATEGORYTWO = null;
        com.selravik.kompis.products.ratings.model.RatingProgressModel ratingViewModelRatingModelRATINGITEMCATEGORYONE = null;
        RatingViewModel ratingViewModel = mRatingViewModel;
        RatingViewModel.RATING_ITEM ratingViewModelRATINGITEMCATEGORYTHREE = null;
        com.selravik.kompis.products.ratings.model.RatingProgressModel ratingViewModelRatingModelRATINGITEMCATEGORYFOUR = null;
        RatingViewModel.RATING_ITEM ratingViewModelRATINGITEMCATEGORYONE = null;
        RatingViewModel.RATING_ITEM ratingViewModelRATINGITEMCATEGORYFOUR = null;

        synchronized(this) {
            // Read a dirty flag from the bits
            localDirtyFlags = mDirtyFlags;
            // Bits 0x1 to 0x8 set by the child rows are cleared here without selecting any work of
            // their own; the rows rewrite their views through executeBindingsOn below.
            mDirtyFlags = 0;
        }
        // Obtain values
        if ((localDirtyFlags & 0x30L) != 0) {

                // The enum constants are only read when a view model is present; with a null model
                // they stay null and the next block is skipped too.
                if (ratingViewModel != null) {
                    // read RatingViewModel.RATING_ITEM.CATEGORY_TWO
                    ratingViewModelRATINGITEMCATEGORYTWO = RatingViewModel.RATING_ITEM.CATEGORY_TWO;
                    // read RatingViewModel.RATING_ITEM.CATEGORY_THREE
                    ratingViewModelRATINGITEMCATEGORYTHREE = RatingViewModel.RATING_ITEM.CATEGORY_THREE;
                    // read RatingViewModel.RATING_ITEM.CATEGORY_ONE
                    ratingViewModelRATINGITEMCATEGORYONE = RatingViewModel.RATING_ITEM.CATEGORY_ONE;
                    // read RatingViewModel.RATING_ITEM.CATEGORY_FOUR
                    ratingViewModelRATINGITEMCATEGORYFOUR = RatingViewModel.RATING_ITEM.CATEGORY_FOUR;
                }


                // Example: after setRatingViewModel, bit 0x10 is set, so this block makes four
                // getRatingModel calls and each result goes to one row below.
                if (ratingViewModel != null) {
                    // read RatingViewModel.getRatingModel(RATING_ITEM.CATEGORY_TWO)
                    ratingViewModelRatingModelRATINGITEMCATEGORYTWO = ratingViewModel.getRatingModel(ratingViewModelRATINGITEMCATEGORYTWO);
                    // read RatingViewModel.getRatingModel(RATING_ITEM.CATEGORY_THREE)
                    ratingViewModelRatingModelRATINGITEMCATEGORYTHREE = ratingViewModel.getRatingModel(ratingViewModelRATINGITEMCATEGORYTHREE);
                    // read RatingViewModel.getRatingModel(RATING_ITEM.CATEGORY_ONE)
                    ratingViewModelRatingModelRATINGITEMCATEGORYONE = ratingViewModel.getRatingModel(ratingViewModelRATINGITEMCATEGORYONE);
                    // read RatingViewModel.getRatingModel(RATING_ITEM.CATEGORY_FOUR)
                    ratingViewModelRatingModelRATINGITEMCATEGORYFOUR = ratingViewModel.getRatingModel(ratingViewModelRATINGITEMCATEGORYFOUR);
                }
        }
        // With a null view model all four rows receive a null model and show empty text with
        // progress 0.
        if ((localDirtyFlags & 0x30L) != 0) {

            // Each setRatingProgressModel sets bit 0x1 in that row and requests a rebind, so the
            // row picks up the new model in its next pass.
            this.bottomLeft.setRatingProgressModel(ratingViewModelRatingModelRATINGITEMCATEGORYTWO);
            this.bottomRight.setRatingProgressModel(ratingViewModelRatingModelRATINGITEMCATEGORYFOUR);
            this.topLeft.setRatingProgressModel(ratingViewModelRatingModelRATINGITEMCATEGORYONE);
            this.topRight.setRatingProgressModel(ratingViewModelRatingModelRATINGITEMCATEGORYTHREE);
        }
        // These run on every pass regardless of this binding's flags, so pending work in any row
        // is done in the same pass as the parent.
        executeBindingsOn(topLeft);
        executeBindingsOn(bottomLeft);
        executeBindingsOn(topRight);
        executeBindingsOn(bottomRight);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public ProductRatingCategoryLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the number of observable fields: ids 0 to 3 for the rows and id 4 for the view
        // model, matching the cases in onFieldChange.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.bottomLeft = (com.selravik.kompis.databinding.ProductRatingCategoryItemBinding) bindings[2];
        // setContainedBinding links each row to this binding, so a rebind requested by the row
        // goes through this parent.
        setContainedBinding(this.bottomLeft);
        this.bottomRight = (com.selravik.kompis.databinding.ProductRatingCategoryItemBinding) bindings[4];
        setContainedBinding(this.bottomRight);
        this.ratingCategoryLayout = (android.widget.RelativeLayout) bindings[0];
        this.ratingCategoryLayout.setTag(null);
        // The divider keeps its tag untouched because it was found by id, not by a binding tag.
        this.split = (android.view.View) bindings[5];
        this.topLeft = (com.selravik.kompis.databinding.ProductRatingCategoryItemBinding) bindings[1];
        setContainedBinding(this.topLeft);
        this.topRight = (com.selravik.kompis.databinding.ProductRatingCategoryItemBinding) bindings[3];
        setContainedBinding(this.topRight);
        // setRootTag attaches this binding to the root view, so DataBindingUtil.getBinding can
        // return it later.
        setRootTag(root);
        // Called last because invalidateAll reaches into all four row fields, which must be
        // assigned first.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The parent counts as pending if its own bits or any row's bits are nonzero; the checks
        // stop at the first row found pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (topLeft.hasPendingBindings()) {
            return true;
        }
        if (bottomLeft.hasPendingBindings()) {
            return true;
        }
        if (topRight.hasPendingBindings()) {
            return true;
        }
        if (bottomRight.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only variable id 34 is accepted; any other id leaves the binding unchanged and
            // returns false.
            if (34 == variableId) {
                setRatingViewModel((RatingViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setRatingViewModel(@Nullable RatingViewModel RatingViewModel) {
        // updateRegistration(4, ...) observes the new view model as local field 4 and stops
        // observing the previous one, so later property changes reach onChangeRatingViewModel.
        updateRegistration(4, RatingViewModel);
        this.mRatingViewModel = RatingViewModel;
        synchronized(this) {
            // Bit 0x10 falls inside the 0x30 mask, so the next pass reassigns all four row models.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Nullable
    public RatingViewModel getRatingViewModel() {
        return mRatingViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration or assigned to a contained row;
        // the switch returns true only when a dirty bit was set, and an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeBottomRight((com.selravik.kompis.databinding.ProductRatingCategoryItemBinding) object, fieldId);
            case 1 :
                return onChangeBottomLeft((com.selravik.kompis.databinding.ProductRatingCategoryItemBinding) object, fieldId);
            case 2 :
                return onChangeTopRight((com.selravik.kompis.databinding.ProductRatingCategoryItemBinding) object, fieldId);
            case 3 :
                return onChangeTopLeft((com.selravik.kompis.databinding.ProductRatingCategoryItemBinding) object, fieldId);
            case 4 :
                return onChangeRatingViewModel((RatingViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBottomRight(com.selravik.kompis.databinding.ProductRatingCategoryItemBinding ProductRatingCategoryItemBinding, int fieldId) {
        // Only field id 0 marks the row dirty; any other field id from that row is ignored and
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBottomLeft(com.selravik.kompis.databinding.ProductRatingCategoryItemBinding ProductRatingCategoryItemBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopRight(com.selravik.kompis.databinding.ProductRatingCategoryItemBinding ProductRatingCategoryItemBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopLeft(com.selravik.kompis.databinding.ProductRatingCategoryItemBinding ProductRatingCategoryItemBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRatingViewModel(RatingViewModel RatingViewModel, int fieldId) {
        // Only field id 0 on the view model sets bit 0x10; other property ids return false and
        // cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @NonNull
    public static ProductRatingCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ProductRatingCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns it as this binding type.
        return android.databinding.DataBindingUtil.<ProductRatingCategoryLayoutBinding>inflate(inflater, com.selravik.kompis.R.layout.product_rating_category_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ProductRatingCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ProductRatingCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and hands the view to bind, so the root tag check applies to
        // this path too.
        return bind(inflater.inflate(com.selravik.kompis.R.layout.product_rating_category_layout, null, false), bindingComponent);
    }
    @NonNull
    public static ProductRatingCategoryLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ProductRatingCategoryLayoutBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag, fails this check and throws a
        // RuntimeException.
        if (!"layout/product_rating_category_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProductRatingCategoryLayoutBinding(bindingComponent, view);
    }
   
    /* flag mapping
        flag 0 (0x1L): bottomRight.ratingProgressModel
        flag 1 (0x2L): bottomLeft.ratingProgressModel
        flag 2 (0x4L): topRight.ratingProgressModel
        flag 3 (0x8L): topLeft.ratingProgressModel
        flag 4 (0x10L): ratingViewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
