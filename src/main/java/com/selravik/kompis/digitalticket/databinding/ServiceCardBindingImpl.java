/*
 * Fills a service card with the service's name, its queue length and its waiting time in minutes,
 * enables the join button from possibleToTakeTicket, and sends clicks to
 * QueueMarketViewModel.joinQueue. Bit 0x1 follows possibleToTakeTicket, set by its setter or by a
 * value change on slot 0; bit 0x2 follows service and bit 0x4 follows invalidateAll.
 * executeBindings chooses which views to write by testing masks against these bits. The click
 * listener mCallback2 is created once in the constructor, attached only on an invalidate pass, and
 * reads mService when the click happens rather than at bind time.
 */
package com.selravik.kompis.digitalticket.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selravik.kompis.digitalticket.BR;

public class ServiceCardBindingImpl extends ServiceCardBinding implements com.selravik.kompis.digitalticket.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.selravik.kompis.digitalticket.R.id.cardView, 5);
        sViewsWithIds.put(com.selravik.kompis.digitalticket.R.id.time_icon, 6);
        sViewsWithIds.put(com.selravik.kompis.digitalticket.R.id.queue_icon, 7);
        sViewsWithIds.put(com.selravik.kompis.digitalticket.R.id.line, 8);
        sViewsWithIds.put(com.selravik.kompis.digitalticket.R.id.pplText, 9);
        sViewsWithIds.put(com.selravik.kompis.digitalticket.R.id.timeUnitText, 10);
    }
    @Nullable
    private final View.OnClickListener mCallback2;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ServiceCardBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the total number of view slots, 0 to 10, that the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ServiceCardBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, used for possibleToTakeTicket.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.Button) bindings[4]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[10]
            );
        this.joinQueue.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.queue.setTag(null);
        this.serviceName.setTag(null);
        this.time.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.selravik.kompis.digitalticket.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside the 0x6, 0x5 and 0x4 masks, so a full invalidation writes every
                // view and attaches the listener.
                mDirtyFlags = 0x4L;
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
        // Two variable ids are accepted; any other id changes nothing and returns false.
        if (BR.service == variableId) {
            setService((com.selravik.kompis.digitalticket.db.entity.ServiceEntity) variable);
        }
        else if (BR.possibleToTakeTicket == variableId) {
            setPossibleToTakeTicket((android.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setService(@Nullable com.selravik.kompis.digitalticket.db.entity.ServiceEntity service) {
        // The service is not registered as an observable, so changes made inside the same entity
        // appear only after setService is called again.
        this.mService = service;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.service);
        super.requestRebind();
    }
    @Override
    public void setPossibleToTakeTicket(@Nullable android.databinding.ObservableBoolean possibleToTakeTicket) {
        // Registering before storing moves slot 0's listener to the new ObservableBoolean, so its
        // later set() calls reach onFieldChange.
        updateRegistration(0, possibleToTakeTicket);
        this.mPossibleToTakeTicket = possibleToTakeTicket;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.possibleToTakeTicket);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so every other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangePossibleToTakeTicket((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangePossibleToTakeTicket(android.databinding.ObservableBoolean PossibleToTakeTicket, int fieldId) {
        // Only the whole-value signal, BR._all, marks the button state dirty and reports the
        // change as relevant.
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
        // The flags are copied and cleared under the lock, so changes made during the pass are
        // kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int serviceWaitingTime = 0;
        java.lang.String servicePubCustomersInQueueToString = null;
        java.lang.String servicePubWaitingTimeToString = null;
        int servicePubCustomersInQueue = 0;
        java.lang.String servicePubServiceName = null;
        boolean possibleToTakeTicketGet = false;
        com.selravik.kompis.digitalticket.db.entity.ServiceEntity service = mService;
        android.databinding.ObservableBoolean possibleToTakeTicket = mPossibleToTakeTicket;

        // 0x6 means the service was replaced or everything was invalidated.
        if ((dirtyFlags & 0x6L) != 0) {


            // With a null service the values stay at their defaults, so the card shows "0" for
            // queue and time and a null name.
            if (service != null) {
                // read service.customersInQueue
                servicePubCustomersInQueue = service.getCustomersInQueue();
                // read service.serviceName
                servicePubServiceName = service.getServiceName();
                // read service.waitingTime
                serviceWaitingTime = service.getWaitingTime();
            }


            // read Integer.toString(service.customersInQueue)
            servicePubCustomersInQueueToString = java.lang.Integer.toString(servicePubCustomersInQueue);
            // read Long.toString(TimeUnit.SECONDS.toMinutes(service.waitingTime))
            servicePubWaitingTimeToString = java.lang.Long.toString(java.util.concurrent.TimeUnit.SECONDS.toMinutes(serviceWaitingTime));
        }
        // 0x5 means the observable changed or was replaced, or everything was invalidated.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null observable leaves the value false, so the join button is disabled.
                if (possibleToTakeTicket != null) {
                    // read possibleToTakeTicket.get()
                    possibleToTakeTicketGet = possibleToTakeTicket.get();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.joinQueue.setEnabled(possibleToTakeTicketGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The same listener object is attached again only on an invalidate pass.
            this.joinQueue.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.queue, servicePubCustomersInQueueToString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.serviceName, servicePubServiceName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.time, servicePubWaitingTimeToString);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // service
        com.selravik.kompis.digitalticket.db.entity.ServiceEntity service = mService;
        // service != null
        boolean serviceJavaLangObjectNull = false;



        serviceJavaLangObjectNull = (service) != (null);
        if (serviceJavaLangObjectNull) {


            // Passes the clicked view, the service id and the raw waiting time in seconds, not the
            // minutes shown on the card.
            com.selravik.kompis.digitalticket.viewmodel.QueueMarketViewModel.joinQueue(callbackArg_0, service.getId(), service.getWaitingTime());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): possibleToTakeTicket
        flag 1 (0x2L): service
        flag 2 (0x4L): null
    flag mapping end*/
}
