/*
 * Draws the family card's code. The family model is watched in slot 0, and setFamily and model
 * notifications set bits in mDirtyFlags and request a rebind. executeBindings takes and clears
 * those bits under the lock and hands the bitmap, or null, to the model's static setBitmap. There
 * is no text or visibility to bind.
 */
package com.selravik.kompis.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.BR;
import com.selravik.kompis.user.FamilyCardViewModel;

/**
 * Binding of family_card_qr: the card's code image is family.familyCardBitmap.
 */
public class FamilyCardQrBindingImpl extends FamilyCardQrBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag: 0x1 family, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FamilyCardQrBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots come from the layout: 0 is the root LinearLayout and 1 the code image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FamilyCardQrBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent stores slot 1 as familyCardCode before its tag is cleared below.
        super(bindingComponent, root, 1, (ImageView) bindings[1]);
        this.familyCardCode.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Moves the flags from all ones to 0x2, so the first pass clears the image even before a
        // family is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.family == variableId) {
            setFamily((FamilyCardViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setFamily(@Nullable FamilyCardViewModel Family) {
        updateRegistration(0, Family);
        this.mFamily = Family;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.family);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any notification from slot 0 marks the family dirty, whatever its fieldId, so a change
        // to any model property redraws the code.
        if (localFieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FamilyCardViewModel family = mFamily;
        // For example, flags 0x2 alone (first pass, family null) still pass this test and send
        // null, while flags 0x1 after a model change send the new bitmap.
        if ((dirtyFlags & 0x3L) != 0) {
            FamilyCardViewModel.setBitmap(this.familyCardCode, family != null ? family.getFamilyCardBitmap() : null);
        }
    }
}
