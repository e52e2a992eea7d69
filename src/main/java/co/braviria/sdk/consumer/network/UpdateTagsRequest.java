/*
 * Builds an authenticated PUT that adds and removes tag reference codes in one call, sending each
 * list as its own JSON array field.
 */
package co.braviria.sdk.consumer.network;

import co.braviria.sdk.network.request.BaseRequest;

import java.util.List;

import org.json.JSONArray;

public class UpdateTagsRequest extends BaseRequest<Void> {

    public UpdateTagsRequest(List<String> addTags, List<String> removeTags) {
        super(Method.PUT, API.CONSUMER, "/consumers/me/tagvalues");
        addBodyParam("tagValueAddReferenceCodes", new JSONArray(addTags));
        addBodyParam("tagValueRemoveReferenceCodes", new JSONArray(removeTags));
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
