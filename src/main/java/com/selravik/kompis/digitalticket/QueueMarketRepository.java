/*
 * Keeps queue-market, service and ticket data in LiveData streams backed by the database, and
 * refreshes that data from network calls that write their results into the database rather than
 * into the streams. The constructor links four MediatorLiveData fields to DAO streams, while
 * mServiceList is linked later inside fetchServices. Each non-null queue market loaded from the
 * database starts a service fetch for that market. Ticket state changes run on
 * AsyncTask.SERIAL_EXECUTOR, so they reach the database in the order they were called. One shared
 * instance is obtained through getInstance.
 */
package com.selravik.kompis.digitalticket;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import android.os.AsyncTask;

import com.selravik.kompis.digitalticket.analytics.DigitalTicketAnalytics;
import com.selravik.kompis.digitalticket.db.entity.QueueMarketEntity;
import com.selravik.kompis.digitalticket.db.entity.ServiceEntity;
import com.selravik.kompis.digitalticket.db.entity.TicketEntity;
import com.selravik.kompis.digitalticket.db.entity.TicketMonitorEntity;
import com.selravik.kompis.digitalticket.mapper.ServiceEntityMapper;
import com.selravik.kompis.digitalticket.network.DigitalTicketService;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import timber.log.Timber;

public final class QueueMarketRepository {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static QueueMarketRepository sInstance;

    private final QueueMarketDatabase mDatabase;
    private final MediatorLiveData<QueueMarketEntity> mQueueMarket = new MediatorLiveData<>();
    private final MediatorLiveData<List<ServiceEntity>> mServiceList = new MediatorLiveData<>();
    private final MediatorLiveData<TicketEntity> mActiveTicket = new MediatorLiveData<>();
    private final MediatorLiveData<TicketMonitorEntity> mActiveTicketStatus = new MediatorLiveData<>();
    private final MediatorLiveData<List<TicketEntity>> mUsedTickets = new MediatorLiveData<>();

    private QueueMarketRepository(QueueMarketDatabase db) {
        mDatabase = db;

        LiveData<List<TicketEntity>> usedTickets = mDatabase.getTicketDao().getUsedTickets();
        mUsedTickets.addSource(usedTickets, mUsedTickets::setValue);

        // When the status is unchanged, the wait time is copied onto the object already held and
        // no value is emitted, so observers get no callback for wait-time-only changes. For
        // example, if the status stays the same and the wait time goes from 5 to 3, currentTicket
        // now reads 3 but nothing is delivered. A null on either side always posts.
        mActiveTicket.addSource(mDatabase.getTicketDao().getLatestTicketDistinctChanges(), ticket -> {

            TicketEntity currentTicket = mActiveTicket.getValue();

            // Don't trigger received on active ticket when status doesn't change
            if (ticket != null && currentTicket != null) {

                if (currentTicket.getStatus().equals(ticket.getStatus())) {
                    currentTicket.setWaitTime(ticket.getWaitTime());
                    return;
                }
            }

            // postValue delivers on the main thread later, so getValue above returns the previous
            // ticket until this post runs.
            mActiveTicket.postValue(ticket);
        });

        LiveData<TicketMonitorEntity> ticketMonitorEntityLiveData = mDatabase.getTicketDao().activeTicketStatus();
        mActiveTicketStatus.addSource(ticketMonitorEntityLiveData, mActiveTicketStatus::setValue);

        // A null market is ignored, and mQueueMarket keeps its last value. Every non-null emission
        // triggers another fetchServices.
        mQueueMarket.addSource(mDatabase.getQueueMarketDao().loadQueueMarket(), queueMarket -> {

            if (queueMarket != null) {
                mQueueMarket.postValue(queueMarket);
                fetchServices(queueMarket.getId());
            }
        });
    }


    /**
     * Synchronized so that concurrent first calls build only one instance. The db argument is
     * ignored once the instance exists.
     */
    public static synchronized QueueMarketRepository getInstance(QueueMarketDatabase db) {

        if (sInstance == null) {
            sInstance = new QueueMarketRepository(db);
        }

        return sInstance;
    }

    private void fetchServices(int queueMarketId) {

        CompositeDisposable compositeDisposable = new CompositeDisposable();

        // flattenAsObservable turns the Single's list into one emission per model. mapToLocal then
        // tags each model with the market id.
        Observable<ServiceEntity> services = DigitalTicketService.getServices(queueMarketId)
                .flattenAsObservable(serviceModels -> serviceModels)
                .map(serviceModel -> ServiceEntityMapper.mapToLocal(queueMarketId, serviceModel));

        // The container disposes itself in doFinally, so the subscription is released on
        // completion, on error or on disposal.
        compositeDisposable.add(
                services.doFinally(compositeDisposable::dispose).subscribe(
                        serviceEntity -> {
                            Timber.d("Service added: %s", serviceEntity.getServiceName());
                            mDatabase.getServiceDao().insertService(serviceEntity);
                            // A new loadServiceInfo stream is created and added for every service
                            // emitted. mServiceList then receives updates from each source added.
                            LiveData<List<ServiceEntity>> serviceEntities = mDatabase.getServiceDao().loadServiceInfo(queueMarketId);
                            // A source is added on the main thread only (the answer arrives on
                            // the network thread, where the insert above has to stay).
                            AndroidSchedulers.mainThread().scheduleDirect(() -> mServiceList.addSource(serviceEntities, mServiceList::setValue));
                        }, Timber::d));
    }

    /**
     * Each market returned for these coordinates is passed to clearTableAndInsertNew in emission
     * order. The constructor's loadQueueMarket source reacts to the resulting database change.
     * Errors are only logged.
     */
    public void updateRepository(double latitude, double longitude) {

        CompositeDisposable compositeDisposable = new CompositeDisposable();

        Observable<QueueMarketEntity> queueMarkets = DigitalTicketService.getQueueMarket(latitude, longitude)
                .flattenAsObservable(queueMarketModels -> queueMarketModels);

        compositeDisposable.add(
                queueMarkets.doFinally(compositeDisposable::dispose).subscribe(
                        queueMarketEntity -> mDatabase.getQueueMarketDao().clearTableAndInsertNew(queueMarketEntity), Timber::d));
    }

    public void joinQueue(int serviceId, int durationMillis) {

        // Requires a queue market to have been loaded already, because its id is needed for the
        // request. Without one, the call is logged and dropped.
        if (mQueueMarket.getValue() == null) {
            // Queue market should exist at this point.
            Timber.e(new IllegalArgumentException("QueueMarket or Service was null"));
            return;
        }

        CompositeDisposable compositeDisposable = new CompositeDisposable();
        Single<TicketEntity> ticketObservable = DigitalTicketService.joinQueue(mQueueMarket.getValue().getId(), serviceId);

        compositeDisposable.add(
                ticketObservable.doFinally(compositeDisposable::dispose).subscribe(
                        ticket -> {
                            // durationMillis is used only for analytics. The ticket reaches
                            // observers through the ticket DAO streams after the insert.
                            DigitalTicketAnalytics.trackTicketJoinQueue(serviceId, durationMillis);
                            mDatabase.getTicketDao().insertTicket(ticket);
                        }, Timber::d));
    }

    public void leaveQueue() {

        // Takes a snapshot of the active ticket, so later emissions do not change which ticket is
        // marked or left.
        TicketEntity ticket = mActiveTicket.getValue();

        if (ticket == null) {
            Timber.e(new IllegalArgumentException("Ticket was null"));
            return;
        }

        // The local mark-as-used step runs on the serial executor, while the network leave request
        // below is sent without waiting for it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            DigitalTicketAnalytics.trackLeaveQueue(ticket.getBranchId(), ticket.getWaitTime());
            mDatabase.getTicketDao().markTicketAsUsed(ticket);
        });

        // Don't have to wait for this request before adding Ticket as used
        DigitalTicketService.leaveQueue(ticket.getBranchId(), ticket.getVisitId(), ticket.getChecksum());
    }

    /**
     * Same pattern as leaveQueue: take a snapshot of the active ticket, log and return on null,
     * and otherwise update it in the database off the calling thread.
     */
    public void markTicketAsServed() {

        TicketEntity ticket = mActiveTicket.getValue();

        if (ticket == null) {
            Timber.e(new IllegalArgumentException("Ticket was null"));
            return;
        }

        AsyncTask.SERIAL_EXECUTOR.execute(() -> mDatabase.getTicketDao().markTicketAsServed(ticket));

    }

    public void markTicketWithError() {

        TicketEntity ticket = mActiveTicket.getValue();

        if (ticket == null) {
            Timber.e(new IllegalArgumentException("Ticket was null"));
            return;
        }

        AsyncTask.SERIAL_EXECUTOR.execute(() -> mDatabase.getTicketDao().markTicketWithError(ticket));
    }

    /**
     * Unlike leaveQueue, this updates only local state and sends no network request.
     */
    public void markTicketAsUsed() {

        TicketEntity ticket = mActiveTicket.getValue();

        if (ticket == null) {
            Timber.e(new IllegalArgumentException("Ticket was null"));
            return;
        }

        Timber.d("Mark ticket as used: %s,", ticket.getTicketNumber());

        AsyncTask.SERIAL_EXECUTOR.execute(() -> mDatabase.getTicketDao().markTicketAsUsed(ticket));
    }

    /**
     * Writes the monitor data to the database. The activeTicketStatus source wired in the
     * constructor then publishes it through mActiveTicketStatus.
     */
    public void updateTicketStatus(TicketMonitorEntity ticketMonitor) {
        AsyncTask.SERIAL_EXECUTOR.execute(() -> mDatabase.getTicketDao().updateStatus(ticketMonitor));
    }

    /**
     * Runs on the same serial executor, so it executes after any ticket updates queued before it.
     */
    public void cleanUpExpiredTickets() {
        AsyncTask.SERIAL_EXECUTOR.execute(() -> mDatabase.getTicketDao().deleteExpiredTicketsNotFromCurrentDay());
    }


    public LiveData<Boolean> getDownloadingStatus() {
        return DigitalTicketService.getDownloadingStatus();
    }

    /**
     * Returned as LiveData, so callers can observe values but cannot set them.
     */
    public LiveData<TicketEntity> getActiveTicket() {
        return mActiveTicket;
    }

    public LiveData<List<ServiceEntity>> getServiceList() {
        return mServiceList;
    }

    public LiveData<QueueMarketEntity> loadQueueMarket() {
        return mQueueMarket;
    }

    public LiveData<TicketMonitorEntity> getActiveTicketStatus() {
        return mActiveTicketStatus;
    }

    public LiveData<List<TicketEntity>> getUsedTickets() {
        return mUsedTickets;
    }
}
