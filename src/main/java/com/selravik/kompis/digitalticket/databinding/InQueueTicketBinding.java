/*
 * Abstract base for the in_queue_ticket layout. It exposes three of the layout's views as public
 * final fields and holds the bindable activeTicket view model, whose setter
 * InQueueTicketBindingImpl supplies. Every static inflate and bind overload ends in
 * DataBindingUtil or ViewDataBinding.bind with the in_queue_ticket layout id. The overloads that
 * take no DataBindingComponent fill in DataBindingUtil.getDefaultComponent().
 */
package com.selravik.kompis.digitalticket.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel;

public abstract class InQueueTicketBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.TextView queueNumberHeader;
    @NonNull
    public final android.widget.TextView ticketNumber;
    @Bindable
    protected ActiveTicketViewModel mActiveTicket;

    /**
     * localFieldCount is the number of observable slots the subclass tracks;
     * InQueueTicketBindingImpl passes 2.
     */
    protected InQueueTicketBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ImageView imageView
        , android.widget.TextView queueNumberHeader
        , android.widget.TextView ticketNumber
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.queueNumberHeader = queueNumberHeader;
        this.ticketNumber = ticketNumber;
    }
    /**
     * In InQueueTicketBindingImpl this stores the view model, marks it dirty and requests a
     * rebind.
     */
    public abstract void setActiveTicket(@Nullable ActiveTicketViewModel activeTicket);
    @Nullable
    public ActiveTicketViewModel getActiveTicket() {
        return mActiveTicket;
    }

    @NonNull
    public static InQueueTicketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static InQueueTicketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (InQueueTicketBinding)DataBindingUtil.<InQueueTicketBinding>inflate(inflater, com.selravik.kompis.digitalticket.R.layout.in_queue_ticket, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static InQueueTicketBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static InQueueTicketBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (InQueueTicketBinding)DataBindingUtil.<InQueueTicketBinding>inflate(inflater, com.selravik.kompis.digitalticket.R.layout.in_queue_ticket, null, false, bindingComponent);
    }
    @NonNull
    public static InQueueTicketBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static InQueueTicketBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (InQueueTicketBinding)bind(bindingComponent, view, com.selravik.kompis.digitalticket.R.layout.in_queue_ticket);
    }
}
