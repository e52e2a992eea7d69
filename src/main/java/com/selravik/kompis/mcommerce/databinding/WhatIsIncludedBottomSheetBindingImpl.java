/*
 * Binds the bottom sheet's RecyclerView to a WhatIsIncludedViewModel. setWhatIsIncluded stores the
 * model and sets a dirty bit. executeBindings later asks the model for its RecyclerViewInitializer
 * and hands it to RecyclerViewBindings. No field of the model is observed, so the list is set up
 * again only when a model is set or invalidateAll is called.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.BR;

public class WhatIsIncludedBottomSheetBindingImpl extends WhatIsIncludedBottomSheetBinding  {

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
    private final androidx.recyclerview.widget.RecyclerView mboundView1;

    public WhatIsIncludedBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private WhatIsIncludedBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable is watched. The 2 given to mapBindings
        // is the number of views: the root and the list.
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 alone marks everything pending and passes the 0x3 test, so the first pass
                // runs even before a model is set.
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
        if (BR.whatIsIncluded == variableId) {
            setWhatIsIncluded((com.selravik.kompis.mcommerce.checkout.viewmodel.WhatIsIncludedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setWhatIsIncluded(@Nullable com.selravik.kompis.mcommerce.checkout.viewmodel.WhatIsIncludedViewModel WhatIsIncluded) {
        this.mWhatIsIncluded = WhatIsIncluded;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.whatIsIncluded);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are ever registered, so there are no field ids to handle and every
        // notification is declined.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under the lock means a model set during the rest of this pass
            // leaves bit 0 set and causes another pass.
            mDirtyFlags = 0;
        }
        com.selravik.kompis.mcommerce.checkout.viewmodel.WhatIsIncludedViewModel whatIsIncluded = mWhatIsIncluded;
        com.selravik.kompis.base.databindings.RecyclerViewInitializer whatIsIncludedInitializer = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (whatIsIncluded != null) {
                    whatIsIncludedInitializer = whatIsIncluded.getInitializer();
                }
            // When the model is null or returns no initializer, setInitializer is not called and
            // the RecyclerView keeps whatever setup it already had.
            if (whatIsIncludedInitializer != null) {
                com.selravik.kompis.base.databindings.RecyclerViewBindings.setInitializer(this.mboundView1, whatIsIncludedInitializer);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): whatIsIncluded
        flag 1 (0x2L): null
    flag mapping end*/
}
