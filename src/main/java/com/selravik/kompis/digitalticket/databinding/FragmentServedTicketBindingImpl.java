/*
 * Binds the served-ticket layout to an ActiveTicketViewModel and shows the number of the ticket
 * held in that view model's observable ticket field in the ticketNumber text view. Setting the
 * view model, or a change notification from that field, sets a bit in mDirtyFlags and asks for a
 * rebind. executeBindings later takes and clears those bits, reads activeTicket.ticket again,
 * moves the field observer to it under local id 0, and writes the text. Bit 0x1 marks a ticket
 * field change, 0x2 a new view model and 0x4 a full invalidation. Any of them, under mask 0x7,
 * causes the same single refresh.
 */
package com.selravik.kompis.digitalticket.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selravik.kompis.digitalticket.BR;
import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel;

public class FragmentServedTicketBindingImpl extends FragmentServedTicketBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each entry maps a view id to its slot in the bindings array that mapBindings fills.
        // Slots 0 and 1, the root LinearLayout and ticketNumber, are not listed here.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.imageView, 3);
        sViewsWithIds.put(R.id.served_nice_day_title, 4);
        sViewsWithIds.put(R.id.served_nice_day_message, 5);
        sViewsWithIds.put(R.id.queueNumberHeader, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentServedTicketBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the size of the bindings array, one slot for each index 0 to 6 that the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentServedTicketBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields this binding can watch. It matches the single
        // local field id 0 used for activeTicket.ticket.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Once the root and ticketNumber views are held in fields, their layout tags are cleared.
        this.mboundView0.setTag(null);
        this.ticketNumber.setTag(null);
        setRootTag(root);
        // Everything is marked dirty so the first executeBindings writes ticketNumber even before
        // a view model is set. In that case the text written is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any earlier bits. 0x4 on its own still falls inside
                // mask 0x7, so a full refresh follows.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that the setters and executeBindings use.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only for BR.activeTicket, and false for any other id. A value of the wrong type
     * for that id fails at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.activeTicket == variableId) {
            setActiveTicket((ActiveTicketViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActiveTicket(@Nullable com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel activeTicket) {
        this.mActiveTicket = activeTicket;
        synchronized(this) {
            // The bit is set before requestRebind so that the pass it schedules sees the new view
            // model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.activeTicket);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the ObservableField that executeBindings registers through
                // updateRegistration(0, ...).
                return onChangeActiveTicketTicket((android.databinding.ObservableField<com.selravik.kompis.digitalticket.db.entity.TicketEntity>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActiveTicketTicket(android.databinding.ObservableField<com.selravik.kompis.digitalticket.db.entity.TicketEntity> ActiveTicketTicket, int fieldId) {
        // Only a BR._all notification marks the binding dirty. Any other property id returns false
        // and leaves the flags unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared under the lock. A change that arrives while binding
            // runs then sets new bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringTicketEntityTicketNumber = null;
        com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel activeTicket = mActiveTicket;
        android.databinding.ObservableField<com.selravik.kompis.digitalticket.db.entity.TicketEntity> activeTicketTicket = null;
        com.selravik.kompis.digitalticket.db.entity.TicketEntity activeTicketTicketGet = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (activeTicket != null) {
                    // read activeTicket.ticket
                    activeTicketTicket = activeTicket.getTicket();
                }
                // Registration under id 0 follows the ticket field that was just read, so swapping
                // the view model moves the observer to the new view model's field.
                updateRegistration(0, activeTicketTicket);


                if (activeTicketTicket != null) {
                    // read activeTicket.ticket.get()
                    activeTicketTicketGet = activeTicketTicket.get();
                }


                // With a view model whose ticket field holds null, the number stays null and
                // ticketNumber is cleared.
                if (activeTicketTicketGet != null) {
                    // read activeTicket.ticket.get().ticketNumber
                    javaLangStringTicketEntityTicketNumber = activeTicketTicketGet.getTicketNumber();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.ticketNumber, javaLangStringTicketEntityTicketNumber);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
