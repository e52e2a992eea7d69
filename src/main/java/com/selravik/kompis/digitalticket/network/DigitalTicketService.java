/*
 * Static facade over DigitalTicketEndPoints. Each method builds the endpoint implementation from
 * RetrofitHelper's Retrofit instance, passes the retail code from AppConfigManager as the {cc}
 * path segment, and returns or starts the call. getQueueMarket, getServices and joinQueue are
 * wrapped by createSingleRequest, so they count toward the shared downloading status while in
 * flight.
 */
package com.selravik.kompis.digitalticket.network;

import androidx.annotation.NonNull;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.digitalticket.db.entity.QueueMarketEntity;
import com.selravik.kompis.digitalticket.db.entity.TicketEntity;
import com.selravik.kompis.digitalticket.db.entity.TicketMonitorEntity;
import com.selravik.kompis.digitalticket.network.model.ServiceModel;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.Response;

public final class DigitalTicketService extends AbstractMonitoringServerCommunication {

    private DigitalTicketService() {
        // no-op
    }

    public static Single<List<QueueMarketEntity>> getQueueMarket(double longitude, double latitude) {
        return createSingleRequest(
                RetrofitHelper.getRetrofit().create(DigitalTicketEndPoints.class)
                        .getMarket(AppConfigManager.getInstance().getRetailCode(), longitude, latitude)
        );
    }

    public static Single<List<ServiceModel>> getServices(int marketId) {
        return createSingleRequest(
                RetrofitHelper.getRetrofit().create(DigitalTicketEndPoints.class)
                        .getServices(AppConfigManager.getInstance().getRetailCode(), marketId)
        );
    }

    public static Single<TicketEntity> joinQueue(int marketId, int serviceId) {
        return createSingleRequest(
                RetrofitHelper.getRetrofit().create(DigitalTicketEndPoints.class)
                        .joinQueue(AppConfigManager.getInstance().getRetailCode(), marketId, serviceId)
        );
    }

    /**
     * Fire-and-forget: the call is subscribed here, and both its result and any error are
     * discarded, so nothing is reported back to the caller.
     */
    public static void leaveQueue(int marketId, int visitId, String checksum) {
        RetrofitHelper.getRetrofit().create(DigitalTicketEndPoints.class)
                .leaveQueue(AppConfigManager.getInstance().getRetailCode(), marketId, visitId, checksum)
                .subscribe(result -> { }, throwable -> { });
    }

    /**
     * Not wrapped in createSingleRequest, so repeated polls do not toggle the downloading status;
     * the caller owns scheduling, repetition and disposal of the returned Observable.
     */
    public static Observable<Response<TicketMonitorEntity>> getTicketStatus(int branchId, int visitId,
                                                                            @NonNull String checksum) {
        return RetrofitHelper.getRetrofit().create(DigitalTicketEndPoints.class)
                .pollTicket(AppConfigManager.getInstance().getRetailCode(), branchId, visitId, checksum);
    }
}
