/*
 * Stand-in for the offers SDK's WeightedContent (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.content.weightedcontent.model;

import com.google.gson.annotations.SerializedName;

/** An item of weighted (ranked) content. */
public class WeightedContent {

    /** The kinds of weighted content. */
    public enum Type {
        OFFER, ADVERTISEMENT, VENUE, MERCHANT
    }

    @SerializedName("id")
    private int mId;

    @SerializedName("type")
    private Type mType;
}
