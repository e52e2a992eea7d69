/*
 * Binds a ReassuranceViewModel to the checkout reassurance layout, tracking pending work in a
 * bitmask of dirty flags. Setting the view model or invalidating marks a flag and schedules a
 * rebind. executeBindings later snapshots and clears the flags under the object's lock. If a
 * relevant flag was set, it passes the view model's RecyclerView initializer to
 * RecyclerViewBindings. The constructor resolves the views once and ends with invalidateAll, so
 * the first pass runs.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.R;

public class ActivityCheckoutReassuranceBindingImpl extends ActivityCheckoutReassuranceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps the scroll view's id to slot 3 of the four-slot bindings array that mapBindings
        // fills. Slots 0 to 2 are filled without an id entry here.
        sViewsWithIds.put(R.id.reassurance_main_content, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityCheckoutReassuranceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityCheckoutReassuranceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are passed because no observable fields are watched, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.ScrollView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.selravik.kompis.base.ui.IkeaToolBar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.reassuranceOptionsRecyclerView.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Flag 1 alone is enough for executeBindings to act,
                // since 0x2 & 0x3 is 2, which is nonzero.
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
        if (BR.reassurance == variableId) {
            setReassurance((com.selravik.kompis.mcommerce.checkout.viewmodel.ReassuranceViewModel) variable);
        }
        else {
            // Returns false for any id other than BR.reassurance, so a caller setting variables by
            // id can tell this layout lacks that variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReassurance(@Nullable com.selravik.kompis.mcommerce.checkout.viewmodel.ReassuranceViewModel Reassurance) {
        this.mReassurance = Reassurance;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.reassurance);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Because the flags are cleared under the lock, a setter running during this pass sets
            // a fresh flag and schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.selravik.kompis.mcommerce.checkout.viewmodel.ReassuranceViewModel reassurance = mReassurance;
        com.selravik.kompis.base.databindings.RecyclerViewInitializer reassuranceInitializer = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null view model the initializer stays null, and null is then passed to
                // setInitializer.
                if (reassurance != null) {
                    // read reassurance.initializer
                    reassuranceInitializer = reassurance.getInitializer();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.selravik.kompis.base.databindings.RecyclerViewBindings.setInitializer(this.reassuranceOptionsRecyclerView, reassuranceInitializer);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): reassurance
        flag 1 (0x2L): null
    flag mapping end*/
}
