/*
 * Stand-in for the offers SDK's SignUpResponse (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.consumer.model;

import com.google.gson.annotations.SerializedName;

/** The answer to a sign-up: the new consumer's access token. */
public class SignUpResponse {

    @SerializedName("access_token")
    private String mAccessToken;

    public String getAccessToken() {
        return mAccessToken;
    }
}
