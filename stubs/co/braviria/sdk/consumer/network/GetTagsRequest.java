/*
 * Stand-in for the offers SDK's GetTagsRequest (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.consumer.network;

import co.braviria.sdk.network.request.GsonListRequest;

/** Reads the consumer's tag value reference codes. */
public class GetTagsRequest extends GsonListRequest<String[]> {

    public GetTagsRequest() {
        super(Method.GET, API.CONSUMER, "/consumers/me/tagvalues", String[].class);
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
