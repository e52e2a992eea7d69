/*
 * Sends the whole Consumer object as the JSON body of an authenticated PUT, using its own Gson
 * setup for dates.
 */
package co.braviria.sdk.consumer.network;

import co.braviria.sdk.consumer.model.Consumer;
import co.braviria.sdk.network.request.BaseRequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class UpdateConsumerRequest extends BaseRequest<Void> {

    /**
     * Shared static Gson instance that writes Date fields as yyyy-MM-dd strings, so the time of
     * day is dropped from the request body.
     */
    private static final Gson sGson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd")
            .create();

	public UpdateConsumerRequest(Consumer consumer) {
		super(Method.PUT, API.CONSUMER, "/consumers");
		setBody(sGson.toJson(consumer));
	}

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
