/*
 * Declares the Retrofit HTTP calls for the digital ticket queue: finding nearby branches, listing
 * a branch's services with wait info, issuing a ticket, deleting a visit and polling a visit's
 * status. Every path begins with a {cc} segment filled from the first argument, and the last two
 * calls also carry the visit's checksum as a query parameter. Retrofit builds the implementation
 * from these annotations, and DigitalTicketService creates it and supplies the code.
 */
package com.selravik.kompis.digitalticket.network;

import com.selravik.kompis.digitalticket.db.entity.QueueMarketEntity;
import com.selravik.kompis.digitalticket.db.entity.TicketEntity;
import com.selravik.kompis.digitalticket.db.entity.TicketMonitorEntity;
import com.selravik.kompis.digitalticket.network.model.ServiceModel;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

interface DigitalTicketEndPoints {

    /**
     * The radius query is fixed at 500 in the path itself; longitude and latitude are added after
     * it as further query parameters.
     */
    @GET("v1/ticket/{cc}/branches/?radius=500")
    Single<List<QueueMarketEntity>> getMarket(@Path("cc") String cc,
                                              @Query("longitude") double longitude,
                                              @Query("latitude") double latitude);

    @GET("v1/ticket/{cc}/branches/{marketId}/services/wait-info")
    Single<List<ServiceModel>> getServices(@Path("cc") String cc,
                                           @Path("marketId") int marketId);

    /**
     * Sends no request body; the ticket is identified only by the market and service ids in the
     * path.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/ticket/{cc}/services/{serviceId}/branches/{marketId}/ticket/issue")
    Single<TicketEntity> joinQueue(@Path("cc") String cc,
                                   @Path("marketId") int marketId,
                                   @Path("serviceId") int serviceId);

    @DELETE("v1/ticket/{cc}/myvisit/branches/{marketId}/ticket/{visitId}")
    Single<Response<Void>> leaveQueue(@Path("cc") String cc,
                                      @Path("marketId") int marketId,
                                      @Path("visitId") int visitId,
                                      @Query("checksum") String checksum);

    /**
     * Returns a Response rather than the bare entity, so non-2xx replies such as the 404 that the
     * monitoring service treats as served arrive as values with a status code instead of as
     * errors.
     */
    @GET("v1/ticket/{cc}/myvisit/currentstatus/branches/{marketId}/visits/{visitId}")
    Observable<Response<TicketMonitorEntity>> pollTicket(@Path("cc") String cc,
                                                         @Path("marketId") int marketId,
                                                         @Path("visitId") int visitId,
                                                         @Query("checksum") String checksum);
}
