/*
 * Abstract binding type for the served-ticket layout: it holds the ActiveTicketViewModel that a
 * concrete subclass binds and exposes the layout's six views as public final fields. The static
 * inflate and bind factories resolve to DataBindingUtil with the fragment_served_ticket layout,
 * and they fall back to the default DataBindingComponent when none is given.
 */
package com.selravik.kompis.digitalticket.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel;

public abstract class FragmentServedTicketBinding extends ViewDataBinding {

    /**
     * Returned by the getter as stored; assigned only through the subclass's setActiveTicket.
     */
    @Bindable
    protected ActiveTicketViewModel mActiveTicket;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView queueNumberHeader;
    @NonNull
    public final TextView servedNiceDayMessage;
    @NonNull
    public final TextView servedNiceDayTitle;
    @NonNull
    public final TextView ticketNumber;
    @NonNull
    public final Toolbar toolbar;

    /**
     * localFieldCount tells the base class how many observable slots the subclass will use.
     */
    protected FragmentServedTicketBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                          ImageView imageView, TextView queueNumberHeader, TextView servedNiceDayMessage, TextView servedNiceDayTitle, TextView ticketNumber, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.queueNumberHeader = queueNumberHeader;
        this.servedNiceDayMessage = servedNiceDayMessage;
        this.servedNiceDayTitle = servedNiceDayTitle;
        this.ticketNumber = ticketNumber;
        this.toolbar = toolbar;
    }

    @Nullable
    public ActiveTicketViewModel getActiveTicket() {
        return mActiveTicket;
    }

    /**
     * Implemented by the concrete binding, which stores the model and schedules a rebind; null is
     * accepted.
     */
    public abstract void setActiveTicket(@Nullable ActiveTicketViewModel model);

    @NonNull
    public static FragmentServedTicketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToParent is false, the caller must add the returned root to container itself.
     */
    @NonNull
    public static FragmentServedTicketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentServedTicketBinding) DataBindingUtil.<FragmentServedTicketBinding>inflate(inflater, R.layout.fragment_served_ticket, container, attachToParent, bindingComponent);
    }

    @Nullable
    public static FragmentServedTicketBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the two-argument overload, with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentServedTicketBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent container and without attaching the root.
        return (FragmentServedTicketBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_served_ticket, null, false, bindingComponent);
    }

    @NonNull
    public static FragmentServedTicketBinding bind(@NonNull View view) {
        // Binds a view already inflated from fragment_served_ticket, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentServedTicketBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout id lets the base class match the view to this binding type.
        return (FragmentServedTicketBinding) bind(bindingComponent, view, R.layout.fragment_served_ticket);
    }
}
