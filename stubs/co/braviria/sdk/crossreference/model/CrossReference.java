/*
 * Stand-in for the offers SDK's CrossReference (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.crossreference.model;

/** A link between the consumer and an id in another system. */
public class CrossReference {

    /** The kinds of cross reference, with the server's type codes. */
    public enum Type {
        GCM(1), CRM_1(2);

        private final int mCode;

        Type(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }
    }
}
