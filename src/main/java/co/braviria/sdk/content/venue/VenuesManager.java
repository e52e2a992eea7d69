/*
 * Fetches venue data by wrapping each call's arguments in a request object and passing it, with
 * the caller's callback, to Network.sendRequest, so results arrive through the callback instead of
 * as return values. The class keeps no fields, and the deprecated merchant lookup reuses getVenues
 * rather than building its own request.
 */
package co.braviria.sdk.content.venue;

import co.braviria.sdk.VMob;
import co.braviria.sdk.content.venue.model.Venue;
import co.braviria.sdk.content.venue.model.VenueSearchCriteria;
import co.braviria.sdk.content.venue.model.VenuesChangeset;
import co.braviria.sdk.content.venue.network.GetUpdatedVenuesRequest;
import co.braviria.sdk.content.venue.network.GetVenueRequest;
import co.braviria.sdk.content.venue.network.GetVenuesForOfferRequest;
import co.braviria.sdk.content.venue.network.GetVenuesRequest;
import co.braviria.sdk.network.Network;

import java.util.List;

public class VenuesManager implements IVenuesManager
{
	@Override
	public void getVenue(int id, VMob.ResultCallback<Venue> resultCallback)
	{
		Network.sendRequest(new GetVenueRequest(id), resultCallback);
	}

	@Override
	public void getVenues(VenueSearchCriteria venueSearchCriteria, VMob.ResultCallback<List<Venue>> resultCallback)
	{
		Network.sendRequest(new GetVenuesRequest(venueSearchCriteria), resultCallback);
	}

	@Override
	public void getUpdatedVenues(VenueSearchCriteria venueSearchCriteria, VMob.ResultCallback<VenuesChangeset> resultCallback)
	{
		Network.sendRequest(new GetUpdatedVenuesRequest(venueSearchCriteria), resultCallback);
	}

	@Deprecated
	@Override
	public void getVenuesForMerchant(Integer merchantId, VMob.ResultCallback<List<Venue>> resultCallback)
	{
		// Builds a criteria object from just the merchant id and reuses getVenues, so
		// GetVenuesRequest picks the merchant path and adds paging the same way for both entry
		// points.
		getVenues(new VenueSearchCriteria.Builder().setMerchantId(merchantId).create(), resultCallback);
	}

	@Override
	public void getVenuesForOffer(int offerId, VMob.ResultCallback<List<Venue>> callback)
	{
		Network.sendRequest(new GetVenuesForOfferRequest(offerId), callback);
	}
}
