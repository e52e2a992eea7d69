/*
 * Stand-in for the offers SDK's ExternalSystem (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.crossreference.model;

/** External systems a consumer or merchant can be linked to, with the server's codes. */
public enum ExternalSystem {
    CRM_1(2);

    private final int mCode;

    ExternalSystem(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
