/*
 * Binds the ticket history layout to a TicketHistoryViewModel by passing the view model's
 * RecyclerViewInitializer to RecyclerViewBindings.setInitializer for the layout's RecyclerView. No
 * observable field is watched, so the list is set up again only when the view model is replaced
 * (flag 0x1) or the whole binding is invalidated (flag 0x2). Both bits fall in mask 0x3, which
 * executeBindings tests after taking and clearing mDirtyFlags under the lock.
 */
package com.selravik.kompis.digitalticket.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selravik.kompis.digitalticket.BR;
import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.viewmodel.TicketHistoryViewModel;

public class FragmentTicketHistoryBindingImpl extends FragmentTicketHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps view ids to bindings slots 2 and 3. Slots 0 and 1, the root CoordinatorLayout and
        // the RecyclerView, are not listed here.
        sViewsWithIds.put(R.id.appBarLayout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView1;

    public FragmentTicketHistoryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the size of the bindings array, covering slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentTicketHistoryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields: the initializer is read once for each pass and is not observed
        // for later changes.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        // The tags are cleared once the root and the RecyclerView are held in fields.
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass calls setInitializer, with null if no view
        // model is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone still falls in mask 0x3, so a full pass follows.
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

    /**
     * Returns true only for BR.ticketHistory. The cast fails for a value of any other type.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.ticketHistory == variableId) {
            setTicketHistory((TicketHistoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTicketHistory(@Nullable com.selravik.kompis.digitalticket.viewmodel.TicketHistoryViewModel ticketHistory) {
        this.mTicketHistory = ticketHistory;
        synchronized(this) {
            // The bit is set before the rebind request so that the pass it schedules picks up the
            // new view model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.ticketHistory);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered fields, no local id exists, so this always reports no change.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taken and cleared under the lock, so changes made during binding schedule another
            // pass.
            mDirtyFlags = 0;
        }
        com.selravik.kompis.base.databindings.RecyclerViewInitializer ticketHistoryInitializer = null;
        com.selravik.kompis.digitalticket.viewmodel.TicketHistoryViewModel ticketHistory = mTicketHistory;

        // A null view model leaves the initializer null, and that null is still passed to
        // setInitializer below.
        if ((dirtyFlags & 0x3L) != 0 && ticketHistory != null) {
            // read ticketHistory.initializer
            ticketHistoryInitializer = ticketHistory.getInitializer();
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs on every pass that has a dirty bit in mask 0x3, even when the initializer is
            // the same object as before.
            com.selravik.kompis.base.databindings.RecyclerViewBindings.setInitializer(this.mboundView1, ticketHistoryInitializer);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
