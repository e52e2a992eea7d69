/*
 * Abstract binding for the fragment_in_queue_ticket layout. It holds only the Toolbar child view,
 * plus two bindable variables: an InQueueTicketFragmentHandler and an ActiveTicketViewModel. Both
 * setters are abstract, so a subclass decides how a new value reaches the views. The getters
 * return whatever was last stored, or null before any set. The static inflate and bind overloads
 * route to DataBindingUtil with R.layout.fragment_in_queue_ticket. Overloads without a
 * DataBindingComponent use DataBindingUtil.getDefaultComponent().
 */
package com.selravik.kompis.digitalticket.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.ui.InQueueTicketFragment;
import com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel;

public abstract class FragmentInQueueTicketBinding extends ViewDataBinding {
    
    @NonNull
    public final Toolbar toolbar;
    
    /**
     * The fragment's handler object for the layout. It is stored only through the subclass's
     * setHandler and returned unchanged by getHandler.
     */
    @Bindable
    protected InQueueTicketFragment.InQueueTicketFragmentHandler mHandler;
    /**
     * The ticket view model shared with the layout. It is null until setActiveTicket is called.
     */
    @Bindable
    protected ActiveTicketViewModel mActiveTicket;
    
    /**
     * _localFieldCount is forwarded to ViewDataBinding to size the observable slots the subclass
     * registers. Only the toolbar is kept as a direct view field.
     */
    protected FragmentInQueueTicketBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , Toolbar toolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
    }
    public abstract void setHandler(@Nullable InQueueTicketFragment.InQueueTicketFragmentHandler handler);
    @Nullable
    public InQueueTicketFragment.InQueueTicketFragmentHandler getHandler() {
        return mHandler;
    }
    public abstract void setActiveTicket(@Nullable ActiveTicketViewModel activeTicket);
    @Nullable
    public ActiveTicketViewModel getActiveTicket() {
        return mActiveTicket;
    }
    @NonNull
    public static FragmentInQueueTicketBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInQueueTicketBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentInQueueTicketBinding>inflate(inflater, R.layout.fragment_in_queue_ticket, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentInQueueTicketBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInQueueTicketBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller must attach the returned
        // root view itself.
        return android.databinding.DataBindingUtil.<FragmentInQueueTicketBinding>inflate(inflater, R.layout.fragment_in_queue_ticket, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentInQueueTicketBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInQueueTicketBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds an already inflated fragment_in_queue_ticket view, casting the shared
        // ViewDataBinding result to this type.
        return (FragmentInQueueTicketBinding) bind(bindingComponent, view, R.layout.fragment_in_queue_ticket);
    }
}
