/*
 * Declares the loyalty card operations, each of which reports its outcome through a
 * VMob.ResultCallback instead of a return value.
 */
package co.braviria.sdk.content.loyaltycard;

import co.braviria.sdk.VMob;
import co.braviria.sdk.content.loyaltycard.model.LoyaltyCard;
import co.braviria.sdk.content.loyaltycard.model.LoyaltyCardPoints;
import co.braviria.sdk.content.loyaltycard.model.PointsTransaction;

import java.util.Date;
import java.util.List;

public interface ILoyaltyCardsManager
{
    void getLoyaltyCards(final VMob.ResultCallback<List<LoyaltyCard>> callback);

    /**
     * The result type is LoyaltyCardPoints; pointsTransactionIdentifier, allowRedeem and
     * autoCreateNewCards are passed through unchanged by the shown implementation.
     */
    void addPoints(final int loyaltyCardId, final int pointsToAdd, final String pointsTransactionIdentifier, final boolean allowRedeem, final boolean autoCreateNewCards,
                   final VMob.ResultCallback<LoyaltyCardPoints> callback);

    void getPointsTransactions(final int loyaltyCardId, final Date fromDate, final Date toDate,
                               final VMob.ResultCallback<List<PointsTransaction>> callback);

    /**
     * Activation calls report through a Void callback, so they carry no result payload.
     */
    void activateInstance(final int loyaltyCardId, final VMob.ResultCallback<Void> callback);

    void activateOffer(final String loyaltyCardInstanceId, final int offerId, final VMob.ResultCallback<Void> callback);
}
