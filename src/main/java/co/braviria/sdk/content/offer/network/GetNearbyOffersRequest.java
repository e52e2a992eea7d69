/*
 * Requests offers near a latitude and longitude from the offer API's /nearByOffers, with an
 * optional category, paging values and a field selection, and parses the reply into an Offer
 * array.
 */
package co.braviria.sdk.content.offer.network;

import co.braviria.sdk.content.offer.model.Offer;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonListRequest;

/**
 * Request class for getting nearby offers
 */
public class GetNearbyOffersRequest extends GsonListRequest<Offer[]> {

    public GetNearbyOffersRequest(double latitude, double longitude, Integer categoryId,
                                  Integer offset, Integer limit, Offer.Field[] fields) {
        super(0, BaseRequest.API.OFFER, "/nearByOffers", Offer[].class);

        addQueryParam("latitude", latitude);
        addQueryParam("longitude", longitude);
        // categoryId, limit and offset are boxed Integers and are passed to addQueryParam as
        // given, null included.
        addQueryParam("categoryId", categoryId);
        addQueryParam("limit", limit);
        addQueryParam("offset", offset);
        addQueryParam("fields", Offer.Field.convertFieldsArrayToString(fields));
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
