/*
 * Holds the parsed authentication reply: Gson fills each private field from the JSON key named in
 * its SerializedName annotation, and the getters hand back those nested objects as parsed.
 * isAuthSuccessful reads the reason code through AuthenticationResult and AuthReason, so callers
 * can check a reply without walking that chain themselves.
 */
package com.selravik.shared.user.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.BaseResponse;

/**
 * POJO for Authentication response
 */
public class AuthResponse extends BaseResponse {

    @SerializedName("responseHeaders")
    private ResponseHeaders mResponseHeaders;
    @SerializedName("AuthenticationResult")
    private AuthenticationResult mAuthenticationResult;

    @SerializedName("Profile")
    private Profile mProfile;
    @SerializedName("FamilyCard")
    private FamilyCard mFamilyCard;
    @SerializedName("IRWStats_familyCard")
    private String mEncFamilyCardID;

    public String getEncFamilyCardID() {
        return mEncFamilyCardID;
    }

    public FamilyCard getFamilyCard() {
        return mFamilyCard;
    }

    public AuthenticationResult getAuthenticationResult() {
        return mAuthenticationResult;
    }

    public ResponseHeaders getResponseHeaders() {
        return mResponseHeaders;
    }

    public Profile getProfile() {
        return mProfile;
    }

    public void setProfile(Profile profile) {
        mProfile = profile;
    }

    /**
     * Returns false as soon as any link in the chain is null; otherwise the reason code is trimmed
     * and compared ignoring case, so " 1001 " passes while "1002" or a missing AuthReason fails.
     */
    public boolean isAuthSuccessful() {
        return mAuthenticationResult != null && mAuthenticationResult
                .getAuthReason() != null && mAuthenticationResult
                .getAuthReason().getReasonCode() != null && mAuthenticationResult
                .getAuthReason().getReasonCode().trim().equalsIgnoreCase("1001");
    }

    @Override
    public String toString() {
        return "AuthResponse [mResponseHeaders=" + mResponseHeaders + ", mAuthenticationResult="
                + mAuthenticationResult + ", mProfile=" + mProfile + ", mFamilyCard=" + mFamilyCard
                + ", mEncFamilyCardID=" + mEncFamilyCardID + "]";
    }
}
