/*
 * Stand-in for the offers SDK's OfferSortCriteria (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.content.offer.model;

/** What offers are sorted by. */
public enum OfferSortCriteria {
    WEIGHT, START_DATE, END_DATE, TITLE
}
