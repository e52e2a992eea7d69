/*
 * Stand-in for the offers SDK's GetWeightedContentTitlesRequest (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.content.weightedcontent.network;

import co.braviria.sdk.content.weightedcontent.model.WeightedContentTitle;
import co.braviria.sdk.network.request.GsonListRequest;

/** Lists the titles of all weighted content. */
public class GetWeightedContentTitlesRequest extends GsonListRequest<WeightedContentTitle[]> {

    public GetWeightedContentTitlesRequest() {
        super(Method.GET, API.CONSUMER, "/consumers/weightedContentTitles", WeightedContentTitle[].class);
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
