/*
 * Shows a served ticket. Leaving it by home or back marks the ticket as used through the
 * active-ticket view model, and then normal navigation continues.
 */
package com.selravik.kompis.digitalticket.ui;

import android.view.MenuItem;

import com.selravik.kompis.base.fragments.StateFragment;
import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.databinding.FragmentServedTicketBinding;
import com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel;

public final class ServedTicketFragment extends
        TicketStatusBaseFragment<FragmentServedTicketBinding> implements StateFragment {

    @Override
    protected int getLayout() {
        return R.layout.fragment_served_ticket;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Home marks the ticket used, then lets the base class handle the navigation.
            markTicketAsUsed();
            return super.onOptionsItemSelected(item);
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reached from the parent's back handling. It marks the ticket used as a side effect and
     * returns false, so the back press still goes ahead.
     */
    @Override
    public boolean hasState() {
        markTicketAsUsed();

        return false;
    }

    /**
     * Does nothing while the view model is still null, which is the case before onCreateView has
     * run.
     */
    private void markTicketAsUsed() {
        final ActiveTicketViewModel viewModel = getActiveTicketViewModel();
        if (viewModel != null) {
            viewModel.markTicketUsed();
        }
    }

    @Override
    boolean enableToolbarTitle() {
        return true;
    }
}
