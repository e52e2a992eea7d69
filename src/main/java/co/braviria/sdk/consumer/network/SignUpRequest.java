/*
 * Posts sign-up details, serialized whole by Gson, to the endpoint chosen by the sign-up type. On
 * success it stores the returned access token and creates the GCM cross reference before
 * delivering.
 */
package co.braviria.sdk.consumer.network;

import co.braviria.sdk.consumer.model.SignUpParams;
import co.braviria.sdk.consumer.model.SignUpResponse;
import co.braviria.sdk.gcm.GCMUtils;
import co.braviria.sdk.network.AuthTokenUtils;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonRequest;

public class SignUpRequest extends GsonRequest<SignUpResponse> {

    public SignUpRequest(SignUpParams signUpParams) {
        // Taking the endpoint from the sign-up type lets one request class cover every sign-up
        // variant.
        super(Method.POST, API.CONSUMER, signUpParams.getType().getEndPoint(), SignUpResponse.class, true);
        setBody(mGson.toJson(signUpParams));
    }

    @Override
    protected void deliverResponse(SignUpResponse signUpResponse) {
        AuthTokenUtils.updateCurrentToken(signUpResponse.getAccessToken());
        GCMUtils.createGcmCrossReference(false, null);
        // Listeners receive null instead of the parsed sign-up response; only the access token
        // taken from it is kept, through AuthTokenUtils.
        super.deliverResponse(null);
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
