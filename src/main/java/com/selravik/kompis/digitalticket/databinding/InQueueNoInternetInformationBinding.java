/*
 * Exposes the in-queue no-internet layout as a typed binding: three text views plus one bindable
 * ActiveTicketViewModel variable. Each static inflate and bind factory resolves to DataBindingUtil
 * with R.layout.in_queue_no_internet_information and casts the result to this type. A subclass
 * implements setActiveTicket and the actual binding steps. The overloads without a component use
 * DataBindingUtil's default component.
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
import com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel;

/**
 * A subclass locates the three text views and passes them to the constructor, which keeps them as
 * final public fields for direct access.
 */
public abstract class InQueueNoInternetInformationBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.TextView lostConnectionMessage;
    @NonNull
    public final android.widget.TextView lostConnectionTitle;
    @NonNull
    public final android.widget.TextView noInternetTile;
    // variables
    @Bindable
    protected ActiveTicketViewModel mActiveTicket;
    // getters
    @Nullable
    public ActiveTicketViewModel getActiveTicket() {
        // Returns the view model last passed to setActiveTicket, or null before the first call.
        return mActiveTicket;
    }

    // setters
    public abstract void setActiveTicket(@Nullable ActiveTicketViewModel activeTicket);

    /**
     * localFieldCount tells ViewDataBinding how many observable fields the subclass may register.
     * The views are stored exactly as passed.
     */
    protected InQueueNoInternetInformationBinding(android.databinding.DataBindingComponent bindingComponent, View root,
            int localFieldCount, android.widget.TextView lostConnectionMessage,
            android.widget.TextView lostConnectionTitle, android.widget.TextView noInternetTile) {
        super(bindingComponent, root, localFieldCount);
        this.lostConnectionMessage = lostConnectionMessage;
        this.lostConnectionTitle = lostConnectionTitle;
        this.noInternetTile = noInternetTile;
    }

    /**
     * Inflates with no parent view and the default component, so layout parameters from a
     * container do not apply.
     */
    @Nullable
    public static InQueueNoInternetInformationBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static InQueueNoInternetInformationBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // The cast relies on in_queue_no_internet_information producing a binding of this type.
        return (InQueueNoInternetInformationBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.in_queue_no_internet_information, null, false, component);
    }

    @NonNull
    public static InQueueNoInternetInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static InQueueNoInternetInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // With attachToRoot true the inflated view is added to root. The binding still refers to
        // the inflated layout.
        return (InQueueNoInternetInformationBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.in_queue_no_internet_information, root, attachToRoot, component);
    }

    @NonNull
    public static InQueueNoInternetInformationBinding bind(@NonNull View view) {
        // Binds an already inflated view, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static InQueueNoInternetInformationBinding bind(@NonNull View view, @Nullable
            android.databinding.DataBindingComponent component) {
        // The view must come from in_queue_no_internet_information, or the cast to this type
        // fails.
        return (InQueueNoInternetInformationBinding)bind(component, view, R.layout.in_queue_no_internet_information);
    }
}
