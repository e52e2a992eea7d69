/*
 * Builds a location API request for one state by id, parsed with Gson into a State, and sent
 * without an access token.
 */
package co.braviria.sdk.location.network;

import co.braviria.sdk.location.model.State;
import co.braviria.sdk.network.Urls;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonRequest;

import java.util.Locale;

public class GetStateRequest extends GsonRequest<State> {

    public GetStateRequest(int stateId) {
        // The state id fills the %d in the path, so 7 gives /states/7; Locale.US keeps the digits
        // ASCII on every device locale.
        super(0, BaseRequest.API.LOCATION, String.format(Locale.US, Urls.GET_STATE, stateId), State.class);
    }

    @Override
    public boolean needsAccessToken() {
        return false;
    }

}
