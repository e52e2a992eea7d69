/*
 * Exposes the ticket history layout as a typed binding: the app bar and toolbar views, plus one
 * bindable TicketHistoryViewModel variable. The static inflate and bind factories all resolve to
 * DataBindingUtil with R.layout.fragment_ticket_history, and the result is cast to this type. A
 * subclass supplies setTicketHistory and the binding logic. The overloads without a component use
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
import com.selravik.kompis.digitalticket.viewmodel.TicketHistoryViewModel;

/**
 * Subclasses pass the views they find in the layout to the constructor. The constructor stores
 * them as final public fields for callers to use directly.
 */
public abstract class FragmentTicketHistoryBinding extends ViewDataBinding {
    // views
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    // variables
    @Bindable
    protected TicketHistoryViewModel mTicketHistory;
    // getters
    @Nullable
    public TicketHistoryViewModel getTicketHistory() {
        // Returns whatever the last setTicketHistory stored, or null before any call.
        return mTicketHistory;
    }

    // setters
    public abstract void setTicketHistory(@Nullable TicketHistoryViewModel ticketHistory);

    /**
     * localFieldCount is the number of observable fields the subclass may register, and is passed
     * unchanged to ViewDataBinding.
     */
    protected FragmentTicketHistoryBinding(android.databinding.DataBindingComponent bindingComponent, View root,
            int localFieldCount, com.google.android.material.appbar.AppBarLayout appBarLayout,
            androidx.appcompat.widget.Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.appBarLayout = appBarLayout;
        this.toolbar = toolbar;
    }

    /**
     * Inflates without a parent, so layout parameters from a container are not applied.
     */
    @Nullable
    public static FragmentTicketHistoryBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTicketHistoryBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // The cast assumes the layout resource produces a FragmentTicketHistoryBinding, as its id
        // names this layout.
        return (FragmentTicketHistoryBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_ticket_history, null, false, component);
    }

    @NonNull
    public static FragmentTicketHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTicketHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // When attachToRoot is true the inflated view is added to root. The returned binding still
        // refers to the inflated layout.
        return (FragmentTicketHistoryBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_ticket_history, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentTicketHistoryBinding bind(@NonNull View view) {
        // Binds a view that is already inflated, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTicketHistoryBinding bind(@NonNull View view, @Nullable
            android.databinding.DataBindingComponent component) {
        // The view must come from fragment_ticket_history, or the cast to this type fails.
        return (FragmentTicketHistoryBinding)bind(component, view, R.layout.fragment_ticket_history);
    }
}
