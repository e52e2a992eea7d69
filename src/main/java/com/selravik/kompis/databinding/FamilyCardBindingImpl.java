/*
 * Binds the family card model to three views of family_card: a root LinearLayout, the code image
 * and the name text. setFamily and the model's own change notifications only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock and writes the bitmap, text and visibility together. The model is watched in local field
 * slot 0, so replacing it moves that watch to the new model.
 */
package com.selravik.kompis.databinding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.BR;
import com.selravik.kompis.user.FamilyCardViewModel;

/**
 * Binding of family_card: the card's data matrix (family.familyCardBitmap) and the member's name
 * (family.familyCardText), shown only for a full family card (family.showingFullCard).
 */
public class FamilyCardBindingImpl extends FamilyCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): family
        flag 1 (0x2L): null
    flag mapping end*/

    public FamilyCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots come from the layout: 0 is the root LinearLayout, 1 the image and 2 the
        // text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FamilyCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the family model, watched in slot 0.
        super(bindingComponent, root, 1);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing each view's tag marks it as taken by this binding; setRootTag then links the
        // root to this binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Turns the all-ones start value into 0x2, so the first pass runs even when no family is
        // ever set.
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
            // Any set bit, 0x1 or 0x2, means a pass is still owed.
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
        // Watches the new model in slot 0 in place of the previous one, so its notifications reach
        // onFieldChange.
        updateRegistration(0, Family);
        this.mFamily = Family;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.family);
        // Schedules executeBindings instead of running it now, so several changes in a row lead to
        // one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of the card model (one property or all) rebinds the card.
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
            // Flags are read and cleared together under the lock, so a change that arrives during
            // the pass sets fresh bits and gets its own pass.
            mDirtyFlags = 0;
        }
        FamilyCardViewModel family = mFamily;
        Bitmap familyFamilyCardBitmap = null;
        String familyFamilyCardText = null;
        // Defaults for a null family: no bitmap, no text, and the text hidden with GONE.
        int familyShowingFullCardViewVISIBLEViewGONE = View.GONE;
        // Masking with 0x3 catches both bits. After the constructor the flags are 0x2, setFamily
        // makes them 0x3 until the pass, and a later model change sets 0x1; each case rewrites all
        // three values.
        if ((dirtyFlags & 0x3L) != 0) {
            if (family != null) {
                familyFamilyCardBitmap = family.getFamilyCardBitmap();
                familyFamilyCardText = family.getFamilyCardText();
                familyShowingFullCardViewVISIBLEViewGONE = family.isShowingFullCard() ? View.VISIBLE : View.GONE;
            }
            // The model's static setBitmap writes the image and receives null when there is no
            // family.
            FamilyCardViewModel.setBitmap(this.mboundView1, familyFamilyCardBitmap);
            this.mboundView2.setText(familyFamilyCardText);
            this.mboundView2.setVisibility(familyShowingFullCardViewVISIBLEViewGONE);
        }
    }
}
