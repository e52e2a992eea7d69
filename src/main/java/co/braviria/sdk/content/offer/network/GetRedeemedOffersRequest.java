/*
 * Lists the redeemed offers at /consumers/redeemedOffers on the consumer API and parses the reply
 * into a RedeemedOffer array. The only value this request takes from the criteria object is
 * ignoreStartEndDates.
 */
package co.braviria.sdk.content.offer.network;

import co.braviria.sdk.content.offer.model.RedeemedOffer;
import co.braviria.sdk.content.offer.model.RedeemedOfferSearchCriteria;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonListRequest;

/**
 * Request class for fetching redeemed offers list
 */
public class GetRedeemedOffersRequest extends GsonListRequest<RedeemedOffer[]> {
    public GetRedeemedOffersRequest(RedeemedOfferSearchCriteria redeemedOfferSearchCriteria) {
        super(0, BaseRequest.API.CONSUMER, "/consumers/redeemedOffers", RedeemedOffer[].class);

        // The flag is a boxed Boolean. Null leaves the parameter out entirely, while true and
        // false are both sent, under the key ignoreOfferStartEndDates.
        Boolean ignoreStartEndDates = redeemedOfferSearchCriteria.isIgnoreStartEndDates();
        if (ignoreStartEndDates != null) {
            addQueryParam("ignoreOfferStartEndDates", ignoreStartEndDates);
        }
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
