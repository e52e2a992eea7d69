/*
 * Stand-in for the offers SDK's VerificationToken (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.consumer.model;

import com.google.gson.annotations.SerializedName;

/** A verification token issued for the consumer. */
public class VerificationToken {

    @SerializedName("verificationToken")
    private String mToken;
}
