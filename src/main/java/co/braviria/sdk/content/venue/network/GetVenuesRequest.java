/*
 * Lists venues from the offer API, either all of them or one merchant's, paged by the criteria's
 * limit and offset.
 */
package co.braviria.sdk.content.venue.network;

import co.braviria.sdk.content.venue.model.Venue;
import co.braviria.sdk.content.venue.model.VenueSearchCriteria;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonListRequest;

import java.util.Locale;

public class GetVenuesRequest extends GsonListRequest<Venue[]>
{
	public GetVenuesRequest(VenueSearchCriteria venueSearchCriteria)
	{
		// getUrlPath is static because it runs inside the super call, before the instance exists.
		super(0, BaseRequest.API.OFFER, getUrlPath(venueSearchCriteria), Venue[].class);

		addQueryParam("limit", venueSearchCriteria.getLimit());
		addQueryParam("offset", venueSearchCriteria.getOffset());
	}

	@Override
	public boolean needsAccessToken()
	{
		return true;
	}

	private static String getUrlPath(VenueSearchCriteria venueSearchCriteria){
		Integer merchantId = venueSearchCriteria.getMerchantId();

		// Merchant 7 gives "/merchants/7/venues"; a null id falls through to "/venues", and paging
		// is added on both paths.
		if (merchantId != null){
			// Get venues for a merchant.
			return String.format(Locale.US, "/merchants/%d/venues", merchantId);
		}

		// Just get all venues.
		return "/venues";
	}
}
