/*
 * Binds a ProductRating into the four views of its layout: a LinearLayout root, a display-value
 * TextView, a rating bar and a review-count TextView. mDirtyFlags records pending work.
 * setProductRating sets bit 0x1 and invalidateAll sets 0x2, and any set bit makes
 * hasPendingBindings true. executeBindings takes and clears the flags under the lock, then writes
 * the display value, the average rating and the formatted review count. With a null rating it
 * writes null text, a rating of 0 and the count text for 0.
 */
package com.selravik.product.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.product.BR;
import com.selravik.product.R;

public class ProductRatingAverageVerticalLayoutBindingImpl extends ProductRatingAverageVerticalLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no included layouts and no id-only views, mapBindings finds the four views by their
        // binding tags alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatRatingBar mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    /**
     * Starts with every bit set until the constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1L;
    public ProductRatingAverageVerticalLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the size of the bindings array, whose slots 0..3 are unpacked into the view fields
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ProductRatingAverageVerticalLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatRatingBar) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Marking everything dirty here means the first binding pass fills the views even if
        // setProductRating is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, replacing any pending 0x1; both bits lead to the
                // same full rebind because executeBindings tests the mask 0x3.
                mDirtyFlags = 0x2L;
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
        // Only the productRating id is accepted; any other id returns false and changes nothing.
        if (BR.productRating == variableId) {
            setProductRating((com.selravik.product.ratings.model.ProductRating) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProductRating(@Nullable com.selravik.product.ratings.model.ProductRating ProductRating) {
        this.mProductRating = ProductRating;
        synchronized(this) {
            // The flag is set under the lock before the rebind request, so the scheduled pass sees
            // the new rating.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.productRating);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The zero local field count passed to the superclass means no observed fields, so changes
        // inside a ProductRating do not refresh the views; setProductRating must be called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a setter call made while
            // views are written sets a fresh bit for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float averageoverallRatingProductRating = 0f;
        int totalReviewCountProductRating = 0;
        com.selravik.product.ratings.model.ProductRating productRating = mProductRating;
        java.lang.String mboundView1AndroidStringStarRatingDisplayValueProductRating = null;
        java.lang.String averageRating = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null rating leaves the defaults in place: null display text, rating 0f and
                // review count 0.
                if (productRating != null) {
                    // read productRating.displayValue
                    mboundView1AndroidStringStarRatingDisplayValueProductRating = productRating.getDisplayValue();
                    // read productRating.averageOverallRating
                    averageoverallRatingProductRating = productRating.getAverageOverallRating();
                    // read productRating.totalReviewCount
                    totalReviewCountProductRating = productRating.getTotalReviewCount();
                }

                // The count is formatted into the product_rating_number_of_reviews string even
                // when the rating is null, e.g. a count of 12 fills the resource with 12, and a
                // null rating fills it with 0.
                averageRating = mboundView3.getResources().getString(R.string.product_rating_number_of_reviews, totalReviewCountProductRating);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, (java.lang.String) mboundView1AndroidStringStarRatingDisplayValueProductRating);
            androidx.databinding.adapters.RatingBarBindingAdapter.setRating(this.mboundView2, averageoverallRatingProductRating);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, (java.lang.String) averageRating);
        }
    }
}
