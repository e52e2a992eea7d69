/*
 * Writes a ProductSummaryViewModel into the bottom-sheet views: its title into the header and its
 * initializer into the RecyclerView through RecyclerViewBindings. setProductSummary and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings takes and clears
 * those bits under a lock and, if either bit is set, rereads both properties and writes both
 * views. The model itself is not observed, so changes inside it reach the views only after
 * setProductSummary or invalidateAll is called again.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.BR;

public class ProductSummaryBottomSheetBindingImpl extends ProductSummaryBottomSheetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no id-only views, so mapBindings fills only the three bound
        // slots.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ProductSummaryBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 is the content layout, 1 the header, 2 the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ProductSummaryBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 means no observable fields are registered.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.productSummaryContentHeader.setTag(null);
        this.productSummaryContentLayout.setTag(null);
        this.productSummaryRecyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; 0x1 marks a new model.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true until the first pass, because the field starts as all ones.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id is rejected with false and changes nothing.
        if (BR.productSummary == variableId) {
            setProductSummary((com.selravik.kompis.mcommerce.checkout.viewmodel.ProductSummaryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProductSummary(@Nullable com.selravik.kompis.mcommerce.checkout.viewmodel.ProductSummaryViewModel ProductSummary) {
        this.mProductSummary = ProductSummary;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.productSummary);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields there is nothing to watch, so every notification is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a concurrent setProductSummary schedule another pass
            // instead of being lost.
            mDirtyFlags = 0;
        }
        int productSummaryTitle = 0;
        com.selravik.kompis.base.databindings.RecyclerViewInitializer productSummaryInitializer = null;
        com.selravik.kompis.mcommerce.checkout.viewmodel.ProductSummaryViewModel productSummary = mProductSummary;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model, title stays 0 and the initializer stays null when both are
                // written below.
                if (productSummary != null) {
                    // read productSummary.title
                    productSummaryTitle = productSummary.getTitle();
                    // read productSummary.initializer
                    productSummaryInitializer = productSummary.getInitializer();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // title is an int, so setText takes it as a string resource id.
            this.productSummaryContentHeader.setText(productSummaryTitle);
            com.selravik.kompis.base.databindings.RecyclerViewBindings.setInitializer(this.productSummaryRecyclerView, productSummaryInitializer);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): productSummary
        flag 1 (0x2L): null
    flag mapping end*/
}
