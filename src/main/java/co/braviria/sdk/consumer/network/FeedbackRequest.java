/*
 * Builds an authenticated POST that submits a rating and feedback text; the feedbackGroup argument
 * is sent under the key uniqueIdentifier.
 */
package co.braviria.sdk.consumer.network;

import android.text.TextUtils;

import co.braviria.sdk.network.request.BaseRequest;

public class FeedbackRequest extends BaseRequest<Void> {

    public FeedbackRequest(Integer rating, String feedbackText, String feedbackGroup, String extendedData) {
        super(Method.POST, API.CONSUMER, "/consumers/feedback");
        addBodyParam("rating", rating);
        addBodyParam("feedbackText", feedbackText);
        addBodyParam("uniqueIdentifier", feedbackGroup);
        // extendedData is left out of the body when it is null or empty, while the other three
        // fields are passed to addBodyParam unconditionally.
        if (!TextUtils.isEmpty(extendedData)) {
            addBodyParam("extendedData", extendedData);
        }
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
