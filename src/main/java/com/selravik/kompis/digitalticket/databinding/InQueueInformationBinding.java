/*
 * Exposes the in-queue information layout as a typed binding. It holds the leave-queue button and
 * two queue position text views, plus two bindable variables: an ActiveTicketViewModel and an
 * InQueueTicketFragmentHandler. Each static inflate and bind factory resolves to DataBindingUtil
 * with R.layout.in_queue_information and casts the result to this type. A subclass implements both
 * setters and the binding logic, which includes wiring the button to the handler.
 */
package com.selravik.kompis.digitalticket.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.ui.InQueueTicketFragment;
import com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel;

/**
 * Subclasses find the views and pass them to the constructor, which stores them as public final
 * fields.
 */
public abstract class InQueueInformationBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.Button leaveQueueButton;
    @NonNull
    public final android.widget.TextView positionInQueue;
    @NonNull
    public final android.widget.TextView positionInQueueDescription;
    // variables
    @Bindable
    protected ActiveTicketViewModel mActiveTicket;
    /**
     * The handler receives the leave-queue click. The subclass reads it when the click happens.
     */
    @Bindable
    protected InQueueTicketFragment.InQueueTicketFragmentHandler mHandler;
    // getters
    @Nullable
    public InQueueTicketFragment.InQueueTicketFragmentHandler getHandler() {
        // Returns the last handler set, or null before setHandler is called.
        return mHandler;
    }

    @Nullable
    public ActiveTicketViewModel getActiveTicket() {
        return mActiveTicket;
    }

    // setters
    public abstract void setActiveTicket(@Nullable ActiveTicketViewModel activeTicket);
    /**
     * Both setters are abstract so the subclass can mark its own dirty bits and request a rebind.
     */
    public abstract void setHandler(@Nullable InQueueTicketFragment.InQueueTicketFragmentHandler handler);

    /**
     * localFieldCount is the number of observable fields the subclass may register. It is passed
     * unchanged to ViewDataBinding.
     */
    protected InQueueInformationBinding(android.databinding.DataBindingComponent bindingComponent, View root,
            int localFieldCount, android.widget.Button leaveQueueButton, android.widget.TextView positionInQueue,
            android.widget.TextView positionInQueueDescription) {
        super(bindingComponent, root, localFieldCount);
        this.leaveQueueButton = leaveQueueButton;
        this.positionInQueue = positionInQueue;
        this.positionInQueueDescription = positionInQueueDescription;
    }

    /**
     * Inflates with no parent and the default component, so no container layout parameters are
     * applied.
     */
    @Nullable
    public static InQueueInformationBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static InQueueInformationBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // The cast assumes the in_queue_information resource yields this binding type.
        return (InQueueInformationBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.in_queue_information, null, false, component);
    }

    @NonNull
    public static InQueueInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static InQueueInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // With attachToRoot true the inflated view is added to root. The binding still covers the
        // inflated layout.
        return (InQueueInformationBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.in_queue_information, root, attachToRoot, component);
    }

    @NonNull
    public static InQueueInformationBinding bind(@NonNull View view) {
        // Binds an already inflated view with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static InQueueInformationBinding bind(@NonNull View view, @Nullable
            android.databinding.DataBindingComponent component) {
        // The view must come from in_queue_information, or the cast fails.
        return (InQueueInformationBinding)bind(component, view, R.layout.in_queue_information);
    }
}
