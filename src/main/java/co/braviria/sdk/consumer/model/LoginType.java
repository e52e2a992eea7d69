package co.braviria.sdk.consumer.model;

import android.text.TextUtils;

/**
 * The CE login type
 */
public enum LoginType {
    /**
     * Use username/password combination based login
     */
    USERNAME("/logins") {
        // Username login ignores the existing-consumer fields and auto-create, and clears the
        // social source.
        @Override
        public LoginInfo makeInfo(String username, String password, String existingConsumerUsername, String existingConsumerPassword,
                SocialSource socialSource, Boolean returnCrossReferences, Boolean returnConsumerInfo, Boolean autoCreateConsumer) {
            LoginInfo info = new LoginInfo(this);
            info.setUsername(username);
            info.setPassword(password);
            info.setSocialSource(null);
            info.setReturnCrossReferences(returnCrossReferences);
            info.setReturnConsumerInfo(returnConsumerInfo);
            return info;
        }
    },

    /**
     * Use social network based login, eg, Facebook, Wechat, etc
     */
    SOCIAL("/socialLogins") {
        @Override
        public LoginInfo makeInfo(String username, String password, String existingConsumerUsername, String existingConsumerPassword,
                SocialSource socialSource, Boolean returnCrossReferences, Boolean returnConsumerInfo, Boolean autoCreateConsumer) {
            LoginInfo info = new LoginInfo(this);
            info.setUsername(username);
            // The password is always empty for social login; only the username value and social
            // source are used.
            info.setPassword("");
            info.setSocialSource(socialSource);
            info.setReturnCrossReferences(returnCrossReferences);
            info.setReturnConsumerInfo(returnConsumerInfo);

            // If the existing consumer username/password is set, must link the social account to the
            // existing consumer.
            boolean linkToExistingConsumer = !(TextUtils.isEmpty(existingConsumerUsername) || TextUtils.isEmpty(existingConsumerPassword));
            info.setLinkToExistingConsumer(linkToExistingConsumer);
            info.setExistingConsumerUsername(existingConsumerUsername);
            info.setExistingConsumerPassword(existingConsumerPassword);

            // Null leaves the field unset so it is left out of the JSON instead of being sent as
            // false.
            if (autoCreateConsumer != null) {
                info.setAutoCreateConsumer(autoCreateConsumer);
            }

            return info;
        }
    },

    /**
     * Use device id based login
     */
    DEVICE("/DeviceRegistration") {
        @Override
        public LoginInfo makeInfo(String username, String password, String existingConsumerUsername, String existingConsumerPassword,
                SocialSource socialSource, Boolean returnCrossReferences, Boolean returnConsumerInfo, Boolean autoCreateConsumer) {
            // Device login sets only username and password; cross-reference and consumer-info
            // flags are dropped.
            LoginInfo info = new LoginInfo(this);
            info.setUsername(username);
            info.setPassword(password);
            return info;
        }
    };

    private final String mEndPoint;

    LoginType(String endPoint) {
        mEndPoint = endPoint;
    }

    public abstract LoginInfo makeInfo(String username, String password, String existingConsumerUsername, String existingConsumerPassword,
            SocialSource socialSource, Boolean returnCrossReferences, Boolean returnConsumerInfo, Boolean autoCreateConsumer);

    /**
     * Make a {@code LoginInfo} with the parameters provided.
     *
     * @param username the username
     * @param password the password
     * @param returnCrossReferences If set, the endpoint will return the social cross references of the account.
     * @param returnConsumerInfo If set, the endpoint will return the information of the account, such as username, email, etc.
     * @return the {@code LoginInfo} object
     */
    public LoginInfo makeInfo(String username, String password, Boolean returnCrossReferences, Boolean returnConsumerInfo) {
        // This short form passes null for the social and linking arguments, so SOCIAL login made
        // this way has no social source and does not link.
        return makeInfo(username, password, null, null, null, returnCrossReferences, returnConsumerInfo, null);
    }

    /**
     * Get the end point to make the request
     *
     * @return The end point string
     */
    public String getEndPoint() {
        return mEndPoint;
    }
}
