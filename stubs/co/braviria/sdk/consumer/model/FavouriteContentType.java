/*
 * Stand-in for the offers SDK's FavouriteContentType (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.consumer.model;

/** The kinds of content a consumer can keep as favourite. */
public enum FavouriteContentType {
    OFFER, VENUE, ADVERTISEMENT, MERCHANT
}
