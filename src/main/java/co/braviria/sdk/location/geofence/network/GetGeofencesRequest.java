package co.braviria.sdk.location.geofence.network;

import co.braviria.sdk.location.geofence.model.VMobGeofence;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonRequest;

/**
 * Request that gets the closest geofences
 * relative to the current location
 *
 */
public class GetGeofencesRequest extends GsonRequest<VMobGeofence[]> {
    public GetGeofencesRequest(double currentLat, double currentLong) {
        //0 is the GET method
        super(0, BaseRequest.API.OFFER, "/geofences", VMobGeofence[].class);

        addQueryParam("latitude", currentLat);
        addQueryParam("longitude", currentLong);
    }

    @Override
    public boolean needsAccessToken() {
        // The geofence endpoint requires an authenticated call, so the network layer attaches an
        // access token.
        return true;
    }
}
