/*
 * Shows a ProductRating in the product_rating_average_vertical_layout: a display-value text, a
 * rating bar set to the average overall rating, and a formatted review-count text. The rating is a
 * plain variable that is never registered for change notifications. Views refresh only when
 * setProductRating or invalidateAll sets a dirty bit and executeBindings runs, so changes made
 * inside an already-set ProductRating show only after it is set again. The static inflate and bind
 * methods create the binding and check the root view's tag.
 */
package com.selravik.kompis.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.kompis.R;

public class ProductRatingAverageVerticalLayoutBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No includes and no id-only views, so mapBindings returns just the root and the three
        // bound views.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // variables
    @Nullable
    private com.selravik.kompis.base.products.ratings.model.ProductRating mProductRating;

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.support.v7.widget.AppCompatRatingBar mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ProductRatingAverageVerticalLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots: nothing in this layout is watched for property changes.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (AppCompatRatingBar) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-refresh bit; both checks in executeBindings use 0x3, which covers it
            // and the rating bit.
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

    @Nullable
    public com.selravik.kompis.base.products.ratings.model.ProductRating getProductRating() {
        return this.mProductRating;
    }

    public void setProductRating(@Nullable com.selravik.kompis.base.products.ratings.model.ProductRating ProductRating) {
        // Stored without updateRegistration, so later changes inside the object do not mark this
        // binding dirty.
        this.mProductRating = ProductRating;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses id 32, the same id that setVariable accepts.
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 32 is accepted; any other id returns false, and a value of the wrong type throws
        // ClassCastException from the cast.
        if (32 == variableId) {
            setProductRating((com.selravik.kompis.base.products.ratings.model.ProductRating) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so there is never a field change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used for a null rating: count 0, null display text and rating 0.
        int productRatingGetTotalReviewCount = 0;
        java.lang.String productRatingGetDisplayValue = null;
        float productRatingGetAverageOverallRating = 0;
        java.lang.String mboundView3AndroidStringProductRatingNumberOfReviewsProductRatingGetTotalReviewCount = null;
        com.selravik.kompis.base.products.ratings.model.ProductRating productRating = mProductRating;

        if ((dirtyFlags & 0x3L) != 0) {
            if (productRating != null) {
                // read productRating.totalReviewCount
                productRatingGetTotalReviewCount = productRating.getTotalReviewCount();
                // read productRating.displayValue
                productRatingGetDisplayValue = productRating.getDisplayValue();
                // read productRating.averageOverallRating
                productRatingGetAverageOverallRating = productRating.getAverageOverallRating();
            }

            // Formats the review count into R.string.product_rating_number_of_reviews using the
            // view's resources. This runs even when the rating is null, so a null model still
            // formats with a count of 0.
            mboundView3AndroidStringProductRatingNumberOfReviewsProductRatingGetTotalReviewCount = mboundView3.getResources().getString(R.string.product_rating_number_of_reviews, productRatingGetTotalReviewCount);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All three views share one dirty bit and are set together on every pass that sees a
            // new rating or a full refresh.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, productRatingGetDisplayValue);
            android.databinding.adapters.RatingBarBindingAdapter.setRating(this.mboundView2, productRatingGetAverageOverallRating);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, mboundView3AndroidStringProductRatingNumberOfReviewsProductRatingGetTotalReviewCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): productRating
    flag mapping end*/

    @NonNull
    public static ProductRatingAverageVerticalLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the other overloads let callers supply their own.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ProductRatingAverageVerticalLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ProductRatingAverageVerticalLayoutBinding>inflate(inflater, R.layout.product_rating_average_vertical_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ProductRatingAverageVerticalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ProductRatingAverageVerticalLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so layout params from a parent are not applied, and then checks
        // the tag in bind.
        return bind(inflater.inflate(R.layout.product_rating_average_vertical_layout, null, false), bindingComponent);
    }
    @NonNull
    public static ProductRatingAverageVerticalLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ProductRatingAverageVerticalLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root view whose tag doesn't name this layout is rejected with a RuntimeException
        // before any view is cast.
        if (!"layout/product_rating_average_vertical_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProductRatingAverageVerticalLayoutBinding(bindingComponent, view);
    }
}
