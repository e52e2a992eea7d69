/*
 * Sends a method-1 request to /consumers/redeemedOffers with the offer id in the body, plus a gift
 * id and an offer instance id when they are given, and parses the reply into a RedeemedOffer.
 */
package co.braviria.sdk.content.offer.network;

import android.text.TextUtils;

import co.braviria.sdk.content.offer.model.RedeemedOffer;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonRequest;

/**
 * Request class for redeem a specific offer
 */
public class RedeemOfferRequest extends GsonRequest<RedeemedOffer> {
    public RedeemOfferRequest(int offerId, String giftId, String offerInstanceId) {
        super(1, BaseRequest.API.CONSUMER, "/consumers/redeemedOffers", RedeemedOffer.class);

        addBodyParam("offerId", offerId);

        // Each optional id is added only when TextUtils.isEmpty is false, so both null and ""
        // leave it out.
        if (!TextUtils.isEmpty(giftId)) {
            addBodyParam("giftId", giftId);
        }

        if (!TextUtils.isEmpty(offerInstanceId)) {
            // Sent under offerInstanceUniqueId, the same key that RedeemedOffer parses into
            // mOfferInstanceId.
            addBodyParam("offerInstanceUniqueId", offerInstanceId);
        }
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
