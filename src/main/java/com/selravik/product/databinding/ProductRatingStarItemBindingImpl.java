/*
 * Binds one RatingProgressModel to a row holding a text, a progress bar and a count text.
 * setRatingProgressModel stores the model, raises bit 0x1 and schedules a rebind; executeBindings
 * later takes and clears the bits under this object's lock, reads the model's values and writes
 * them to the views. invalidateAll, hasPendingBindings and executeBindings all share the one flag
 * word.
 */
package com.selravik.product.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.product.BR;

/**
 * Same views as the category item, but shows the unadjusted progress and the number of reviews.
 */
public class ProductRatingStarItemBindingImpl extends ProductRatingStarItemBinding  {

    /**
     * Both null: no included layouts and no views looked up by id, so mapBindings fills only slots
     * 0 to 3.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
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

    /**
     * Starts with all bits set, so a first binding pass always runs.
     */
    private long mDirtyFlags = -1L;
    public ProductRatingStarItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns the four view slots the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ProductRatingStarItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: the model is never observed, so changes inside it show only after the
        // model is set again or the binding is invalidated.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Attaches this binding to root, so it can be looked up from the view.
        setRootTag(root);
        // Replaces the starting -1 with 0x2 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind; bit 0x1, set in setRatingProgressModel, marks a new
                // model.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is waiting; once executeBindings clears them this returns
            // false until a setter or invalidateAll sets one again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ratingProgressModel is accepted; any other id returns false without changing
        // anything.
        if (BR.ratingProgressModel == variableId) {
            setRatingProgressModel((com.selravik.product.ratings.model.RatingProgressModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRatingProgressModel(@Nullable com.selravik.product.ratings.model.RatingProgressModel RatingProgressModel) {
        // Setting the same model again still marks the binding dirty and rebinds; there is no
        // equality check.
        this.mRatingProgressModel = RatingProgressModel;
        synchronized(this) {
            // Bits are OR-ed so a pending full rebind is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.ratingProgressModel);
        // requestRebind schedules executeBindings rather than running it now, so several setter
        // calls fold into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the lock, so a change arriving during the pass is
            // kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ratingProgressModelNbrReviews = 0;
        int ratingProgressModelUnadjustedProgress = 0;
        java.lang.String ratingProgressModelText = null;
        android.graphics.drawable.Drawable ratingProgressModelProgressDrawable = null;
        // The model is read into a local once, so the whole pass uses the same object.
        com.selravik.product.ratings.model.RatingProgressModel ratingProgressModel = mRatingProgressModel;

        // E.g. flags 0x2 after invalidateAll give 0x2 & 0x3 = 0x2, so the reads run; flags 0 skip
        // the pass entirely.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the texts are cleared, the drawable set to null and progress
                // to 0.
                if (ratingProgressModel != null) {
                    ratingProgressModelNbrReviews = ratingProgressModel.getNbrReviews();
                    ratingProgressModelUnadjustedProgress = ratingProgressModel.getUnadjustedProgress();
                    // read ratingProgressModel.text
                    ratingProgressModelText = ratingProgressModel.getText();
                    // read ratingProgressModel.progressDrawable
                    ratingProgressModelProgressDrawable = ratingProgressModel.getProgressDrawable();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, ratingProgressModelText);
            // The drawable is set before the progress so the new value draws with the new
            // drawable.
            this.mboundView2.setProgressDrawable(ratingProgressModelProgressDrawable);
            // The value goes to setProgress unchanged, so it is read against the bar's own max.
            this.mboundView2.setProgress(ratingProgressModelUnadjustedProgress);
            // A count of 12 becomes the text "12"; a null model shows "0".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, String.valueOf(ratingProgressModelNbrReviews));
        }
    }
}
