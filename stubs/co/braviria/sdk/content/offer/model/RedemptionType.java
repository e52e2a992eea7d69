/*
 * Stand-in for the offers SDK's RedemptionType (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.content.offer.model;

/** How an offer is redeemed at the till. */
public enum RedemptionType {
    BARCODE, QR_CODE, TEXT, NONE
}
