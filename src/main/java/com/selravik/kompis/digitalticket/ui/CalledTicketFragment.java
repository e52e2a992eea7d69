/*
 * Shows the called-ticket screen by giving the shared ticket-status base its layout and turning
 * the toolbar title on.
 */
package com.selravik.kompis.digitalticket.ui;

import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.databinding.FragmentCalledTicketBinding;

public final class CalledTicketFragment extends
        TicketStatusBaseFragment<FragmentCalledTicketBinding> {

    @Override
    protected int getLayout() {
        return R.layout.fragment_called_ticket;
    }

    @Override
    boolean enableToolbarTitle() {
        return true;
    }
}
