/*
 * Fetches the venues linked to one offer, parsed as a Venue array, with an access token.
 */
package co.braviria.sdk.content.venue.network;

import co.braviria.sdk.content.venue.model.Venue;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonListRequest;

import java.util.Locale;

public class GetVenuesForOfferRequest extends GsonListRequest<Venue[]>
{
	public GetVenuesForOfferRequest(int offerId)
	{
		// Locale.US keeps ASCII digits, so offer 7 yields "/offers/7/venues".
		super(0, BaseRequest.API.OFFER, String.format(Locale.US, "/offers/%d/venues", offerId), Venue[].class);
	}

	@Override
	public boolean needsAccessToken()
	{
		return true;
	}
}
