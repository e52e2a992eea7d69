/*
 * Maps the four advertisement search criteria onto query parameters of a GET to the advertisement
 * API's /advertisements path and marks the call as needing an access token; the response is parsed
 * as an Advertisement array.
 */
package co.braviria.sdk.content.advertisement.network;

import co.braviria.sdk.content.advertisement.model.AdSearchCriteria;
import co.braviria.sdk.content.advertisement.model.Advertisement;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonListRequest;

/**
 * Get advertisements
 */
public class GetAdvertisementsRequest extends GsonListRequest<Advertisement[]>
{
    public GetAdvertisementsRequest(final AdSearchCriteria adSearchCriteria)
    {
        super(Method.GET, BaseRequest.API.ADVERTISEMENT, "/advertisements", Advertisement[].class);

        // Criteria never set on the builder come back as null here.
        addQueryParam("channel", adSearchCriteria.getChannel());
        addQueryParam("placement", adSearchCriteria.getPlacement());
        addQueryParam("limit", adSearchCriteria.getLimit());
        addQueryParam("ignoreDailyTimeFilter", adSearchCriteria.isIgnoreDailyTimeFilter());
    }

    @Override
    public boolean needsAccessToken()
    {
        return true;
    }
}
