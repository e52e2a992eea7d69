/*
 * Holds one history card binding and, on bind, sets the binding's ticket variable to the given
 * card view model.
 */
package com.selravik.kompis.digitalticket.viewmodel;

import com.selravik.kompis.base.databindings.DataBindingViewHolder;
import com.selravik.kompis.digitalticket.BR;
import com.selravik.kompis.digitalticket.databinding.TicketHistoryCardBinding;

public class TicketHistoryViewHolder extends DataBindingViewHolder<TicketHistoryCardViewModel> {
    private TicketHistoryCardBinding mTicketHistoryCardBinding;

    TicketHistoryViewHolder(TicketHistoryCardBinding ticketHistoryCardBinding) {
        super(ticketHistoryCardBinding.getRoot());
        mTicketHistoryCardBinding = ticketHistoryCardBinding;
    }

    @Override
    public void bind(TicketHistoryCardViewModel object) {
        mTicketHistoryCardBinding.setVariable(BR.ticket, object);
        // Forces the binding to apply now, so a recycled card shows the new ticket immediately.
        mTicketHistoryCardBinding.executePendingBindings();
    }
}
