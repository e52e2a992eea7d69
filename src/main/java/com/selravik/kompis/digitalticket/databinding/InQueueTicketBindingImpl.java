/*
 * Shows an active ticket's number and switches a reminder TextView (mboundView2) between VISIBLE
 * and INVISIBLE. It watches two observables from the ActiveTicketViewModel: slot 0 is the
 * ObservableBoolean from showQueuePositionReminder() and slot 1 is the
 * ObservableField<TicketEntity> from getTicket(). executeBindings registers both again each time
 * it reads them, so replacing the view model moves the listeners to its observables. Value changes
 * set bit 0x1 or 0x2 through onFieldChange, setActiveTicket sets 0x4 and invalidateAll sets 0x8.
 * Each view is rewritten only when its own mask (0xd for the reminder, 0xe for the number)
 * matches.
 */
package com.selravik.kompis.digitalticket.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selravik.kompis.digitalticket.BR;

public class InQueueTicketBindingImpl extends InQueueTicketBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.selravik.kompis.digitalticket.R.id.imageView, 3);
        sViewsWithIds.put(com.selravik.kompis.digitalticket.R.id.queueNumberHeader, 4);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    public InQueueTicketBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private InQueueTicketBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves the two observable slots that updateRegistration fills in
        // executeBindings.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // The tags of all three written views are cleared once they have been mapped.
        this.ticketNumber.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 falls inside both 0xd (0x8|0x4|0x1) and 0xe (0x8|0x4|0x2), so a full
                // invalidation refreshes both the reminder and the ticket number.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There is no nested binding here, so only this binding's own flags count.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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
        this.mActiveTicket = activeTicket;
        synchronized(this) {
            // 0x4 also falls inside both masks, so swapping the view model re-reads and
            // re-registers both observables.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.activeTicket);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration, and unknown slots report no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeActiveTicketShowQueuePositionReminder((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeActiveTicketTicket((android.databinding.ObservableField<com.selravik.kompis.digitalticket.db.entity.TicketEntity>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActiveTicketShowQueuePositionReminder(android.databinding.ObservableBoolean ActiveTicketShowQueuePositionReminder, int fieldId) {
        // Only the whole-value change signal, BR._all, marks slot 0 dirty. Returning true tells
        // the base class the change matters.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActiveTicketTicket(android.databinding.ObservableField<com.selravik.kompis.digitalticket.db.entity.TicketEntity> ActiveTicketTicket, int fieldId) {
        // Same rule for slot 1, the ticket field, which raises bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so changes made during the pass are
        // kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int activeTicketShowQueuePositionReminderViewVISIBILITYInvisible = 0;
        com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel activeTicket = mActiveTicket;
        java.lang.String activeTicketTicketTicketNumber = null;
        boolean activeTicketShowQueuePositionReminderGet = false;
        android.databinding.ObservableField<com.selravik.kompis.digitalticket.db.entity.TicketEntity> activeTicketTicket = null;
        android.databinding.ObservableBoolean activeTicketShowQueuePositionReminder = null;
        com.selravik.kompis.digitalticket.db.entity.TicketEntity activeTicketTicketGet = null;
        int activeTicketShowQueuePositionReminderViewVISIBILITY = 0;

        // 0xf covers all four source bits, and any one of them means at least one view may need
        // new values.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd holds the reminder bit, the view model bit and the invalidate bit.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (activeTicket != null) {
                        // read activeTicket.showQueuePositionReminder
                        activeTicketShowQueuePositionReminder = activeTicket.showQueuePositionReminder();
                    }
                    // Called even when the observable is null, so slot 0 follows whatever the
                    // current view model holds.
                    updateRegistration(0, activeTicketShowQueuePositionReminder);


                    // A null view model or a null observable leaves the value false, so the
                    // reminder becomes INVISIBLE.
                    if (activeTicketShowQueuePositionReminder != null) {
                        // read activeTicket.showQueuePositionReminder.get()
                        activeTicketShowQueuePositionReminderGet = activeTicketShowQueuePositionReminder.get();
                    }
                if((dirtyFlags & 0xdL) != 0) {
                    if(activeTicketShowQueuePositionReminderGet) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read activeTicket.showQueuePositionReminder.get() ? View.VISIBLE : View.INVISIBLE
                    activeTicketShowQueuePositionReminderViewVISIBILITY = ((activeTicketShowQueuePositionReminderGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                    // read activeTicket.showQueuePositionReminder.get() ? View.VISIBLE : View.INVISIBLE
                    activeTicketShowQueuePositionReminderViewVISIBILITYInvisible = activeTicketShowQueuePositionReminderViewVISIBILITY;
            }
            // 0xe holds the ticket bit, the view model bit and the invalidate bit.
            if ((dirtyFlags & 0xeL) != 0) {


                    if (activeTicket != null) {
                        // read activeTicket.ticket
                        activeTicketTicket = activeTicket.getTicket();
                    }
                    // Slot 1 is registered again in the same way, so a new view model's ticket
                    // field replaces the old listener.
                    updateRegistration(1, activeTicketTicket);


                    if (activeTicketTicket != null) {
                        // read activeTicket.ticket.get()
                        activeTicketTicketGet = activeTicketTicket.get();
                    }


                    // A null at any step of the view model, ticket field and entity chain leaves
                    // the text null.
                    if (activeTicketTicketGet != null) {
                        // read activeTicket.ticket.get().ticketNumber
                        activeTicketTicketTicketNumber = activeTicketTicketGet.getTicketNumber();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The visibility is written only when a reminder-related bit was set, not on
            // ticket-only changes.
            this.mboundView2.setVisibility(activeTicketShowQueuePositionReminderViewVISIBILITYInvisible);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The text is written only when a ticket-related bit was set, and it may be null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.ticketNumber, activeTicketTicketTicketNumber);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activeTicket.showQueuePositionReminder
        flag 1 (0x2L): activeTicket.ticket
        flag 2 (0x4L): activeTicket
        flag 3 (0x8L): null
        flag 4 (0x10L): activeTicket.showQueuePositionReminder.get() ? View.VISIBLE : View.INVISIBLE
        flag 5 (0x20L): activeTicket.showQueuePositionReminder.get() ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
