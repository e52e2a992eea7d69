/*
 * Copies three observable fields of an ActiveTicketViewModel into the called-ticket views and
 * keeps them current. Setting the view model, or a change signalled by one of its
 * ObservableFields, ORs a bit into mDirtyFlags and requests a rebind. executeBindings then takes
 * and clears those bits under the lock and refreshes only the view groups whose masks match. Each
 * pass re-registers the fields it reads under local ids 0 to 2, so onFieldChange can map later
 * notifications back to a bit. A null at any step of a chain (view model, field, value) ends as
 * null text.
 */
package com.selravik.kompis.digitalticket.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selravik.kompis.digitalticket.BR;
import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.db.entity.TicketEntity;
import com.selravik.kompis.digitalticket.db.entity.TicketMonitorEntity;
import com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel;

public class FragmentCalledTicketBindingImpl extends FragmentCalledTicketBinding  {

    /**
     * No included layouts. The id map assigns bindings-array slots 5, 6 and 7 to the views found
     * by id, and the constructor casts them out of those slots.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.digitalTicketCalledImage, 5);
        sViewsWithIds.put(R.id.digitalTicketCalledTicket, 6);
        sViewsWithIds.put(R.id.queueNumberHeader, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    /**
     * mapBindings fills an 8-entry array (slots 0 to 7) from the view tree under root. The private
     * constructor reads every slot.
     */
    public FragmentCalledTicketBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentCalledTicketBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 matches local field ids 0, 1 and 2 handled in onFieldChange. Slot 4 is
        // ticketNumber and slot 1 is the toolbar.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.ticketNumber.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so the views are filled even before any view model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping pending bits. Nothing is lost, because 0x10
                // lies inside each of the 0x19, 0x1a and 0x1c masks and so refreshes every view
                // group.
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
        if (BR.activeTicket == variableId) {
            setActiveTicket((ActiveTicketViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActiveTicket(@Nullable ActiveTicketViewModel activeTicket) {
        this.mActiveTicket = activeTicket;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.activeTicket);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActiveTicketCalledTitle((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeActiveTicketMonitorTicket((android.databinding.ObservableField<TicketMonitorEntity>) object, fieldId);
            case 2 :
                return onChangeActiveTicketTicket((android.databinding.ObservableField<TicketEntity>) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only to BR._all, which ObservableField uses for value changes. Bit 0x1 lies only in
     * mask 0x19, so only mboundView2 is refreshed.
     */
    private boolean onChangeActiveTicketCalledTitle(android.databinding.ObservableField<String> ActiveTicketCalledTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 lies only in mask 0x1a, which covers mboundView3 and the toolbar title.
     */
    private boolean onChangeActiveTicketMonitorTicket(android.databinding.ObservableField<TicketMonitorEntity> ActiveTicketMonitorTicket, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 lies only in mask 0x1c, which covers the ticketNumber view.
     */
    private boolean onChangeActiveTicketTicket(android.databinding.ObservableField<TicketEntity> ActiveTicketTicket, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change arriving mid-pass sets
        // fresh bits and triggers another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String activeTicketCalledTitleGet = null;
        com.selravik.kompis.digitalticket.db.entity.TicketMonitorEntity activeTicketMonitorTicketGet = null;
        com.selravik.kompis.digitalticket.db.entity.TicketEntity activeTicketTicketGet = null;
        com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel activeTicket = mActiveTicket;
        java.lang.String activeTicketTicketTicketNumber = null;
        java.lang.String activeTicketMonitorTicketCurrentServiceName = null;
        java.lang.String activeTicketMonitorTicketServicePointName = null;
        android.databinding.ObservableField<com.selravik.kompis.digitalticket.db.entity.TicketEntity> activeTicketTicket = null;
        android.databinding.ObservableField<java.lang.String> activeTicketCalledTitle = null;
        android.databinding.ObservableField<com.selravik.kompis.digitalticket.db.entity.TicketMonitorEntity> activeTicketMonitorTicket = null;

        // 0x1f is the union of all five flag bits.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 = calledTitle 0x1 + activeTicket 0x8 + full-refresh 0x10.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (activeTicket != null) {
                        // read activeTicket.calledTitle
                        activeTicketCalledTitle = activeTicket.getCalledTitle();
                    }
                    // Points local field 0 at the current ObservableField, or at null when there
                    // is no view model. Notifications from a replaced model's field then stop
                    // setting bit 0x1.
                    updateRegistration(0, activeTicketCalledTitle);


                    if (activeTicketCalledTitle != null) {
                        // read activeTicket.calledTitle.get()
                        activeTicketCalledTitleGet = activeTicketCalledTitle.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (activeTicket != null) {
                        // read activeTicket.monitorTicket
                        activeTicketMonitorTicket = activeTicket.getMonitorTicket();
                    }
                    updateRegistration(1, activeTicketMonitorTicket);


                    if (activeTicketMonitorTicket != null) {
                        // read activeTicket.monitorTicket.get()
                        activeTicketMonitorTicketGet = activeTicketMonitorTicket.get();
                    }


                    // Both strings come from the same monitor entity. If the entity is null, both
                    // the text and the toolbar title are set to null.
                    if (activeTicketMonitorTicketGet != null) {
                        // read activeTicket.monitorTicket.get().currentServiceName
                        activeTicketMonitorTicketCurrentServiceName = activeTicketMonitorTicketGet.getCurrentServiceName();
                        // read activeTicket.monitorTicket.get().servicePointName
                        activeTicketMonitorTicketServicePointName = activeTicketMonitorTicketGet.getServicePointName();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {


                    if (activeTicket != null) {
                        // read activeTicket.ticket
                        activeTicketTicket = activeTicket.getTicket();
                    }
                    updateRegistration(2, activeTicketTicket);


                    if (activeTicketTicket != null) {
                        // read activeTicket.ticket.get()
                        activeTicketTicketGet = activeTicketTicket.get();
                    }


                    if (activeTicketTicketGet != null) {
                        // read activeTicket.ticket.get().ticketNumber
                        activeTicketTicketTicketNumber = activeTicketTicketGet.getTicketNumber();
                    }
            }
        }
        // Example: a calledTitle change leaves dirty = 0x1. 0x1 & 0x19 is non-zero, while 0x1 &
        // 0x1a and 0x1 & 0x1c are zero, so only this setText runs.
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, activeTicketCalledTitleGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, activeTicketMonitorTicketServicePointName);
            // The toolbar shows the current service name, while mboundView3 shows the service
            // point name.
            this.toolbar.setTitle(activeTicketMonitorTicketCurrentServiceName);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.ticketNumber, activeTicketTicketTicketNumber);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activeTicket.calledTitle
        flag 1 (0x2L): activeTicket.monitorTicket
        flag 2 (0x4L): activeTicket.ticket
        flag 3 (0x8L): activeTicket
        flag 4 (0x10L): null
    flag mapping end*/
}
