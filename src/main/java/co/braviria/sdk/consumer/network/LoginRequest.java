/*
 * Posts login details, serialized whole by Gson, to the endpoint chosen by the login type, and is
 * the one request here marked as needing no access token, since it obtains one.
 */
package co.braviria.sdk.consumer.network;

import co.braviria.sdk.consumer.model.LoginInfo;
import co.braviria.sdk.consumer.model.LoginResponse;
import co.braviria.sdk.gcm.GCMUtils;
import co.braviria.sdk.network.AuthTokenUtils;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonRequest;

public class LoginRequest extends GsonRequest<LoginResponse> {

    public LoginRequest(LoginInfo loginInfo) {
        // Taking the endpoint from the login type lets one request class serve every login type.
        super(Method.POST, API.CONSUMER, loginInfo.getType().getEndPoint(), LoginResponse.class, true);
        setBody(mGson.toJson(loginInfo));
    }

    @Override
    protected void deliverResponse(LoginResponse response) {
        // The new token is stored and the GCM cross reference created before super.deliverResponse
        // runs, so listeners are already authenticated when they see the response.
        AuthTokenUtils.updateCurrentToken(response.getAccessToken());
        GCMUtils.createGcmCrossReference(false, null);
        super.deliverResponse(response);
    }

    @Override
    public boolean needsAccessToken() {
        return false;
    }
}
