/*
 * Stand-in for the offers SDK's LoyaltyCardPoints (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.content.loyaltycard.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The answer to adding points: one summary per card the points went to. */
public class LoyaltyCardPoints {

    @SerializedName("pointCreationSummary")
    private List<PointsCreationSummary> mPointCreationSummary;

    public List<PointsCreationSummary> getPointCreationSummary() {
        return mPointCreationSummary == null ? new ArrayList<PointsCreationSummary>() : mPointCreationSummary;
    }
}
