/*
 * Stand-in for the offers SDK's ServerError (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.network.error;

/** The kind of error response the SDK's servers gave. */
public enum ServerError {
    BAD_REQUEST, UNAUTHORIZED, PAYMENT_REQUIRED, FORBIDDEN, NOT_FOUND, CONFLICT, INTERNAL_ERROR, MAINTENANCE, UNDEFINED, OTHER
}
