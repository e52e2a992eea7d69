/*
 * Stand-in for the offers SDK's SignUpType (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.consumer.model;

/** How a consumer signs up; each way has its own endpoint. */
public enum SignUpType {
    EMAIL("/emailRegistrations"),
    PHONE_NUMBER("/mobilePhoneNumberRegistrations");

    private final String mEndPoint;

    SignUpType(String endPoint) {
        mEndPoint = endPoint;
    }

    public String getEndPoint() {
        return mEndPoint;
    }
}
