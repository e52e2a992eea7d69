/*
 * Implements each loyalty card operation by building one request object from its arguments and
 * handing it, with the caller's callback, to Network.sendRequest. The class keeps no state; the
 * methods return nothing, so results reach the caller only through the callbacks.
 */
package co.braviria.sdk.content.loyaltycard;

import co.braviria.sdk.VMob;
import co.braviria.sdk.content.loyaltycard.model.LoyaltyCard;
import co.braviria.sdk.content.loyaltycard.model.LoyaltyCardPoints;
import co.braviria.sdk.content.loyaltycard.model.PointsTransaction;
import co.braviria.sdk.content.loyaltycard.network.ActivateLoyaltyCardOfferRequest;
import co.braviria.sdk.content.loyaltycard.network.ActivateLoyaltyCardRequest;
import co.braviria.sdk.content.loyaltycard.network.AddPointsToLoyaltyCardRequest;
import co.braviria.sdk.content.loyaltycard.network.GetLoyaltyCardPointsRequest;
import co.braviria.sdk.content.loyaltycard.network.GetLoyaltyCardsRequest;
import co.braviria.sdk.network.Network;

import java.util.Date;
import java.util.List;

/**
 * {@link ILoyaltyCardsManager} implementation
 */
public class LoyaltyCardsManager implements ILoyaltyCardsManager
{
    @Override
    public void getLoyaltyCards(final VMob.ResultCallback<List<LoyaltyCard>> callback)
    {
        // No arguments are needed; a new request object is built on each call.
        Network.sendRequest(new GetLoyaltyCardsRequest(), callback);
    }

    @Override
    public void addPoints(final int loyaltyCardId, final int pointsToAdd, final String pointsTransactionIdentifier, final boolean allowRedeem, final boolean autoCreateNewCards,
                          final VMob.ResultCallback<LoyaltyCardPoints> callback)
    {
        // The five point arguments go to the request constructor in declaration order, so
        // reordering them here or there would silently swap same-typed values, for example
        // allowRedeem and autoCreateNewCards.
        Network.sendRequest(new AddPointsToLoyaltyCardRequest(loyaltyCardId, pointsToAdd, pointsTransactionIdentifier, allowRedeem, autoCreateNewCards), callback);
    }

    @Override
    public void getPointsTransactions(final int loyaltyCardId, final Date fromDate, final Date toDate,
                                      final VMob.ResultCallback<List<PointsTransaction>> callback)
    {
        // fromDate and toDate are forwarded as given, with no check that fromDate precedes toDate.
        Network.sendRequest(new GetLoyaltyCardPointsRequest(loyaltyCardId, fromDate, toDate), callback);
    }

    @Override
    public void activateInstance(final int loyaltyCardId, final VMob.ResultCallback<Void> callback)
    {
        Network.sendRequest(new ActivateLoyaltyCardRequest(loyaltyCardId), callback);
    }

    @Override
    public void activateOffer(final String loyaltyCardInstanceId, final int offerId, final VMob.ResultCallback<Void> callback)
    {
        // Unlike activateInstance, this takes the card instance's String id rather than the int
        // loyalty card id.
        Network.sendRequest(new ActivateLoyaltyCardOfferRequest(loyaltyCardInstanceId, offerId), callback);
    }
}
