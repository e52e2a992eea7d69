/*
 * Binds the in-queue information layout. It shows the queue position from the view model's
 * observable monitorTicket field, hides both position views when the position is zero, forwards
 * the view model to an included in_queue_ticket binding, and routes leave-queue clicks to the
 * handler. Dirty bits are 0x1 for a monitorTicket field change, 0x2 for a new view model, 0x4 for
 * a new handler and 0x8 for a full invalidation. executeBindings applies each group of views under
 * its own mask: 0xb for the position views, 0xa for the included binding and 0x8 for the click
 * listener. It then runs the included binding's own pass.
 */
package com.selravik.kompis.digitalticket.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selravik.kompis.digitalticket.BR;
import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.ui.InQueueTicketFragment;
import com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel;

public class InQueueInformationBindingImpl extends InQueueInformationBinding implements com.selravik.kompis.digitalticket.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Five bindings slots. The included in_queue_ticket layout sits under the root, index 0,
        // and its binding is stored in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"in_queue_ticket"},
            new int[] {4},
            new int[] {R.layout.in_queue_ticket});
        // Every bound view here is found through its slot, so no id map is needed.
        sViewsWithIds = null;
    }
    // views
    @Nullable
    private final com.selravik.kompis.digitalticket.databinding.InQueueTicketBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView01;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public InQueueInformationBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the size of the bindings array, covering slots 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private InQueueInformationBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable field, local id 0, for activeTicket.monitorTicket. The button and the two
        // text views come from slots 3, 1 and 2.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.leaveQueueButton.setTag(null);
        this.mboundView0 = (com.selravik.kompis.digitalticket.databinding.InQueueTicketBinding) bindings[4];
        // Registers the included binding as a child of this one, so it is tracked alongside this
        // binding.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.positionInQueue.setTag(null);
        this.positionInQueueDescription.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.selravik.kompis.digitalticket.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 matches all three masks in executeBindings, so every view is refreshed and
                // the click listener is attached.
                mDirtyFlags = 0x8L;
        }
        // The included binding is invalidated too, so its own views are refreshed in the same
        // pass.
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
        // Pending work in the included binding also counts as pending for this one.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.activeTicket == variableId) {
            setActiveTicket((ActiveTicketViewModel) variable);
        }
        else if (BR.handler == variableId) {
            setHandler((InQueueTicketFragment.InQueueTicketFragmentHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActiveTicket(@Nullable com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel activeTicket) {
        this.mActiveTicket = activeTicket;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.activeTicket);
        // The bit is set before the rebind request so that the scheduled pass reads the new view
        // model.
        super.requestRebind();
    }
    public void setHandler(@Nullable InQueueTicketFragment.InQueueTicketFragmentHandler handler) {
        this.mHandler = handler;
        synchronized(this) {
            // No mask in executeBindings checks 0x4, because the click callback reads mHandler
            // when the click happens. Setting a handler therefore only schedules a pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the lifecycle owner on to the included binding as well, so both use the same
        // owner.
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the monitorTicket field that executeBindings registers with
                // updateRegistration(0, ...).
                return onChangeActiveTicketMonitorTicket((android.databinding.ObservableField<com.selravik.kompis.digitalticket.db.entity.TicketMonitorEntity>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActiveTicketMonitorTicket(android.databinding.ObservableField<com.selravik.kompis.digitalticket.db.entity.TicketMonitorEntity> ActiveTicketMonitorTicket, int fieldId) {
        // Only a BR._all notification counts. Any other property id returns false and leaves the
        // flags unchanged.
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
            dirtyFlags = mDirtyFlags;
            // The flags are taken and cleared under the lock, so changes that arrive mid-pass
            // cause another pass.
            mDirtyFlags = 0;
        }
        java.lang.String javaLangIntegerToStringPositionInQueue = null;
        com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel activeTicket = mActiveTicket;
        android.databinding.ObservableField<com.selravik.kompis.digitalticket.db.entity.TicketMonitorEntity> activeTicketMonitorTicket = null;
        com.selravik.kompis.digitalticket.ui.InQueueTicketFragment.InQueueTicketFragmentHandler handler = mHandler;
        com.selravik.kompis.digitalticket.db.entity.TicketMonitorEntity activeTicketMonitorTicketGet = null;
        int activeTicketMonitorTicketGetPositionIntZeroViewVISIBLEViewINVISIBLE = 0;
        boolean activeTicketMonitorTicketGetPositionIntZero = false;
        int activeTicketMonitorTicketGetPosition = 0;

        // Mask 0xb covers a field change, a new view model and a full invalidation, but not a
        // handler change.
        if ((dirtyFlags & 0xbL) != 0) {



                if (activeTicket != null) {
                    // read activeTicket.monitorTicket
                    activeTicketMonitorTicket = activeTicket.getMonitorTicket();
                }
                // The observer under id 0 moves to the monitorTicket field of the current view
                // model.
                updateRegistration(0, activeTicketMonitorTicket);


                if (activeTicketMonitorTicket != null) {
                    // read activeTicket.monitorTicket.get()
                    activeTicketMonitorTicketGet = activeTicketMonitorTicket.get();
                }


                // A null view model, field or entity leaves the position at 0, which hides the
                // position views below.
                if (activeTicketMonitorTicketGet != null) {
                    // read activeTicket.monitorTicket.get().position
                    activeTicketMonitorTicketGetPosition = activeTicketMonitorTicketGet.getPosition();
                }


                // read (activeTicket.monitorTicket.get().position) != (0)
                activeTicketMonitorTicketGetPositionIntZero = (activeTicketMonitorTicketGetPosition) != (0);
            // The 0x20 and 0x10 bits record which visibility branch was taken. They change only
            // the local copy of the flags, not mDirtyFlags.
            if((dirtyFlags & 0xbL) != 0) {
                if(activeTicketMonitorTicketGetPositionIntZero) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read java.lang.Integer.toString(activeTicket.monitorTicket.get().position)
                javaLangIntegerToStringPositionInQueue = java.lang.Integer.toString(activeTicketMonitorTicketGetPosition);


            // read (activeTicket.monitorTicket.get().position) != (0) ? View.VISIBLE : View.INVISIBLE
            activeTicketMonitorTicketGetPositionIntZeroViewVISIBLEViewINVISIBLE = activeTicketMonitorTicketGetPositionIntZero ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }

        // Only a full invalidation attaches the listener, which happens once from the constructor.
        // The handler can change later without attaching it again.
        if ((dirtyFlags & 0x8L) != 0) {

            this.leaveQueueButton.setOnClickListener(mCallback1);
        }
        // Mask 0xa: the included binding gets the view model on a new view model or a full
        // invalidation, but not when only the field changes.
        if ((dirtyFlags & 0xaL) != 0) {

            this.mboundView0.setActiveTicket(activeTicket);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // For position 3 the text becomes "3" and both views are VISIBLE. For position 0 the
            // text becomes "0" and both are INVISIBLE, so they keep their layout space.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.positionInQueue, javaLangIntegerToStringPositionInQueue);
            this.positionInQueue.setVisibility(activeTicketMonitorTicketGetPositionIntZeroViewVISIBLEViewINVISIBLE);
            this.positionInQueueDescription.setVisibility(activeTicketMonitorTicketGetPositionIntZeroViewVISIBLEViewINVISIBLE);
        }
        // Runs the included binding's pending pass, so it updates along with this one.
        executeBindingsOn(mboundView0);
    }
    /**
     * sourceId is not checked, because id 1 is the only callback this binding creates.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.selravik.kompis.digitalticket.ui.InQueueTicketFragment.InQueueTicketFragmentHandler handler = mHandler;


        // The handler is read into a local once, so a setHandler(null) on another thread between
        // the check and the call cannot cause a null dereference.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {



            // A click before any handler is set does nothing.
            handler.leaveQueue();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
