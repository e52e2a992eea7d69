/*
 * Lists services as data-bound cards for the queue market screen. One ObservableBoolean is handed
 * to every card binding when the card is created. Toggling it through setPossibleToTakeTicket
 * therefore updates all cards at once, existing and future, without rebinding. update swaps in a
 * new service list and refreshes the whole list.
 */
package com.selravik.kompis.digitalticket.viewmodel;

import android.databinding.ObservableBoolean;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selravik.kompis.base.databindings.DataBindingBaseAdapter;
import com.selravik.kompis.digitalticket.databinding.ServiceCardBinding;
import com.selravik.kompis.digitalticket.db.entity.ServiceEntity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

class ServiceAdapter extends DataBindingBaseAdapter<ServiceViewHolder> {

    private final List<ServiceEntity> mServiceEntities = new ArrayList<>();
    /**
     * Shared by reference with every inflated card. It starts false, so ticket taking is off until
     * the view model's check passes.
     */
    private final ObservableBoolean mPossibleToTakeTicket = new ObservableBoolean(false);

    @Override
    protected Object getObjForPosition(int position) {
        return mServiceEntities.get(position);
    }

    @Override
    protected int getLayoutIdForPosition(int position) {
        return 0;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is not consulted, because every row is a service card.
        ServiceCardBinding serviceCardBinding = ServiceCardBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent,
                false);

        serviceCardBinding.setPossibleToTakeTicket(mPossibleToTakeTicket);
        return new ServiceViewHolder(serviceCardBinding);
    }

    @Override
    public int getItemCount() {
        return mServiceEntities.size();
    }

    public void update(@NonNull List<ServiceEntity> list) {
        // Replaces the contents rather than appending, so an empty input list leaves the adapter
        // empty.
        if (!mServiceEntities.isEmpty()) {
            mServiceEntities.clear();
        }

        mServiceEntities.addAll(list);

        // Refreshes every row, since no per-item difference is computed.
        notifyDataSetChanged();
    }

    void setPossibleToTakeTicket(boolean possibleToTakeTicket) {
        mPossibleToTakeTicket.set(possibleToTakeTicket);
        Timber.d("Is the user in store? %b", possibleToTakeTicket);
    }
}
