/*
 * Stand-in for the offers SDK's GCMException (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.gcm;

import co.braviria.sdk.VMobException;

/** A failed push registration or unregistration. */
public class GCMException extends VMobException {

    public GCMException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
