/*
 * Stand-in for the offers SDK's IVenuesManager (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.content.venue;

import co.braviria.sdk.VMob;
import co.braviria.sdk.content.venue.model.Venue;
import co.braviria.sdk.content.venue.model.VenueSearchCriteria;
import co.braviria.sdk.content.venue.model.VenuesChangeset;

import java.util.List;

/** Venue lookups. */
public interface IVenuesManager {
    void getVenue(int id, VMob.ResultCallback<Venue> resultCallback);

    void getVenues(VenueSearchCriteria venueSearchCriteria, VMob.ResultCallback<List<Venue>> resultCallback);

    void getUpdatedVenues(VenueSearchCriteria venueSearchCriteria, VMob.ResultCallback<VenuesChangeset> resultCallback);

    void getVenuesForMerchant(Integer merchantId, VMob.ResultCallback<List<Venue>> resultCallback);

    void getVenuesForOffer(int offerId, VMob.ResultCallback<List<Venue>> callback);
}
