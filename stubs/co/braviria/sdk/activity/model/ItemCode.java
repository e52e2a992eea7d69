/*
 * Stand-in for the offers SDK's ItemCode (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.activity.model;

/** What an activity is about. */
public enum ItemCode {
    OFFER, ADVERTISEMENT, LOYALTY_CARD, PUSH_MESSAGE
}
