/*
 * Stand-in for the offers SDK's Consumer (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.consumer.model;

import com.google.gson.annotations.SerializedName;

/** A consumer's profile as the consumer server holds it. */
public class Consumer {

    @SerializedName("emailAddress")
    private String mEmailAddress;

    @SerializedName("firstName")
    private String mFirstName;

    @SerializedName("lastName")
    private String mLastName;
}
