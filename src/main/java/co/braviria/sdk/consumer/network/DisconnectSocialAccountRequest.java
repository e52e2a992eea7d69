/*
 * Builds an authenticated DELETE that removes the consumer's connection to one social source,
 * which is passed as a query parameter rather than a body field.
 */
package co.braviria.sdk.consumer.network;

import co.braviria.sdk.consumer.model.SocialSource;
import co.braviria.sdk.network.request.BaseRequest;

public class DisconnectSocialAccountRequest extends BaseRequest<Void> {

    public DisconnectSocialAccountRequest(SocialSource socialSource) {
        super(Method.DELETE, API.CONSUMER, "/consumers/socialconnection");
        addQueryParam("social_source", socialSource);
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
