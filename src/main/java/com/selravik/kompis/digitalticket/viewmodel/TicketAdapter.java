/*
 * Shows used tickets as history cards. update wraps each TicketEntity in a
 * TicketHistoryCardViewModel that carries the given context, replaces the previous list and
 * refreshes every row. getObjForPosition then hands out those card models by position.
 */
package com.selravik.kompis.digitalticket.viewmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selravik.kompis.base.databindings.DataBindingBaseAdapter;
import com.selravik.kompis.digitalticket.databinding.TicketHistoryCardBinding;
import com.selravik.kompis.digitalticket.db.entity.TicketEntity;

import java.util.ArrayList;
import java.util.List;

public class TicketAdapter extends DataBindingBaseAdapter<TicketHistoryViewHolder> {

    private final List<TicketHistoryCardViewModel> mViewModels = new ArrayList<>();

    @Override
    protected Object getObjForPosition(int position) {
        return mViewModels.get(position);
    }

    @Override
    protected int getLayoutIdForPosition(int position) {
        return 0;
    }

    @Override
    public TicketHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TicketHistoryCardBinding ticketHistoryCardBinding =
                TicketHistoryCardBinding.inflate(LayoutInflater.from(parent.getContext()),
                        parent, false);

        return new TicketHistoryViewHolder(ticketHistoryCardBinding);
    }

    @Override
    public int getItemCount() {
        return mViewModels.size();
    }

    /**
     * The wrappers are rebuilt on each call, so none survive between updates, and an empty list
     * empties the adapter.
     */
    public void update(Context context, List<TicketEntity> ticketEntities) {
        mViewModels.clear();
        for (TicketEntity ticketEntity : ticketEntities) {
            mViewModels.add(new TicketHistoryCardViewModel(context, ticketEntity));
        }
        notifyDataSetChanged();
    }
}
