/*
 * Requests one Offer by its id from /offers/{id} on the offer API, optionally scoped to a gift id.
 */
package co.braviria.sdk.content.offer.network;

import android.text.TextUtils;

import co.braviria.sdk.content.offer.model.Offer;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonRequest;

import java.util.Locale;

/**
 * Request class for getting Offer by ID
 */
public class GetOfferRequest extends GsonRequest<Offer> {
    public GetOfferRequest(int offerId, String giftId, Offer.Field[] fields) {
        // Locale.US makes %d produce ASCII digits whatever the device locale is.
        super(0, BaseRequest.API.OFFER, String.format(Locale.US, "/offers/%d", offerId), Offer.class);

        addQueryParam("fields", Offer.Field.convertFieldsArrayToString(fields));
        // TextUtils.isEmpty is true for both null and "", so the giftId parameter is only added
        // when it has at least one character.
        if (!TextUtils.isEmpty(giftId)) {
            addQueryParam("giftId", giftId);
        }
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
