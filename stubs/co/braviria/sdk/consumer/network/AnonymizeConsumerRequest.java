/*
 * Stand-in for the offers SDK's AnonymizeConsumerRequest (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.consumer.network;

import co.braviria.sdk.network.request.BaseRequest;

/** Asks the server to drop the consumer's personal data. */
public class AnonymizeConsumerRequest extends BaseRequest<Void> {

    public AnonymizeConsumerRequest() {
        super(Method.POST, API.CONSUMER, "/consumers/anonymize");
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
