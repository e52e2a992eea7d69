/*
 * Requests every category from the offer API's /categories with method code 0 and parses the reply
 * into a Category array.
 */
package co.braviria.sdk.content.offer.network;

import co.braviria.sdk.content.offer.model.Category;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonListRequest;

/**
 * Request class for getting all categories
 */
public class GetCategoriesRequest extends GsonListRequest<Category[]> {
    public GetCategoriesRequest(boolean includeConsumerExcludedCategories) {
        super(0, BaseRequest.API.OFFER, "/categories", Category[].class);

        // The flag is always sent, whether it is true or false.
        addQueryParam("includeConsumerExcludedCategories", includeConsumerExcludedCategories);
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
