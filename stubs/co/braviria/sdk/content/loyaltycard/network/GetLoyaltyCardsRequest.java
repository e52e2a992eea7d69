/*
 * Stand-in for the offers SDK's GetLoyaltyCardsRequest (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.content.loyaltycard.network;

import co.braviria.sdk.content.loyaltycard.model.LoyaltyCard;
import co.braviria.sdk.network.request.GsonListRequest;

/** Lists the loyalty cards. */
public class GetLoyaltyCardsRequest extends GsonListRequest<LoyaltyCard[]> {

    public GetLoyaltyCardsRequest() {
        super(Method.GET, API.CONSUMER, "/loyaltycards", LoyaltyCard[].class);
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
