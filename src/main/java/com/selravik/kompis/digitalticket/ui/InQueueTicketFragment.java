/*
 * Shows a ticket that is waiting in a queue, on top of the shared ticket-status base. While
 * attached, it listens for connectivity broadcasts and pushes the connected flag into the
 * active-ticket view model, which exists only after the view is created. It binds a handler whose
 * leaveQueue asks for confirmation before telling the view model to leave. When the toolbar home
 * button is pressed, it records an analytics event and then lets the base class handle navigation.
 */
package com.selravik.kompis.digitalticket.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import androidx.annotation.NonNull;
import android.view.MenuItem;

import com.selravik.kompis.base.util.ConnectivityUtil;
import com.selravik.kompis.base.util.IkeaDialogFragment;
import com.selravik.kompis.base.util.IkeaDialogListenerAdapter;
import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.analytics.DigitalTicketAnalytics;
import com.selravik.kompis.digitalticket.databinding.FragmentInQueueTicketBinding;
import com.selravik.kompis.digitalticket.db.entity.TicketEntity;
import com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel;

import timber.log.Timber;

public class InQueueTicketFragment extends TicketStatusBaseFragment<FragmentInQueueTicketBinding> {

    /**
     * Created with the fragment and registered from onAttach until onDetach. It reads the view
     * model when a broadcast arrives, so broadcasts received before setupViewModel has run are
     * ignored.
     */
    private final BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final ActiveTicketViewModel viewModel = getActiveTicketViewModel();
            final String action = intent.getAction();

            // Acts only on the connectivity action, and only once a view model exists.
            if (viewModel != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                final boolean connnected = ConnectivityUtil.isConnectionAvailable(context);

                viewModel.setInternetAvailable(connnected);

                Timber.d("The connections status has changed. Connected = %b", connnected);
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.fragment_in_queue_ticket;
    }

    @Override
    protected void setupViewModel(@NonNull final Context context,
            @NonNull final FragmentInQueueTicketBinding binding) {
        // super creates the active-ticket view model and binds it. The handler is an extra binding
        // variable that the layout uses for the leave-queue action.
        super.setupViewModel(context, binding);
        binding.setHandler(new InQueueTicketFragmentHandler());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home item is tracked, using the ticket's service id and wait time. Every item,
        // home included, then goes to the base class.
        if (item.getItemId() == android.R.id.home) {

            final ActiveTicketViewModel viewModel = getActiveTicketViewModel();
            if (viewModel != null) {
                final TicketEntity ticket = viewModel.getTicket().get();
                DigitalTicketAnalytics
                        .trackBack(ticket.getServiceId(), ticket.getWaitTime());
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Registering here pairs with unregistering in onDetach, so the receiver is active only
        // while the fragment is attached.
        registerForConnectivityChanges(context);
    }

    private void registerForConnectivityChanges(@NonNull final Context context) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        context.registerReceiver(mConnectivityReceiver, filter);
    }

    @Override
    public void onDetach() {
        // getContext can be null at this point, in which case unregistering is skipped.
        Context context = getContext();
        if (context != null) {
            context.unregisterReceiver(mConnectivityReceiver);
        }
        super.onDetach();
    }

    @Override
    protected boolean enableToolbarTitle() {
        return true;
    }

    /**
     * Bound into the layout through data binding. Being an inner class lets it reach the
     * fragment's view model, string resources and child fragment manager.
     */
    public final class InQueueTicketFragmentHandler {

        public void leaveQueue() {

            // The positive button uses the platform "yes" string and the negative button uses
            // "no".
            final IkeaDialogFragment dialogFragment = IkeaDialogFragment.newInstance(
                    getString(android.R.string.yes), getString(android.R.string.no),
                    getString(R.string.digital_ticket_leave_queue_dialog_title),
                    getString(R.string.digital_ticket_leave_queue_dialog_description));

            // Not cancelable, so the dialog can only be closed through its buttons.
            dialogFragment.setCancelable(false);
            // Only the primary button is overridden, and it makes the view model leave the queue
            // if the model exists.
            dialogFragment.setIkeaClickListener(new IkeaDialogListenerAdapter() {
                @Override
                public void onPrimaryBtnClick(Activity activity) {
                    final ActiveTicketViewModel viewModel = getActiveTicketViewModel();
                    if (viewModel != null) {
                        viewModel.leaveQueue();
                    }
                }
            });

            // The tag names the dialog inside this fragment's child fragment manager.
            dialogFragment.show(getChildFragmentManager(), "LEAVE_QUEUE_DIALOG");
        }
    }
}
