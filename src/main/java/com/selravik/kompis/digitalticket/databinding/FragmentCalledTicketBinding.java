/*
 * Abstract binding for the fragment_called_ticket layout. It keeps five child views as final
 * fields: two ImageViews, two TextViews and a Toolbar. It also keeps the ActiveTicketViewModel
 * variable those views display. The static inflate and bind overloads all end in DataBindingUtil
 * with R.layout.fragment_called_ticket. Overloads without a DataBindingComponent fall back to
 * DataBindingUtil.getDefaultComponent(). Subclasses must implement setActiveTicket, which
 * schedules the view updates; this class only stores mActiveTicket and returns it from
 * getActiveTicket.
 */
package com.selravik.kompis.digitalticket.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel;

public abstract class FragmentCalledTicketBinding extends ViewDataBinding {
    
    @NonNull
    public final ImageView digitalTicketCalledImage;
    
    @NonNull
    public final ImageView digitalTicketCalledTicket;
    
    @NonNull
    public final TextView queueNumberHeader;
    
    @NonNull
    public final TextView ticketNumber;
    
    @NonNull
    public final Toolbar toolbar;
    
    /**
     * Written only through the subclass's setActiveTicket and read back by getActiveTicket. Null
     * means no ticket is bound, and the views then show empty values.
     */
    @Bindable
    protected ActiveTicketViewModel mActiveTicket;
    
    /**
     * _localFieldCount is forwarded to ViewDataBinding and sizes the slots for observables the
     * subclass registers. The subclass passes 3, one slot per tracked ObservableField.
     */
    protected FragmentCalledTicketBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , ImageView digitalTicketCalledImage
        , ImageView digitalTicketCalledTicket
        , TextView queueNumberHeader
        , TextView ticketNumber
        , Toolbar toolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.digitalTicketCalledImage = digitalTicketCalledImage;
        this.digitalTicketCalledTicket = digitalTicketCalledTicket;
        this.queueNumberHeader = queueNumberHeader;
        this.ticketNumber = ticketNumber;
        this.toolbar = toolbar;
    }
    public abstract void setActiveTicket(@Nullable ActiveTicketViewModel activeTicket);
    @Nullable
    public ActiveTicketViewModel getActiveTicket() {
        return mActiveTicket;
    }
    @NonNull
    public static FragmentCalledTicketBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // root may be null. When attachToRoot is false, root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCalledTicketBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentCalledTicketBinding>inflate(inflater, R.layout.fragment_called_ticket, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentCalledTicketBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCalledTicketBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false. The returned root view is left
        // unattached for the caller to add.
        return android.databinding.DataBindingUtil.<FragmentCalledTicketBinding>inflate(inflater, R.layout.fragment_called_ticket, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentCalledTicketBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCalledTicketBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds a view that is already inflated from fragment_called_ticket, casting the shared
        // ViewDataBinding result to this type.
        return (FragmentCalledTicketBinding) bind(bindingComponent, view, R.layout.fragment_called_ticket);
    }
}
