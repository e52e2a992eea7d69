/*
 * Builds an authenticated POST that adds the given tag reference codes to the current consumer,
 * sending the whole list as a single JSON array field.
 */
package co.braviria.sdk.consumer.network;

import co.braviria.sdk.network.request.BaseRequest;

import java.util.List;

import org.json.JSONArray;

public class AddTagsRequest extends BaseRequest<Void> {

    public AddTagsRequest(List<String> addTags) {
        super(Method.POST, API.CONSUMER, "/consumers/me/tagvalues");
        addBodyParam("tagValueReferenceCodes", new JSONArray(addTags));
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
