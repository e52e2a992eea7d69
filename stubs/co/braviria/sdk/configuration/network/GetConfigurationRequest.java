/*
 * Stand-in for the offers SDK's GetConfigurationRequest (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.configuration.network;

import co.braviria.sdk.network.request.BaseRequest;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;

/** Fetches the SDK's configuration; the callback gets the JSON as it came. */
public class GetConfigurationRequest extends BaseRequest<String> {

    public GetConfigurationRequest() {
        super(Method.GET, API.CONFIGURATION, "/configurations");
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return createSuccessResponse(response, new String(response.data, StandardCharsets.UTF_8));
    }

    @Override
    public boolean needsAccessToken() {
        return false;
    }
}
