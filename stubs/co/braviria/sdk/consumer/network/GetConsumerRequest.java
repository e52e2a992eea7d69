/*
 * Stand-in for the offers SDK's GetConsumerRequest (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.consumer.network;

import co.braviria.sdk.consumer.model.Consumer;
import co.braviria.sdk.network.request.GsonRequest;

/** Reads the logged-in consumer. */
public class GetConsumerRequest extends GsonRequest<Consumer> {

    public GetConsumerRequest() {
        super(Method.GET, API.CONSUMER, "/consumers/me", Consumer.class, true);
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
