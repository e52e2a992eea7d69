/*
 * Binds one AdditionalItemViewModel to the additional_item root: setItem and setVariable store the
 * model, set a dirty bit and request a rebind, and executeBindings later sets the root's click
 * listener from that model. The bits in mDirtyFlags are guarded by synchronized blocks because the
 * setters and the rebind can run on different threads.
 */
package com.selravik.kompis.shoppinglist.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.shoppinglist.BR;
import com.selravik.kompis.shoppinglist.R;

public class AdditionalItemBindingImpl extends AdditionalItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The map is empty, so no views with ids are looked up and only the root is bound.
        sViewsWithIds = new SparseIntArray();
    }

    public AdditionalItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private AdditionalItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The root's layout tag is cleared before setRootTag stores this binding on it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks everything dirty, so the first executeBindings sets the click
                // listener even before an item is set.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.item is accepted; false for any other id tells the caller that this layout lacks
        // that variable.
        if (BR.item == variableId) {
            setItem((com.selravik.kompis.shoppinglist.additional.AdditionalItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable com.selravik.kompis.shoppinglist.additional.AdditionalItemViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so a setItem during the bind sets a
            // fresh bit and schedules another pass.
            mDirtyFlags = 0;
        }
        com.selravik.kompis.shoppinglist.additional.AdditionalItemViewModel item = mItem;
        // 0x6 covers the item bit and the all bit: setItem gives 0x2, and 0x2 & 0x6 is non-zero,
        // so the listener is replaced.
        if ((dirtyFlags & 0x6L) != 0) {
            // A null item clears the click listener; otherwise clicks call
            // onAdditionalProductClick on the item bound at this time.
            this.getRoot().setOnClickListener(item == null ? null : item::onAdditionalProductClick);
        }
    }

    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): unused
        flag 1 (0x2L): item
        flag 2 (0x4L): null
    flag mapping end*/
}
