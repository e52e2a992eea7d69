/*
 * Gives typed access to the views of the ticket_history_card layout and to the ticket view model
 * shown in them. Every inflate and bind overload ends in DataBindingUtil or ViewDataBinding.bind
 * with R.layout.ticket_history_card. When no DataBindingComponent is given, the default one is
 * used. Subclasses such as TicketHistoryCardBindingImpl resolve the views and implement setTicket.
 * Callers inflate or bind first, then call setTicket so the card's texts follow the model.
 */
package com.selravik.kompis.digitalticket.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.viewmodel.TicketHistoryCardViewModel;

public abstract class TicketHistoryCardBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final TextView expiredTextView;
    @NonNull
    public final FrameLayout line;
    @NonNull
    public final TextView queueNumberTextView;
    @NonNull
    public final TextView serviceNameTextView;
    @NonNull
    public final TextView ticketText;
    /**
     * The ticket currently bound to the card. The subclass's setTicket writes it and getTicket
     * reads it. It stays null until a ticket is set.
     */
    @Bindable
    protected TicketHistoryCardViewModel mTicket;

    /**
     * The views arrive already resolved by the subclass. localFieldCount is the number of
     * observable objects the binding tracks, and is passed on to ViewDataBinding.
     */
    protected TicketHistoryCardBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , TextView expiredTextView, FrameLayout line, TextView queueNumberTextView, TextView serviceNameTextView
            , TextView ticketText) {
        super(bindingComponent, root, localFieldCount);
        this.expiredTextView = expiredTextView;
        this.line = line;
        this.queueNumberTextView = queueNumberTextView;
        this.serviceNameTextView = serviceNameTextView;
        this.ticketText = ticketText;
    }

    /**
     * Implementations store the model, watch it for property changes and schedule a rebind, so the
     * views update on the next frame rather than at once.
     */
    public abstract void setTicket(@Nullable TicketHistoryCardViewModel ticket);

    @Nullable
    public TicketHistoryCardViewModel getTicket() {
        return mTicket;
    }

    @NonNull
    public static TicketHistoryCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Same as the four-argument overload, with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TicketHistoryCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TicketHistoryCardBinding) android.databinding.DataBindingUtil.<TicketHistoryCardBinding>inflate(inflater, R.layout.ticket_history_card, root, attachToRoot, bindingComponent);
    }

    @Nullable
    public static TicketHistoryCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TicketHistoryCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The parent is null and attachToRoot is false, so the card is returned unattached, and
        // the caller adds it to a container itself.
        return (TicketHistoryCardBinding) android.databinding.DataBindingUtil.<TicketHistoryCardBinding>inflate(inflater, R.layout.ticket_history_card, null, false, bindingComponent);
    }

    @NonNull
    public static TicketHistoryCardBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TicketHistoryCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Wraps a view already inflated from ticket_history_card instead of inflating a new one.
        return (TicketHistoryCardBinding)bind(bindingComponent, view, R.layout.ticket_history_card);
    }
}
