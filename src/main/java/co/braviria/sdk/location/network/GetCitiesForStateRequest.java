/*
 * Builds a location API request for the cities of one state, parsed with Gson into a City array,
 * and sent without an access token.
 */
package co.braviria.sdk.location.network;

import co.braviria.sdk.location.model.City;
import co.braviria.sdk.network.Urls;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonListRequest;

import java.util.Locale;

public class GetCitiesForStateRequest extends GsonListRequest<City[]> {

    public GetCitiesForStateRequest(int stateId) {
        // The state id fills the %d in the path template, so 7 gives /states/7/cities; Locale.US
        // keeps the digits ASCII whatever the device locale.
        super(0, BaseRequest.API.LOCATION, String.format(Locale.US, Urls.LIST_CITIES_FOR_STATE, stateId), City[].class);
    }

    @Override
    public boolean needsAccessToken() {
        return false;
    }

}
