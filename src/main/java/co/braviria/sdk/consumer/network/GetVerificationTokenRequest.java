/*
 * Builds an authenticated GET for the consumer's verification token, which the Gson-based request
 * parses into a VerificationToken; the numericToken flag travels as a query parameter.
 */
package co.braviria.sdk.consumer.network;

import co.braviria.sdk.consumer.model.VerificationToken;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonRequest;

public class GetVerificationTokenRequest extends GsonRequest<VerificationToken> {

    public GetVerificationTokenRequest(boolean numericToken) {
        super(Method.GET, API.CONSUMER, "/consumers/me/verificationtoken", VerificationToken.class);
        addQueryParam("numericToken", numericToken);
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
