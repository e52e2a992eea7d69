/*
 * Binds one RatingProgressModel onto a star-rating row: a LinearLayout holding a label TextView, a
 * ProgressBar and a TextView with the review count. setRatingProgressModel stores the model, sets
 * dirty bit 0x1 and requests a rebind. executeBindings then takes and clears the bits under the
 * object lock, reads the text, drawable, unadjusted progress and review count, and writes them
 * into the views. Every static factory ends in the constructor, which maps the tagged views and
 * calls invalidateAll so the first pass writes every view.
 */
package com.selravik.kompis.databinding;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.kompis.products.ratings.model.RatingProgressModel;

public class ProductRatingStarItemBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no included layouts and no id lookup table, mapBindings finds the four views only
        // by their binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.ProgressBar mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // variables
    @Nullable
    private RatingProgressModel mRatingProgressModel;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the invalidate-all bit 0x2 is set, but the mask 0x3 in executeBindings
                // includes it, so every view is rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void executeBindings() {
        long localDirtyFlags = 0;
        Drawable ratingProgressModelProgressDrawable = null;
        int ratingProgressModelNbrReviews = 0;
        int ratingProgressModelUnadjustedProgress = 0;
        String ratingProgressModelText = null;
        // The field is read once into a local so that all four getters below read the same model
        // object.
        RatingProgressModel ratingProgressModel = mRatingProgressModel;
        String stringValueOfRatingProgressModelNbrReviews = null;

        synchronized(this) {
            // Read a dirty flag from the bits
            localDirtyFlags = mDirtyFlags;
            // Taking and clearing the bits inside the lock means a setter that runs during this
            // pass sets a fresh bit and requests another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // Obtain values
        if ((localDirtyFlags & 0x3L) != 0) {

                // With a null model the locals keep their defaults: null text, a null drawable,
                // progress 0 and a review count of 0.
                if (ratingProgressModel != null) {
                    // read ratingProgressModel.progressDrawable
                    ratingProgressModelProgressDrawable = ratingProgressModel.getProgressDrawable();
                    // read ratingProgressModel.nbrReviews
                    ratingProgressModelNbrReviews = ratingProgressModel.getNbrReviews();
                    // read ratingProgressModel.unadjustedProgress
                    ratingProgressModelUnadjustedProgress = ratingProgressModel.getUnadjustedProgress();
                    // read ratingProgressModel.text
                    ratingProgressModelText = ratingProgressModel.getText();
                }

            // read String.valueOf(ratingProgressModel.nbrReviews)
            stringValueOfRatingProgressModelNbrReviews = String.valueOf(ratingProgressModelNbrReviews);
        }
        if ((localDirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, ratingProgressModelText);
            this.mboundView2.setProgressDrawable(ratingProgressModelProgressDrawable);
            // Unlike the category row, this row shows the model's unadjusted progress.
            this.mboundView2.setProgress(ratingProgressModelUnadjustedProgress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, stringValueOfRatingProgressModelNbrReviews);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public ProductRatingStarItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 passed to super is the number of observable fields, since the model is stored but
        // never registered for change events.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag only served to let mapBindings locate the view, so it is cleared once the view
        // is held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // setRootTag attaches this binding to the root view, so DataBindingUtil.getBinding can
        // return it later.
        setRootTag(root);
        // Called last because the rebind it requests reads the view fields assigned above.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only variable id 33 is accepted; any other id leaves the binding unchanged and
            // returns false.
            if (33 == variableId) {
                setRatingProgressModel((RatingProgressModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Only replacing the model triggers a rebind; changes inside the same model object are not
     * observed by this binding.
     */
    public void setRatingProgressModel(@Nullable RatingProgressModel RatingProgressModel) {
        this.mRatingProgressModel = RatingProgressModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding are told that property 33 changed before the rebind is
        // requested.
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Nullable
    public RatingProgressModel getRatingProgressModel() {
        return mRatingProgressModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static ProductRatingStarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ProductRatingStarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ProductRatingStarItemBinding>inflate(inflater, com.selravik.kompis.R.layout.product_rating_star_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ProductRatingStarItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ProductRatingStarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and hands the view to bind, so the root tag check applies to
        // this path too.
        return bind(inflater.inflate(com.selravik.kompis.R.layout.product_rating_star_item, null, false), bindingComponent);
    }
    @NonNull
    public static ProductRatingStarItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ProductRatingStarItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag, fails this check and throws a
        // RuntimeException.
        if (!"layout/product_rating_star_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProductRatingStarItemBinding(bindingComponent, view);
    }
   
    /* flag mapping
        flag 0 (0x1L): ratingProgressModel
        flag 1 (0x2L): null
    flag mapping end*/
}
