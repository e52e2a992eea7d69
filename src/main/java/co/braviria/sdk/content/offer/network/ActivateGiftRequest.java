/*
 * Builds a method-1 request to the consumer API at /giftCodes/{giftCode}/activate. The given code
 * is inserted into the path, and the reply is parsed into an Offer.
 */
package co.braviria.sdk.content.offer.network;

import co.braviria.sdk.content.offer.model.Offer;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonRequest;

import java.util.Locale;

/**
 * Request class for activating a gift by its code
 */
public class ActivateGiftRequest extends GsonRequest<Offer> {
    public ActivateGiftRequest(String giftCode, Offer.Field[] fields) {
        super(1, BaseRequest.API.CONSUMER, String.format(Locale.US, "/giftCodes/%s/activate", giftCode), Offer.class);

        // Offer.Field joins the array into a single query value.
        addQueryParam("fields", Offer.Field.convertFieldsArrayToString(fields));
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
