/*
 * Stand-in for the offers SDK's VMobException (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk;

/** A failed SDK call, handed to ResultCallback.onFailure. */
public class VMobException extends Exception {

    public VMobException(String message) {
        super(message);
    }

    public VMobException(String message, Throwable cause) {
        super(message, cause);
    }
}
