package co.braviria.sdk.consumer.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Login info to use when a user is trying to login using any of the social network credentials
 */

public class SocialLoginInfo {

    /**
     * Same JSON keys as LoginInfo; the third-party token goes in the "username" key.
     */
    @SerializedName("grant_type")
    private String mGrantType = "password";

    @SerializedName("username")
    private String mThirdPartyToken;

    /**
     * Unlike LoginInfo, auto-creation defaults to true and is always serialized.
     */
    @SerializedName("allowAutoConsumerCreation")
    private boolean mAutoCreateConsumer = true;

    @SerializedName("defaultToConsumer")
    private boolean mLinkToExistingConsumer;

    @SerializedName("defaultToConsumerUsername")
    private String mExistingConsumerUsername;

    @SerializedName("defaultToConsumerPassword")
    private String mExistingConsumerPassword;

    @SerializedName("social_source")
    private SocialSource mSocialSource;

    private SocialLoginInfo() {
    }

    /**
     * get the third party token, such as Facebook token, Wechat token, etc or access token
     *
     * @return String token value
     */
    public String getThirdPartyToken() {
        return mThirdPartyToken;
    }

    /**
     * get the SocialSource type
     *
     * @return SocialSource
     */
    public SocialSource getSocialSource() {
        return mSocialSource;
    }

    /**
     * get the existing consumer username to link to
     *
     * @return String username
     */
    public String getExistingConsumerUsername() {
        return mExistingConsumerUsername;
    }

    /**
     * get the existing consumer password to link to
     *
     * @return String password
     */
    public String getExistingConsumerPassword() {
        return mExistingConsumerPassword;
    }

    /**
     * get the flag to decide whether create new consumer
     *
     * @return boolean
     */
    public boolean isAutoCreateConsumer() {
        return mAutoCreateConsumer;
    }

    /**
     * The helper class to build the SocialLoginInfo object
     */
    public static class Builder {
        private final SocialLoginInfo mSocialLoginInfo;

        public Builder() {
            mSocialLoginInfo = new SocialLoginInfo();
        }

        public Builder setThirdPartyToken(String thirdPartyToken) {
            mSocialLoginInfo.mThirdPartyToken = thirdPartyToken;
            return this;
        }

        public Builder setSocialSource(SocialSource socialSource) {
            mSocialLoginInfo.mSocialSource = socialSource;
            return this;
        }

        public Builder setExistingConsumerUsername(String existingConsumerUsername) {
            mSocialLoginInfo.mExistingConsumerUsername = existingConsumerUsername;
            return this;
        }

        public Builder setExistingConsumerPassword(String existingConsumerPassword) {
            mSocialLoginInfo.mExistingConsumerPassword = existingConsumerPassword;
            return this;
        }

        public Builder setAutoCreateConsumer(boolean autoCreateConsumer) {
            mSocialLoginInfo.mAutoCreateConsumer = autoCreateConsumer;
            return this;
        }

        /**
         * The link flag is computed only here, so it reflects the credentials at the moment create
         * is called. It is true only when both the username and the password are non-empty.
         */
        public SocialLoginInfo create() {
            // set this flag if we link this social account to existing consumer
            mSocialLoginInfo.mLinkToExistingConsumer =
                    !(TextUtils.isEmpty(mSocialLoginInfo.getExistingConsumerUsername()) ||
                            TextUtils.isEmpty(mSocialLoginInfo.getExistingConsumerPassword()));
            // Returns the same instance on each call; later setter calls change it without
            // updating the link flag until create is called again.
            return mSocialLoginInfo;
        }
    }
}
