/*
 * Requests an offer's terms and conditions from /offers/{id}/termsAndConditions. The reply is
 * parsed as an array of TermsAndConditions entries, and only a single string is passed on to the
 * callback.
 */
package co.braviria.sdk.content.offer.network;

import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonRequest;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * Request class for getting terms and conditions of an Offer
 */
public class GetTermsAndConditionsRequest extends GsonRequest<GetTermsAndConditionsRequest.TermsAndConditions[]> {
    public GetTermsAndConditionsRequest(int offerId) {
        super(0, BaseRequest.API.OFFER, String.format(Locale.US, "/offers/%d/termsAndConditions", offerId), TermsAndConditions[].class);
    }

    @Override
    protected void deliverResponseToCallback(TermsAndConditions[] response) {
        // The callback gets the first entry's content, or null when the array is empty. For
        // example, an empty array gives null, and two entries give the first entry's text only.
        String tcText = response.length > 0 ? response[0].mContent : null;
        //noinspection unchecked
        mResultCallback.onSuccess(tcText);
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }

    @SuppressWarnings("unused")
    static class TermsAndConditions {
        @SerializedName("offerId")
        private int mOfferId;
        @SerializedName("content")
        private String mContent;
    }
}
