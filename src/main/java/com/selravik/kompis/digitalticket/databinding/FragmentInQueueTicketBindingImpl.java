/*
 * Binds the in-queue ticket layout to an ActiveTicketViewModel and a fragment handler, filling the
 * toolbar title and driving two included layouts. Setters and observable callbacks only set bits
 * in mDirtyFlags under the instance lock and ask for a rebind. executeBindings later takes a
 * snapshot of those bits, clears them, reads just the values those bits need, and pushes them into
 * the views and the included bindings. Invalidation, pending checks and the lifecycle owner are
 * passed on to both included bindings, so they rebind in the same pass as this one.
 */
package com.selravik.kompis.digitalticket.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.selravik.kompis.digitalticket.BR;

public class FragmentInQueueTicketBindingImpl extends FragmentInQueueTicketBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the four binding slots; the included layouts live under the root view (slot 0),
        // and their bindings are stored in slots 2 and 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"in_queue_information", "in_queue_no_internet_information"},
            new int[] {2, 3},
            new int[] {com.selravik.kompis.digitalticket.R.layout.in_queue_information,
                com.selravik.kompis.digitalticket.R.layout.in_queue_no_internet_information});
        // No id-based lookups are needed, so the toolbar reaches slot 1 through its layout tag
        // alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Included binding shown while no general error is flagged; it also receives the handler.
     */
    @Nullable
    private final com.selravik.kompis.digitalticket.databinding.InQueueInformationBinding mboundView01;
    /**
     * Included binding shown only while the general error flag is true.
     */
    @Nullable
    private final com.selravik.kompis.digitalticket.databinding.InQueueNoInternetInformationBinding mboundView02;

    public FragmentInQueueTicketBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 4-slot array: root, toolbar, and
        // the two included bindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentInQueueTicketBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observable slots, matching the registration ids 0 (monitor ticket) and 1
        // (general error) used in executeBindings.
        super(bindingComponent, root, 2
            , (Toolbar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (com.selravik.kompis.digitalticket.databinding.InQueueInformationBinding) bindings[2];
        // Makes the included binding a child of this one, so it follows this binding's rebind
        // cycle.
        setContainedBinding(this.mboundView01);
        this.mboundView02 = (com.selravik.kompis.digitalticket.databinding.InQueueNoInternetInformationBinding) bindings[3];
        setContainedBinding(this.mboundView02);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass binds all views, even before any variable is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is flag 4, and every mask tested in executeBindings (0x17, 0x15, 0x16,
                // 0x14, 0x18) contains it, so this one bit forces every branch to run.
                mDirtyFlags = 0x10L;
        }
        // The included bindings keep their own dirty state, so they have to be invalidated
        // explicitly as well.
        mboundView01.invalidateAll();
        mboundView02.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding or either included binding still has unapplied changes.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        if (mboundView02.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown variable ids leave all state untouched and return false.
        boolean variableSet = true;
        if (BR.activeTicket == variableId) {
            setActiveTicket((com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel) variable);
        }
        else if (BR.handler == variableId) {
            setHandler((com.selravik.kompis.digitalticket.ui.InQueueTicketFragment.InQueueTicketFragmentHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActiveTicket(@Nullable com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel ActiveTicket) {
        this.mActiveTicket = ActiveTicket;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.activeTicket);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable com.selravik.kompis.digitalticket.ui.InQueueTicketFragment.InQueueTicketFragmentHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
        mboundView02.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActiveTicketMonitorTicket((android.databinding.ObservableField<com.selravik.kompis.digitalticket.db.entity.TicketMonitorEntity>) object, fieldId);
            case 1 :
                return onChangeActiveTicketShowGeneralError((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActiveTicketMonitorTicket(android.databinding.ObservableField<com.selravik.kompis.digitalticket.db.entity.TicketMonitorEntity> ActiveTicketMonitorTicket, int fieldId) {
        // Only the whole-value notification (BR._all) counts; any other property id is ignored and
        // reported as unhandled.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActiveTicketShowGeneralError(android.databinding.ObservableBoolean ActiveTicketShowGeneralError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshot-and-clear under the lock means changes arriving during this pass set fresh bits for
     * the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selravik.kompis.digitalticket.db.entity.TicketMonitorEntity activeTicketMonitorTicketGet = null;
        java.lang.String activeTicketMonitorTicketCurrentServiceName = null;
        com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel activeTicket = mActiveTicket;
        com.selravik.kompis.digitalticket.ui.InQueueTicketFragment.InQueueTicketFragmentHandler handler = mHandler;
        boolean activeTicketShowGeneralErrorGet = false;
        android.databinding.ObservableField<com.selravik.kompis.digitalticket.db.entity.TicketMonitorEntity> activeTicketMonitorTicket = null;
        android.databinding.ObservableBoolean activeTicketShowGeneralError = null;
        int activeTicketShowGeneralErrorViewVISIBLEViewGONE = 0;
        int activeTicketShowGeneralErrorViewGONEViewVISIBLE = 0;

        // 0x17 covers monitor ticket, error flag, model and full invalidation; a handler-only
        // change (0x8) skips every view-model read.
        if ((dirtyFlags & 0x17L) != 0) {



                // read activeTicket != null
                boolean activeTicketJavaLangObjectNull = false;
                // read activeTicket
                com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel activeTicket_1 = mActiveTicket;
                // read activeTicket != null
                activeTicketJavaLangObjectNull = (activeTicket_1) != (null);




                // 0x15 is monitor ticket, model or full invalidation.
                if((dirtyFlags & 0x15L) != 0) {
                        if(activeTicketJavaLangObjectNull) {
                                // read activeTicket.monitorTicket
                                activeTicketMonitorTicket = activeTicket_1.getMonitorTicket();
                        }
                    // Re-registers slot 0 on the current field; when the model is null, null is
                    // passed, which drops the earlier listener.
                    updateRegistration(0, activeTicketMonitorTicket);


                    // Any null link (model, field or entity) leaves the service name null, which
                    // then becomes the toolbar title.
                    if (activeTicketMonitorTicket != null) {
                        // read activeTicket.monitorTicket.get()
                        activeTicketMonitorTicketGet = activeTicketMonitorTicket.get();
                    }

                        if((dirtyFlags & 0x15L) != 0) {
                                if(activeTicketMonitorTicketGet != null) {
                                        // read activeTicket.monitorTicket.get().currentServiceName
                                        activeTicketMonitorTicketCurrentServiceName = activeTicketMonitorTicketGet.getCurrentServiceName();
                                }
                        }
                }
                // 0x16 is error flag, model or full invalidation.
                if((dirtyFlags & 0x16L) != 0) {
                        if(activeTicketJavaLangObjectNull) {
                                // read activeTicket.showGeneralError
                                activeTicketShowGeneralError = activeTicket_1.getShowGeneralError();
                        }
                    // Slot 1 now tracks the current error observable, so a later set on it calls
                    // onChangeActiveTicketShowGeneralError.
                    updateRegistration(1, activeTicketShowGeneralError);


                    if (activeTicketShowGeneralError != null) {
                        // read activeTicket.showGeneralError.get()
                        activeTicketShowGeneralErrorGet = activeTicketShowGeneralError.get();
                    }
                    if((dirtyFlags & 0x16L) != 0) {
                        if(activeTicketShowGeneralErrorGet) {
                                dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x80L;
                        }
                    }

                        // read activeTicket.showGeneralError ? View.VISIBLE : View.GONE
                        activeTicketShowGeneralErrorViewVISIBLEViewGONE = ((activeTicketShowGeneralErrorGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // read activeTicket.showGeneralError ? View.GONE : View.VISIBLE
                        activeTicketShowGeneralErrorViewGONEViewVISIBLE = ((activeTicketShowGeneralErrorGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x16L) != 0) {

            // The two includes always get opposite visibility: with showGeneralError true,
            // mboundView01 is GONE and mboundView02 is VISIBLE; with a null model both default to
            // the false case.
            this.mboundView01.getRoot().setVisibility(activeTicketShowGeneralErrorViewGONEViewVISIBLE);
            this.mboundView02.getRoot().setVisibility(activeTicketShowGeneralErrorViewVISIBLEViewGONE);
        }
        // Model changes only (0x4 or full refresh); the includes get the model itself and read its
        // fields on their own.
        if ((dirtyFlags & 0x14L) != 0) {

            this.mboundView01.setActiveTicket(activeTicket);
            this.mboundView02.setActiveTicket(activeTicket);
        }
        // Only the first include takes a handler.
        if ((dirtyFlags & 0x18L) != 0) {

            this.mboundView01.setHandler(handler);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Set on monitor-ticket, model or full refresh changes; null if any link in the chain
            // was null.
            this.toolbar.setTitle(activeTicketMonitorTicketCurrentServiceName);
        }
        // Runs after the includes' variables are set above, so they apply those values in this
        // same pass.
        executeBindingsOn(mboundView01);
        executeBindingsOn(mboundView02);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activeTicket.monitorTicket
        flag 1 (0x2L): activeTicket.showGeneralError
        flag 2 (0x4L): activeTicket
        flag 3 (0x8L): handler
        flag 4 (0x10L): null
    flag mapping end*/
}
