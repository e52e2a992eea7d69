/*
 * Sends a method-3 request to /consumers/redeemedOffers/{offerId} on the consumer API. It is typed
 * Void, so it yields no result object.
 */
package co.braviria.sdk.content.offer.network;

import co.braviria.sdk.network.request.BaseRequest;

import java.util.Locale;

/**
 * Request class for hiding a redeemed offer
 */
public class HideRedeemedOfferRequest extends BaseRequest<Void> {
    public HideRedeemedOfferRequest(int offerId) {
        super(3, BaseRequest.API.CONSUMER, String.format(Locale.US, "/consumers/redeemedOffers/%d", offerId));
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
