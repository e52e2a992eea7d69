/*
 * Fetches a single venue by id from the offer API, with an access token.
 */
package co.braviria.sdk.content.venue.network;

import co.braviria.sdk.content.venue.model.Venue;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonRequest;

import java.util.Locale;

public class GetVenueRequest extends GsonRequest<Venue>
{
	public GetVenueRequest(int id)
	{
		// Locale.US keeps the id in ASCII digits whatever the device locale, so id 42 gives
		// "/venues/42".
		super(0, BaseRequest.API.OFFER, String.format(Locale.US, "/venues/%d", id), Venue.class);
	}

	@Override
	public boolean needsAccessToken()
	{
		return true;
	}
}
