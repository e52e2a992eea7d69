/*
 * Stand-in for the offers SDK's PointsTransactionList (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.content.loyaltycard.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The points transactions of a loyalty card. */
public class PointsTransactionList {

    @SerializedName("pointsTransactions")
    private List<PointsTransaction> mPointsTransactions;

    public List<PointsTransaction> getPointsTransactions() {
        return mPointsTransactions;
    }
}
