/*
 * Builds a location API request for one city by id, parsed with Gson into a City, and sent without
 * an access token.
 */
package co.braviria.sdk.location.network;

import co.braviria.sdk.location.model.City;
import co.braviria.sdk.network.Urls;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonRequest;

import java.util.Locale;

public class GetCityRequest extends GsonRequest<City> {

    public GetCityRequest(int cityId) {
        // The city id fills the %d in the path, so 12 gives /cities/12; Locale.US keeps the digits
        // ASCII on every device locale.
        super(0, BaseRequest.API.LOCATION, String.format(Locale.US, Urls.GET_CITY, cityId), City.class);
    }

    @Override
    public boolean needsAccessToken() {
        return false;
    }

}
