/*
 * Stand-in for the offers SDK's GetFavouriteContentRequest (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.consumer.network;

import co.braviria.sdk.consumer.model.FavouriteContent;
import co.braviria.sdk.network.request.GsonRequest;

/** Reads the consumer's favourite content. */
public class GetFavouriteContentRequest extends GsonRequest<FavouriteContent> {

    public GetFavouriteContentRequest() {
        super(Method.GET, API.CONSUMER, "/consumers/favouriteContent", FavouriteContent.class);
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
