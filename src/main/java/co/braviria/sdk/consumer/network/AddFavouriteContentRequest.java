/*
 * Builds an authenticated POST that marks one content item as a favourite, sending its id and,
 * converted to a string, its content type in the request body.
 */
package co.braviria.sdk.consumer.network;

import co.braviria.sdk.consumer.model.FavouriteContentType;
import co.braviria.sdk.network.request.BaseRequest;

public class AddFavouriteContentRequest extends BaseRequest<Void> {

	public AddFavouriteContentRequest(String contentId, FavouriteContentType contentType) {
		super(Method.POST, API.CONSUMER, "/consumers/favouriteContent" );
        addBodyParam("contentId", contentId);
        addBodyParamAsString("contentType", contentType);
	}

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
