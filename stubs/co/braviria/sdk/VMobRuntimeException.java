/*
 * Stand-in for the offers SDK's VMobRuntimeException (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk;

/** A misuse of the SDK or a broken configuration. */
public class VMobRuntimeException extends RuntimeException {

    public VMobRuntimeException(String message) {
        super(message);
    }

    public VMobRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
