package co.braviria.sdk.consumer.model;

import com.google.gson.annotations.SerializedName;

/**
 * The login information
 */
public class LoginInfo {

    /**
     * Defaults to "password" for every login type unless setGrantType changes it.
     */
    @SerializedName("grant_type")
    private String mGrantType = "password";

    @SerializedName("username")
    private String mUsername;

    @SerializedName("password")
    private String mPassword;

    /**
     * These three are boxed and start as null so that, with Gson's default of skipping null
     * fields, the key is left out of the request until a value is set.
     */
    @SerializedName("allowAutoConsumerCreation")
    private Boolean mAutoCreateConsumer = null;

    @SerializedName("returnCrossReferences")
    private Boolean mReturnCrossReferences = null;

    @SerializedName("returnConsumerInfo")
    private Boolean mReturnConsumerInfo = null;

    /**
     * A primitive is always serialized, so "defaultToConsumer" is sent as false even when linking
     * was never asked for.
     */
    @SerializedName("defaultToConsumer")
    private boolean mLinkToExistingConsumer;

    @SerializedName("defaultToConsumerUsername")
    private String mExistingConsumerUsername;

    @SerializedName("defaultToConsumerPassword")
    private String mExistingConsumerPassword;

    @SerializedName("social_source")
    private SocialSource mSocialSource;

    /**
     * Transient keeps the login type out of the JSON; it is used on the client side, for example
     * to pick the endpoint.
     */
    private final transient LoginType mType; // ignored by serialization

    public LoginInfo(LoginType type) {
        mType = type;
    }

     /**
     * Get the type of the login information
     *
     * @return {@link LoginType}
     */
    public LoginType getType() {
        return mType;
    }

    /**
     * Get the grant type
     * @return The grant type
     */
    public String getGrantType() {
        return mGrantType;
    }

    /**
     * Set the grant type
     * @param grantType The grant type
     */
    public void setGrantType(String grantType) {
        mGrantType = grantType;
    }

    /**
     * Get the username
     *
     * @return The username
     */
    public String getUsername() {
        return mUsername;
    }

    /**
     * Set the username for the consumer
     *
     * @param username The username
     */
    public void setUsername(String username) {
        mUsername = username;
    }

    /**
     * Get the password
     *
     * @return The password
     */
    public String getPassword() {
        return mPassword;
    }

    /**
     * Set the password for the consumer
     *
     * @param password The password
     */
    public void setPassword(String password) {
        mPassword = password;
    }

    /**
     * Get whether needs to link to existing consumer
     *
     * @return The link to existing consumer flag
     */
    public boolean isLinkToExistingConsumer() {
        return mLinkToExistingConsumer;
    }

    /**
     * Set whether needs to link to existing consumer
     *
     * @param linkToExistingConsumer The mLinkToExistingConsumer flag
     */
    public void setLinkToExistingConsumer(boolean linkToExistingConsumer) {
        mLinkToExistingConsumer = linkToExistingConsumer;
    }

     /**
     * Get the existing consumer username
     *
     * @return The existing consumer username
     */
    public String getExistingConsumerUsername() {
        return mExistingConsumerUsername;
    }

    /**
     * Set the existing consumer username to link to
     *
     * @param existingConsumerUsername The existing consumer username
     */
    public void setExistingConsumerUsername(String existingConsumerUsername) {
        mExistingConsumerUsername = existingConsumerUsername;
    }

    /**
     * Get the existing consumer password
     *
     * @return The existing consumer password
     */
    public String getExistingConsumerPassword() {
        return mExistingConsumerPassword;
    }

     /**
     * Set the existing consumer password to link to
     *
     * @param existingConsumerPassword The existing consumer password
     */
    public void setExistingConsumerPassword(String existingConsumerPassword) {
        mExistingConsumerPassword = existingConsumerPassword;
    }
    
    /**
     * Get the social source information
     *
     * @return the SocialSource object
     */
    public SocialSource getSocialSource() {
        return mSocialSource;
    }

    /**
     * Set the social source information of this login information
     *
     * @param socialSource The social source
     */
    public void setSocialSource(SocialSource socialSource) {
        mSocialSource = socialSource;
    }

    /**
     * Returns null when the flag was never set, so unboxing the result into a boolean can throw.
     */
    public Boolean isAutoCreateConsumer() {
      return mAutoCreateConsumer;
    }

    /**
     * Takes a primitive, so once called the flag can no longer be put back to null and left out of
     * the request.
     */
    public void setAutoCreateConsumer(boolean autoCreateConsumer) {
        this.mAutoCreateConsumer = autoCreateConsumer;
    }

    public Boolean getReturnCrossReferences() {
        return mReturnCrossReferences;
    }

    public void setReturnCrossReferences(Boolean returnCrossReferences) {
        mReturnCrossReferences = returnCrossReferences;
    }

    public Boolean getReturnConsumerInfo() {
        return mReturnConsumerInfo;
    }

    public void setReturnConsumerInfo(Boolean returnConsumerInfo) {
        mReturnConsumerInfo = returnConsumerInfo;
    }
}
