/*
 * Sends a method-1 request to /giftCodes with the offer id in the body. The reply is parsed into
 * GiftCode, but only its code string reaches the callback.
 */
package co.braviria.sdk.content.offer.network;

import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonRequest;

import com.google.gson.annotations.SerializedName;

/**
 * Request class for getting code to activate gift
 */
public class GetGiftCodeRequest extends GsonRequest<GetGiftCodeRequest.GiftCode> {
    public GetGiftCodeRequest(int offerId) {
        super(1, BaseRequest.API.CONSUMER, "/giftCodes", GiftCode.class);

        addBodyParam("offerId", offerId);
    }

    /**
     * Unwraps the GiftCode, so the success callback receives a String rather than the wrapper
     * object.
     */
    @Override
    protected void deliverResponseToCallback(GiftCode response) {
        //noinspection unchecked
        mResultCallback.onSuccess(response.getCode());
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }

    /**
     * Mirrors a JSON object whose giftCode key holds the code.
     */
    public static class GiftCode {
        @SerializedName("giftCode")
        private String mCode;

        public String getCode() {
            return mCode;
        }
    }
}
