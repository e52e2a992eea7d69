/*
 * Binds a FamilyCardViewModel to a landscape layout whose root LinearLayout includes a
 * family_card_landscape layout with its own binding. Setting the family, or a change reported by
 * the model, raises bit 1 of mDirtyFlags, while invalidateAll sets the value 2. executeBindings
 * takes and clears the flags under the lock. It passes the family to the included binding when
 * either bit is set, and then runs that binding's pending work.
 */
package com.selravik.kompis.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.selravik.kompis.R;
import com.selravik.kompis.user.FamilyCardViewModel;

public class FamilyCardBindingLandImpl extends FamilyCardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final FamilyCardLandscapeBinding mboundView0;
    private final LinearLayout mboundView01;
    /**
     * Starts with all bits set, so everything counts as pending until the constructor's
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    static {
        // There are two bound views: index 0 is the root, and index 1 is the included layout that
        // setIncludes attaches inside view 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[]{"family_card_landscape"}, new int[]{1}, new int[]{R.layout.family_card_landscape});
        sViewsWithIds = null;
    }

    public FamilyCardBindingLandImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FamilyCardBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);

        this.mboundView0 = (FamilyCardLandscapeBinding) bindings[1];
        this.setContainedBinding(this.mboundView0);

        this.mboundView01 = (LinearLayout) bindings[0];
        this.mboundView01.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns 2 instead of OR-ing, which drops a pending 1; executeBindings masks with 3,
            // so the family is still pushed down either way.
            this.mDirtyFlags = 2L;
        }

        this.mboundView0.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in the included binding also counts, so this reports true until both are
        // clean.
        return this.mboundView0.hasPendingBindings();
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;

        switch (variableId) {
            case 6:
                this.setFamily((FamilyCardViewModel) variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setFamily(FamilyCardViewModel Family) {
        // Registering the model in slot 0 routes its change notifications to onFieldChange with
        // localFieldId 0.
        this.updateRegistration(0, Family);
        this.mFamily = Family;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeFamily((FamilyCardViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeFamily(FamilyCardViewModel Family, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the family dirty; other field ids are ignored and return false.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        FamilyCardViewModel family = this.mFamily;
        // Example: after setFamily the flags are 1, and 1 & 3 = 1, so the family is passed down;
        // flags of 0 skip this step.
        if ((dirtyFlags & 3L) != 0L) {
            this.mboundView0.setFamily(family);
        }

        // Runs even when nothing here was dirty, so pending changes inside the included binding
        // are still applied.
        executeBindingsOn(this.mboundView0);
    }
}
