/*
 * Implements the empty-cart binding by mapping the root layout and its two child views with ids
 * into the base class fields. It tracks one observable variable, the store view model, through a
 * bit set of dirty flags. invalidateAll and onChangeStore set flags under the object lock, and
 * hasPendingBindings reports whether any are set. executeBindings clears the flags without
 * touching any view.
 */
package com.selravik.kompis.shoppinglist.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.shoppinglist.BR;
import com.selravik.kompis.shoppinglist.R;

public class ShoppingcartEmptyContentBindingImpl extends ShoppingcartEmptyContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Indexes 1 and 2 in the bindings array hold the icon and the text view; index 0 is the
        // root, which is why mapBindings is asked for 3 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_icon, 1);
        sViewsWithIds.put(R.id.empty_text, 2);
    }

    public ShoppingcartEmptyContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ShoppingcartEmptyContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, matching the single store variable handled as
        // localFieldId 0 in onFieldChange; bindings[0] is the root RelativeLayout.
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (RelativeLayout) bindings[0]
            );
        // Clears the root's tag before setRootTag attaches this binding to the root view.
        this.shoppingListEmpty.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 1 is set here, while the store's flag 0 is raised by onChangeStore;
                // any non-zero value keeps hasPendingBindings true until executeBindings resets
                // it.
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
        // Any id other than BR.store leaves the binding unchanged and returns false.
        if (BR.store == variableId) {
            setStore((com.selravik.kompis.base.model.StoreNameViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStore(@Nullable com.selravik.kompis.base.model.StoreNameViewModel Store) {
        // Only records the view model; executeBindings reads nothing from it, so no dirty flag is
        // set and no rebind is requested.
        this.mStore = Store;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStore((com.selravik.kompis.base.model.StoreNameViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStore(com.selravik.kompis.base.model.StoreNameViewModel Store, int fieldId) {
        // Only a whole-object change (BR._all) marks the store dirty; a change to a single
        // property returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, though the constructor's invalidateAll replaces this with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): store
        flag 1 (0x2L): null
    flag mapping end*/
}
