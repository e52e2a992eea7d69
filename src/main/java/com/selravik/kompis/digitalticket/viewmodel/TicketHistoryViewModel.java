/*
 * Backs the ticket history screen. The constructor subscribes forever to the repository's used
 * tickets, and the TicketAdapter rebuilds each emitted list into card view models using the
 * application context. The view wires its RecyclerView through getInitializer, which attaches that
 * same adapter with a vertical linear layout and the shared item spacing. onCleared removes the
 * subscription.
 */
package com.selravik.kompis.digitalticket.viewmodel;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.digitalticket.QueueMarketRepository;
import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.db.entity.TicketEntity;

import java.util.List;

public final class TicketHistoryViewModel extends AndroidViewModel {
    private QueueMarketRepository mQueueMarketRepository;
    private TicketAdapter mTicketAdapter = new TicketAdapter();
    /**
     * Passes the application context, so the card view models hold no Activity context.
     * TicketAdapter.update iterates the list, so a null emission would fail there.
     */
    private Observer<List<TicketEntity>> mUsedTicketsObserver = ticketEntities -> {
        mTicketAdapter.update(getApplication(), ticketEntities);
    };
    /**
     * Each call adds a decoration, so it should run once per RecyclerView. The spacing reuses the
     * service list's offset dimension and decoration class.
     */
    private final RecyclerViewInitializer mRecyclerViewInitializer = recyclerView -> {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setAdapter(mTicketAdapter);
        recyclerView.addItemDecoration(new QueueMarketViewModel.ItemOffsetDecoration(recyclerView.getContext(), R.dimen.card_service_list_offset));
        recyclerView.setLayoutManager(linearLayoutManager);

    };

    TicketHistoryViewModel(@NonNull Context applicationContext,
                           @NonNull QueueMarketRepository queueMarketRepository) {
        super((Application) applicationContext.getApplicationContext());
        mQueueMarketRepository = queueMarketRepository;

        // observeForever is used because a ViewModel has no lifecycle owner, and the removal in
        // onCleared ends the subscription.
        mQueueMarketRepository.getUsedTickets().observeForever(mUsedTicketsObserver);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mQueueMarketRepository.getUsedTickets().removeObserver(mUsedTicketsObserver);
    }

    public RecyclerViewInitializer getInitializer() {
        return mRecyclerViewInitializer;
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Context mContext;
        private final QueueMarketRepository mQueueMarketRepository;

        public Factory(@NonNull Context applicationContext,
                       @NonNull QueueMarketRepository queueMarketRepository) {
            mContext = applicationContext;
            mQueueMarketRepository = queueMarketRepository;
        }

        /**
         * Returns a TicketHistoryViewModel whatever class is requested, so because of the
         * unchecked cast callers must ask for this class.
         */
        @Override
        @NonNull
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            //noinspection unchecked
            return (T) new TicketHistoryViewModel(mContext, mQueueMarketRepository);
        }
    }
}
