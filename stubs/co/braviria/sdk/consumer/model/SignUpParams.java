/*
 * Stand-in for the offers SDK's SignUpParams (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.consumer.model;

import com.google.gson.annotations.SerializedName;

/** The body of a sign-up request: the credentials and the details for the chosen way. */
public class SignUpParams {

    private final transient SignUpType mType;

    @SerializedName("username")
    private String mUsername;

    @SerializedName("password")
    private String mPassword;

    @SerializedName("emailRegistration")
    private SignUpData mEmailRegistration;

    @SerializedName("mobilePhoneNumberRegistration")
    private SignUpData mMobilePhoneNumberRegistration;

    public SignUpParams(SignUpType type) {
        mType = type;
    }

    public SignUpType getType() {
        return mType;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public SignUpData getEmailRegistration() {
        return mEmailRegistration;
    }

    public void setEmailRegistration(SignUpData emailRegistration) {
        mEmailRegistration = emailRegistration;
    }

    public SignUpData getMobilePhoneNumberRegistration() {
        return mMobilePhoneNumberRegistration;
    }

    public void setMobilePhoneNumberRegistration(SignUpData mobilePhoneNumberRegistration) {
        mMobilePhoneNumberRegistration = mobilePhoneNumberRegistration;
    }
}
