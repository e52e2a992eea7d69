/*
 * Stand-in for the offers SDK's GetCitiesRequest (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.location.network;

import co.braviria.sdk.location.model.City;
import co.braviria.sdk.network.request.GsonListRequest;

/** Lists the cities. */
public class GetCitiesRequest extends GsonListRequest<City[]> {

    public GetCitiesRequest() {
        super(Method.GET, API.LOCATION, "/cities", City[].class);
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
