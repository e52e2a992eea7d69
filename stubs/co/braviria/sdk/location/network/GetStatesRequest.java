/*
 * Stand-in for the offers SDK's GetStatesRequest (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.location.network;

import co.braviria.sdk.location.model.State;
import co.braviria.sdk.network.request.GsonListRequest;

/** Lists the states. */
public class GetStatesRequest extends GsonListRequest<State[]> {

    public GetStatesRequest() {
        super(Method.GET, API.LOCATION, "/states", State[].class);
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
