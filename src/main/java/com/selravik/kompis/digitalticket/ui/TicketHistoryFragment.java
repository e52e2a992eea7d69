/*
 * Builds the ticket history screen. It inflates the data-bound layout and binds a
 * TicketHistoryViewModel backed by the queue repository. It then makes the layout's toolbar the
 * action bar, with an up arrow.
 */
package com.selravik.kompis.digitalticket.ui;

import androidx.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.kompis.base.fragments.BaseFragment;
import com.selravik.kompis.digitalticket.QueueMarketDatabase;
import com.selravik.kompis.digitalticket.QueueMarketRepository;
import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.databinding.FragmentTicketHistoryBinding;
import com.selravik.kompis.digitalticket.viewmodel.TicketHistoryViewModel;

/**
 * Lists the used tickets of the digital queue, opened from the join queue screen's menu.
 */
public class TicketHistoryFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        final FragmentTicketHistoryBinding binding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_ticket_history, container, false);

        // The database is given the application context rather than the fragment's context.
        final QueueMarketRepository repository = QueueMarketRepository
                .getInstance(QueueMarketDatabase.getInstance(getContext().getApplicationContext()));

        // The factory passes the context and the repository into the model, and ViewModelProviders
        // keeps one instance per fragment, so a re-created view gets the same model.
        TicketHistoryViewModel viewModel = ViewModelProviders.of(this,
                new TicketHistoryViewModel.Factory(getContext(), repository))
                .get(TicketHistoryViewModel.class);
        binding.setTicketHistory(viewModel);

        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbar);
        // The host must be an AppCompatActivity. Its action bar is now the toolbar just set, and
        // it is null-checked before the up arrow and title are switched on.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        return binding.getRoot();
    }
}
