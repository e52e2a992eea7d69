package com.selravik.kompis.base.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * AuthResponse bean class used to parse auth_response from server.
 */
public class AuthResponse {
    /**
     * Gson fills these fields from the JSON keys named in the annotations, and any key that is
     * missing leaves its field null.
     */
    @SerializedName("responseHeaders")
    private ResponseHeaders mResponseHeaders;
    
    @SerializedName("AuthenticationResult")
    private AuthenticationResult mAuthenticationResult;
    
    @SerializedName("Profile")
    private Profile mProfile;
    
    @SerializedName("FamilyCard")
    private FamilyCard mFamilyCard;
    
    /**
     * This is kept as the raw string from the server and is never decoded or checked here.
     */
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
    
    /**
     * Get the response headers of the auth response.
     * 
     * @return ResponseHeaders Response header holds the cookie string.
     */
    public ResponseHeaders getResponseHeaders() {
        return mResponseHeaders;
    }
    
    public Profile getProfile() {
        return mProfile;
    }
    
    public void setProfile(Profile profie) {
        mProfile = profie;
    }
    
    /**
     * Check whether auth was successful or not.
     * 
     * @return <code>true</code> when auth was successful. <code>false</code>
     *         otherwise.
     */
    public boolean isAuthSuccessful() {
        // Every link in the chain may be null, so each one is checked before the next is read. The
        // code is trimmed and compared ignoring case, so " 1001 " also counts as success, while
        // any other code or a missing code counts as failure.
        return mAuthenticationResult != null && mAuthenticationResult.getAuthReason() != null
                && mAuthenticationResult.getAuthReason().getReasonCode() != null
                && (mAuthenticationResult.getAuthReason().getReasonCode().trim()).equalsIgnoreCase("1001");
    }
    
    @Override
    public String toString() {
        return "AuthResponse [mResponseHeaders=" + mResponseHeaders + ", mAuthenticationResult="
                + mAuthenticationResult + ", mProfile=" + mProfile + ", mFamilyCard=" + mFamilyCard 
                + ", mEncFamilyCardID=" + mEncFamilyCardID + "]";
    }
}
