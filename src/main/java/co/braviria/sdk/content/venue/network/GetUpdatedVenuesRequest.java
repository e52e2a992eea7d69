/*
 * Builds the venue change-set query on the offer API from a search criteria object, and marks the
 * request as needing an access token.
 */
package co.braviria.sdk.content.venue.network;

import co.braviria.sdk.content.venue.model.VenueSearchCriteria;
import co.braviria.sdk.content.venue.model.VenuesChangeset;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonRequest;
import co.braviria.sdk.util.DateTimeUtils;

import java.util.Date;

public class GetUpdatedVenuesRequest extends GsonRequest<VenuesChangeset>
{
	public GetUpdatedVenuesRequest(VenueSearchCriteria venueSearchCriteria)
	{
		super(0, BaseRequest.API.OFFER, "/venues/ChangeSet", VenuesChangeset.class);

		Date lastUpdateDate = venueSearchCriteria.getLastUpdateDate();
		// lastUpdated is sent only when a date is set, while limit and offset below are added in
		// either case. A null criteria object throws NullPointerException here.
		if (lastUpdateDate != null)
		{
			addQueryParam("lastUpdated", DateTimeUtils.getDateFormatter().format(lastUpdateDate));
		}

		addQueryParam("limit", venueSearchCriteria.getLimit());
		addQueryParam("offset", venueSearchCriteria.getOffset());
	}

	@Override
	public boolean needsAccessToken()
	{
		return true;
	}
}
