/*
 * Implements the ticket history card binding by keeping one bit per pending change in mDirtyFlags
 * and, in executeBindings, writing only the affected texts. The bits are 0x1 for a new ticket, 0x2
 * for ticketNumber, 0x4 for serviceName, 0x8 for expiredTimeText and 0x10 for a full refresh.
 * setTicket registers the model as observed field 0. Its property changes then come back through
 * onFieldChange and onChangeTicket, which set the matching bit. Every read and write of
 * mDirtyFlags is done under synchronized(this).
 */
package com.selravik.kompis.digitalticket.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.cardview.widget.CardView;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.selravik.kompis.digitalticket.BR;
import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.viewmodel.TicketHistoryCardViewModel;

public class TicketHistoryCardBindingImpl extends TicketHistoryCardBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id but no binding expression are found by id and put into bindings
        // slots 4 and 5. The bound views fill slots 0 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.line, 4);
        sViewsWithIds.put(R.id.queueNumberTextView, 5);
    }
    // views
    @NonNull
    private final CardView mboundView0;

    public TicketHistoryCardBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array, slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TicketHistoryCardBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1, because the only observed object is the ticket, at local field id 0.
        // Slot 3 is the expired text, 4 the line, 5 the queue number, 2 the service name and 1 the
        // ticket number.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags on the bound views once they have been mapped.
        this.expiredTextView.setTag(null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.serviceNameTextView.setTag(null);
        this.ticketText.setTag(null);
        setRootTag(root);
        // Sets 0x10 so that the first executeBindings writes all three texts, even if no ticket
        // has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, because 0x10 on its own already passes every mask
                // checked in executeBindings.
                mDirtyFlags = 0x10L;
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
        // Only BR.ticket is known here; any other id returns false and changes nothing.
        if (BR.ticket == variableId) {
            setTicket((TicketHistoryCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTicket(@Nullable TicketHistoryCardViewModel Ticket) {
        // Replaces the observed object in slot 0, so property events from the previous ticket stop
        // arriving. A null ticket means nothing is observed.
        updateRegistration(0, Ticket);
        this.mTicket = Ticket;
        synchronized(this) {
            // 0x1 is part of all three masks, so a new ticket refreshes every text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.ticket);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTicket((TicketHistoryCardViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTicket(TicketHistoryCardViewModel Ticket, int fieldId) {
        // BR._all reports that the whole object changed, which is treated the same as setting a
        // new ticket.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.ticketNumber) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.serviceName) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.expiredTimeText) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a copy of the flags and clears them under the lock. A change that arrives
            // while binding sets fresh bits and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ticketServiceName = null;
        java.lang.String ticketNumber = null;
        SpannableStringBuilder ticketExpiredTimeText = null;
        com.selravik.kompis.digitalticket.viewmodel.TicketHistoryCardViewModel ticket = mTicket;

        // 0x1f covers all five bits; with none set, nothing is read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x15 is 0x10, 0x4 and 0x1 together. Example: if only ticketNumber changed, the flags
            // are 0x2, 0x2 & 0x15 is 0 and serviceName is not read, while 0x2 & 0x13 is 0x2 and
            // the ticket number is.
            if ((dirtyFlags & 0x15L) != 0) {

                    // With a null ticket the value stays null, and the TextView is set to null
                    // text, which empties it.
                    if (ticket != null) {
                        // read Ticket.serviceName
                        ticketServiceName = ticket.getServiceName();
                    }
            }
            if ((dirtyFlags & 0x13L) != 0) {

                    if (ticket != null) {
                        // read Ticket.ticketNumber
                        ticketNumber = ticket.getTicketNumber();
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {

                    if (ticket != null) {
                        // read Ticket.expiredTimeText
                        ticketExpiredTimeText = ticket.getExpiredTimeText();
                    }
            }
        }
        // Uses the same masks as the reads, so a text is written only in a pass where its value
        // was read.
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.expiredTextView, ticketExpiredTimeText);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.serviceNameTextView, ticketServiceName);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.ticketText, ticketNumber);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
