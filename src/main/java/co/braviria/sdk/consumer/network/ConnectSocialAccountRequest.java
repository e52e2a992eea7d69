/*
 * Builds an authenticated PUT that links a social account to the consumer. The body carries the
 * social source as a string, the social platform's access token under the key credential, and the
 * updateConsumerInfo flag as a boolean.
 */
package co.braviria.sdk.consumer.network;

import co.braviria.sdk.consumer.model.SocialSource;
import co.braviria.sdk.network.request.BaseRequest;

public class ConnectSocialAccountRequest extends BaseRequest<Void> {

    public ConnectSocialAccountRequest(SocialSource socialSource, String socialAccessToken, boolean updateConsumerInfo) {
        super(Method.PUT, API.CONSUMER, "/consumers/socialconnection");
        addBodyParamAsString("social_source", socialSource);
        addBodyParam("credential", socialAccessToken);
        addBodyParam("updateConsumerInfo", updateConsumerInfo);
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
