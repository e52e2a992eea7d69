/*
 * Picks which child screen to show from the active ticket's status, and mirrors the repository's
 * downloading flag onto a loading overlay. Both values come from LiveData in the shared
 * repository, observed with this fragment as lifecycle owner. Each ticket emission swaps the child
 * in this fragment's content container. For open tickets it also starts the monitoring service
 * with the ticket's branch, visit and checksum. Back handling is passed on to whichever child
 * currently fills the container.
 */
package com.selravik.kompis.digitalticket.ui;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.kompis.base.fragments.BaseFragment;
import com.selravik.kompis.base.fragments.StateFragment;
import com.selravik.kompis.base.ui.RichLoadingAnimationModalView;
import com.selravik.kompis.digitalticket.QueueMarketDatabase;
import com.selravik.kompis.digitalticket.QueueMarketRepository;
import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.db.entity.TicketEntity;
import com.selravik.kompis.digitalticket.service.DigitalTicketMonitoringService;

import timber.log.Timber;

public final class DigitalTicketFragment extends Fragment implements StateFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_digital_ticket, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {

        final RichLoadingAnimationModalView loadingView = view
                .findViewById(R.id.content_loading_container);

        final QueueMarketRepository repository = QueueMarketRepository
                .getInstance(QueueMarketDatabase.getInstance(getContext().getApplicationContext()));

        // A null value counts as not downloading, so the overlay stays hidden until true arrives.
        repository.getDownloadingStatus().observe(this, downloading -> {
            if (downloading != null && downloading) {
                loadingView.show();
            } else {
                loadingView.hide();
            }
        });

        // Runs on every emitted ticket, so the child fragment is rebuilt on each emission, even
        // when the status has not changed.
        repository.getActiveTicket().observe(this, ticket -> {
            BaseFragment fragment;
            if (ticket != null) {
                Timber.d("Ticket status: %s", ticket.getStatus());

                // Example: a ticket moving from IN_QUEUE to CALLED replaces InQueueTicketFragment
                // with CalledTicketFragment and starts the service again with the same
                // identifiers.
                switch (ticket.getStatus()) {

                    // Delayed and error tickets share the in-queue screen and keep the service
                    // running.
                    case IN_QUEUE:
                    case DELAYED:
                    case ERROR:
                        fragment = new InQueueTicketFragment();
                        startMonitoringService(ticket);
                        break;

                    case CALLED:
                        fragment = new CalledTicketFragment();
                        startMonitoringService(ticket);
                        break;

                    case SERVED:
                        if (ticket.isTicketWithinServedThreshold()) {
                            fragment = new ServedTicketFragment();
                        } else { // Served threshold has passed: mark the ticket as used
                            // Returning skips the fragment transaction, so the current child stays
                            // in place until the observer fires again.
                            repository.markTicketAsUsed();
                            return;
                        }
                        break;

                    // Any other status, like a missing ticket below, falls back to the join-queue
                    // screen.
                    default:
                        fragment = new JoinQueueFragment();
                        break;
                }
            } else {
                fragment = new JoinQueueFragment();
            }

            getChildFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        });
    }

    /**
     * Goes through the activity. If the service is already running, startService delivers the new
     * intent to it rather than creating a second instance.
     */
    private void startMonitoringService(@NonNull final TicketEntity ticket) {
        getActivity().startService(DigitalTicketMonitoringService
                .getServiceIntent(getContext(), ticket.getBranchId(), ticket.getVisitId(),
                        ticket.getChecksum()));
    }

    /**
     * Delegates to the current child. It is true only when that child is a StateFragment reporting
     * state, and false when the container is empty.
     */
    @Override
    public boolean hasState() {
        final Fragment childFragment = getChildFragmentManager().findFragmentById(R.id.content);
        return childFragment instanceof StateFragment && ((StateFragment) childFragment)
                .hasState();
    }
}
