/*
 * Wraps the family card layout with a remove-card text. The family model is watched in slot 0 and
 * also handed to the included card binding, whose invalidation, pending state, lifecycle owner and
 * bindings follow this binding's. A click on the text goes through the OnClickListener with id 1
 * to _internalCallbackOnClick, which calls removeCard on whatever model is current.
 */
package com.selravik.kompis.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.BR;
import com.selravik.kompis.R;
import com.selravik.kompis.generated.callback.OnClickListener;
import com.selravik.kompis.user.FamilyCardViewModel;

/**
 * Binding of ikea_view_family: the included family card gets the family model, and the
 * remove-card text calls family.removeCard().
 */
public class IkeaViewFamilyBindingImpl extends IkeaViewFamilyBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    static {
        // Three slots. View 0, the root, includes family_card, whose binding fills slot 1; slot 2
        // is the remove-card text.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"family_card"}, new int[] {1}, new int[] {R.layout.family_card});
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final FamilyCardBinding mboundView01;
    // listeners
    private final View.OnClickListener mCallback1;
    // dirty flag: 0x1 family, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public IkeaViewFamilyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private IkeaViewFamilyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (TextView) bindings[2]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (FamilyCardBinding) bindings[1];
        // Registers the included card as a child binding, so its rebind requests run through this
        // binding.
        setContainedBinding(this.mboundView01);
        // removeCard is the slot 2 text that the parent constructor stored.
        this.removeCard.setTag(null);
        setRootTag(root);
        // Made once. The id 1 comes back as sourceId, which the callback ignores because this is
        // the only listener.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        // Invalidates the included card too, so a full pass also redraws it even if its model did
        // not change.
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still owed by the included card counts as pending here.
        return mboundView01.hasPendingBindings();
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
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included card gets the same owner, so both bindings observe under one lifecycle.
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only notifications with fieldId 0 set the family bit and others return false here, while
        // the included card still receives the same model through setFamily.
        if (localFieldId == 0 && fieldId == 0) {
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
        if ((dirtyFlags & 0x3L) != 0) {
            // The model goes down to the card on either bit. For example, 0x2 on the first pass
            // sends null, and 0x1 after setFamily sends the new model.
            this.mboundView01.setFamily(family);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The listener is attached only on a full pass. It reads mFamily at click time, so a
            // model change (0x1 alone) needs no new listener.
            this.removeCard.setOnClickListener(mCallback1);
        }
        // Runs the card's owed bindings in this same pass, after it has received the model.
        executeBindingsOn(mboundView01);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        FamilyCardViewModel family = mFamily;
        // A click before any model is set does nothing.
        if (family != null) {
            family.removeCard();
        }
    }
}
