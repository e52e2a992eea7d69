/*
 * Builds an authenticated DELETE that removes a favourite. Unlike the add request, which sends
 * contentId and contentType in the body, it passes both as query parameters.
 */
package co.braviria.sdk.consumer.network;

import co.braviria.sdk.consumer.model.FavouriteContentType;
import co.braviria.sdk.network.request.BaseRequest;

public class RemoveFavouriteContentRequest extends BaseRequest<Void> {

	public RemoveFavouriteContentRequest(String contentId, FavouriteContentType contentType) {
		super(Method.DELETE, API.CONSUMER, "/consumers/favouriteContent");
        addQueryParam("contentId", contentId);
        addQueryParam("contentType", contentType);
	}

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
