/*
 * Binds a ReassuranceHolder to an option row: its image URL, title and clickable text go to three
 * views, and the grid found by id goes to the base class. Setters mark bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock and updates
 * only what they call for. Bit 0x1 means the holder changed; bit 0x2 means full invalidation,
 * which also installs the click listener.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.R;

public class ReassuranceOptionItemBindingImpl extends ReassuranceOptionItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.reassurance_logo_types_grid, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ReassuranceOptionItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ReassuranceOptionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.selravik.kompis.mcommerce.checkout.ui.GridShowingAllItems) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than adding to them; the holder block still runs
                // because the 0x3 mask includes bit 0x2.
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
        // An unknown variable id returns false and leaves the binding unchanged.
        if (BR.reassuranceHolder == variableId) {
            setReassuranceHolder((com.selravik.kompis.mcommerce.config.ReassuranceHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setReassuranceHolder(@Nullable com.selravik.kompis.mcommerce.config.ReassuranceHolder ReassuranceHolder) {
        this.mReassuranceHolder = ReassuranceHolder;
        synchronized(this) {
            // The bit is marked under the lock before the rebind is requested, so several sets
            // before the rebind runs are applied once, with the last holder.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.reassuranceHolder);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, which matches the zero local field count passed to the
        // base class.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and cleared under the lock, so a holder set during binding marks a fresh bit
            // for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selravik.kompis.mcommerce.config.ReassuranceHolder reassuranceHolder = mReassuranceHolder;
        java.lang.String reassuranceHolderImageUrl = null;
        java.lang.String reassuranceHolderTitle = null;
        android.text.SpannableString reassuranceHolderTextToShow = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null holder leaves all three values null, so both texts are set to null and
                // the image binding gets a null URL.
                if (reassuranceHolder != null) {
                    reassuranceHolderImageUrl = reassuranceHolder.getImageUrl();
                    reassuranceHolderTitle = reassuranceHolder.getTitle();
                    reassuranceHolderTextToShow = reassuranceHolder.getTextToShow();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.selravik.kompis.base.databindings.ImageViewBindings.setImageUrl(this.mboundView1, reassuranceHolderImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, reassuranceHolderTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, reassuranceHolderTextToShow);
        }
        // The listener reads mReassuranceHolder at click time, so it is set only on full
        // invalidation; a later holder change is picked up without setting it again, and a click
        // with no holder does nothing.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView3.setOnClickListener(v -> {
                com.selravik.kompis.mcommerce.config.ReassuranceHolder holder = mReassuranceHolder;
                if (holder != null) {
                    holder.onTextClicked(v);
                }
            });
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): reassuranceHolder
        flag 1 (0x2L): null
    flag mapping end*/
}
