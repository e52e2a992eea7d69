/*
 * Shows a no-internet information layout whose root LinearLayout embeds the in_queue_ticket layout
 * as a nested InQueueTicketBinding, and passes the single activeTicket variable down to it.
 * setActiveTicket stores the view model and sets bit 0x1 in mDirtyFlags, while invalidateAll sets
 * bit 0x2 and also invalidates the nested binding. executeBindings reads and clears the flags
 * under the lock, hands the view model to the nested binding when either bit is set, and then runs
 * the nested binding's own pass. The three TextViews are only looked up and handed to the
 * superclass, and nothing in this class writes to them.
 */
package com.selravik.kompis.digitalticket.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.selravik.kompis.digitalticket.BR;

public class InQueueNoInternetInformationBindingImpl extends InQueueNoInternetInformationBinding  {

    /**
     * The root at index 0 holds one include, in_queue_ticket, whose binding is stored at index 1
     * of the five-slot bindings array that the private constructor reads.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"in_queue_ticket"},
            new int[] {1},
            new int[] {com.selravik.kompis.digitalticket.R.layout.in_queue_ticket});
        // The three TextViews are found by view id and placed at fixed indexes 2 to 4, which the
        // private constructor then casts by position.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.selravik.kompis.digitalticket.R.id.lostConnectionTitle, 2);
        sViewsWithIds.put(com.selravik.kompis.digitalticket.R.id.lostConnectionMessage, 3);
        sViewsWithIds.put(com.selravik.kompis.digitalticket.R.id.noInternetTile, 4);
    }
    @Nullable
    private final com.selravik.kompis.digitalticket.databinding.InQueueTicketBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView01;

    public InQueueNoInternetInformationBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings resolves all five views of the inflated root into one array before the
        // private constructor takes them apart.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private InQueueNoInternetInformationBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means this binding watches no observable fields of its own, so onFieldChange is
        // never given a slot here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (com.selravik.kompis.digitalticket.databinding.InQueueTicketBinding) bindings[1];
        // Links the nested ticket binding to this one so it is handled as a child of this binding.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        setRootTag(root);
        // Starts the first binding pass with only the invalidate bit set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This assigns rather than ORs, so any earlier bits are replaced by 0x2. That bit is still
        // inside the 0x3 mask that executeBindings tests, so the view model gets pushed down.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The nested binding only refreshes views whose own bits are set, so it has to be
        // invalidated separately.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.activeTicket is accepted; any other id changes nothing and returns false.
        if (BR.activeTicket == variableId) {
            setActiveTicket((com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActiveTicket(@Nullable com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel activeTicket) {
        // The field is assigned before the bit is raised, so a pass triggered by the flag reads
        // the new view model.
        this.mActiveTicket = activeTicket;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.activeTicket);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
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
            mDirtyFlags = 0;
        }
        com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel activeTicket = mActiveTicket;
        if ((dirtyFlags & 0x3L) != 0) {

                this.mboundView0.setActiveTicket(activeTicket);
        }
        // The nested pass runs on every call, even when no bit of this binding was set.
        executeBindingsOn(mboundView0);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activeTicket
        flag 1 (0x2L): null
    flag mapping end*/
}
