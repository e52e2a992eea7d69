package co.braviria.sdk.consumer;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMob.ResultCallback;
import co.braviria.sdk.consumer.model.Gender;
import co.braviria.sdk.consumer.model.LoginResponse;
import co.braviria.sdk.consumer.model.SignUpInfo;
import co.braviria.sdk.consumer.model.SignUpType;
import co.braviria.sdk.consumer.model.SocialLoginInfo;
import co.braviria.sdk.consumer.model.SocialSource;
import co.braviria.sdk.crossreference.model.ExternalSystem;

import java.util.Date;

/**
 * Handles authorization end points in the REST API.
 */
public interface IAuthorizationManager {

    /* ************************************************************************** */
    /* SIGN UP / LOGIN                                                            */
    /* ************************************************************************** */

    /**
     * <p>Sign up into a business group using an email address/phone number and password.</p>
     *
     * <b>It is expected that you will have verified the date of birth of a consumer before
     * creating the consumer through this method. This method does not do any verification, it
     * simply sends the information through to the REST API.</b>
     *
     * @param signUpType Type of sign up (email address or phone number).
     * @param emailAddressOrPhoneNumber Email address or phone number to associate with the consumer.
     *        This is used to identify the consumer when they want to login, and depending on the
     *        sign up type is also used to contact the consumer.
     * @param password Password used to access the consumer account.
     * @param firstName First name of the consumer.
     * @param lastName Last name of the consumer.
     * @param fullName Consumer's full name.
     * @param gender Consumer's gender.
     * @param dateOfBirth Consumer's date of birth.
     * @param homeCityId Id of consumer's home city. You can leave this <tt>null</tt> if you don't
     *        want to set it at the time of creation.
     * @param extendedData (Optional) Key-value pairs which VMob stores with the consumer. They are
     *        not interpreted by VMob.
     * @param callback Callback to be notified of the sign up call.
     */
    @Deprecated
    void signUp(SignUpType signUpType, String emailAddressOrPhoneNumber, String password,
            String firstName, String lastName, String fullName, Gender gender, Date dateOfBirth,
            Integer homeCityId, String extendedData, ResultCallback<Void> callback);

    /**
     * <p>Sign up into a business group using an email address/phone number, a password and a
     * verification token (verified by e-mail or SMS).</p>
     *
     * <b>It is expected that you will have verified the date of birth of a consumer before
     * creating the consumer through this method. This method does not do any verification, it
     * simply sends the information through to the REST API.</b>
     *
     * @param signUpType Type of sign up (email address or phone number).
     * @param emailAddressOrPhoneNumber Email address or phone number to associate with the consumer.
     *        This is used to identify the consumer when they want to login, and depending on the
     *        sign up type is also used to contact the consumer.
     * @param password Password used to access the consumer account.
     * @param firstName First name of the consumer.
     * @param lastName Last name of the consumer.
     * @param fullName Consumer's full name.
     * @param gender Consumer's gender.
     * @param dateOfBirth Consumer's date of birth.
     * @param homeCityId Id of consumer's home city. You can leave this <tt>null</tt> if you don't
     *        want to set it at the time of creation.
     * @param verificationToken String returned as the "token" parameter when the email verification
     *        activity is shown (only for sign up by email if verification was turned on for the
     *        channel) or when calling
     *        {@link IConsumerManager#getVerificationToken(boolean, VMob.ResultCallback)}
     * @param extendedData (Optional) Key-value pairs which VMob stores with the consumer. They are
     *        not interpreted by VMob.
     * @param callback Callback to be notified of the sign up call.
     */
    @Deprecated
    void signUp(SignUpType signUpType, String emailAddressOrPhoneNumber, String password,
            String firstName, String lastName, String fullName, Gender gender, Date dateOfBirth,
            Integer homeCityId, String verificationToken, String extendedData,
            ResultCallback<Void> callback);

    /**
     * <p>Sign up into a business group using an email address/phone number, a password and a
     * link to an external system.</p>
     *
     * <b>It is expected that you will have verified the date of birth of a consumer before
     * creating the consumer through this method. This method does not do any verification, it
     * simply sends the information through to the REST API.</b>
     *
     * @param signUpType Type of sign up (email address or phone number).
     * @param emailAddressOrPhoneNumber Email address or phone number to associate with the consumer.
     *        This is used to identify the consumer when they want to login, and depending on the
     *        sign up type is also used to contact the consumer.
     * @param username Username used to access the consumer account.
     * @param password Password used to access the consumer account.
     * @param firstName First name of the consumer.
     * @param lastName Last name of the consumer.
     * @param fullName Consumer's full name.
     * @param gender Consumer's gender.
     * @param dateOfBirth Consumer's date of birth.
     * @param homeCityId Id of consumer's home city. You can leave this <tt>null</tt> if you don't
     *        want to set it at the time of creation.
     * @param extendedData (Optional) Key-value pairs which VMob stores with the consumer. They are
     *        not interpreted by VMob.
     * @param externalSystem External system on which you want to register via VMob.
     * @param externalSystemUserId Consumer's user id in the external system.
     * @param callback Callback used to notify the sign up and link request operation.
     */
    @Deprecated
    void signUpAndLinkToExternalSystem(SignUpType signUpType, String emailAddressOrPhoneNumber,
            String username, String password, String firstName, String lastName, String fullName,
            Gender gender, Date dateOfBirth, Integer homeCityId, String extendedData,
            ExternalSystem externalSystem, String externalSystemUserId,
            ResultCallback<Void> callback);


    /**
     * <p>Sign up into a business group using an email address/phone number, a password, a
     * verification token (verified by e-mail or SMS) and a link to an external system.</p>
     *
     * <b>It is expected that you will have verified the date of birth of a consumer before
     * creating the consumer through this method. This method does not do any verification, it
     * simply sends the information through to the REST API.</b>
     *
     * @param signUpType Type of sign up (email address or phone number).
     * @param emailAddressOrPhoneNumber Email address or phone number to associate with the consumer.
     *        This is used to identify the consumer when they want to login, and depending on the
     *        sign up type is also used to contact the consumer.
     * @param username Username used to access the consumer account.
     * @param password Password used to access the consumer account.
     * @param firstName First name of the consumer.
     * @param lastName Last name of the consumer.
     * @param fullName Consumer's full name.
     * @param gender Consumer's gender.
     * @param dateOfBirth Consumer's date of birth.
     * @param homeCityId Id of consumer's home city. You can leave this <tt>null</tt> if you don't
     *        want to set it at the time of creation.
     * @param verificationToken String returned as the "token" parameter when the email verification
     *        activity is shown (only for sign up by email if verification was turned on for the
     *        channel) or when calling
     *        {@link IConsumerManager#getVerificationToken(boolean, VMob.ResultCallback)}
     * @param extendedData (Optional) Key-value pairs which VMob stores with the consumer. They are
     *        not interpreted by VMob.
     * @param externalSystem External system on which you want to register via VMob.
     * @param externalSystemUserId Consumer's user id in the external system.
     * @param callback Callback used to notify the sign up and link request operation.
     */
    @Deprecated
    void signUpAndLinkToExternalSystem(SignUpType signUpType, String emailAddressOrPhoneNumber,
            String username, String password, String firstName, String lastName, String fullName,
            Gender gender, Date dateOfBirth, Integer homeCityId, String verificationToken,
            String extendedData, ExternalSystem externalSystem, String externalSystemUserId,
            ResultCallback<Void> callback);

    /**
     * <p>Sign up into a business group.</p>
     *
     * <b>It is expected that you will have verified the date of birth of a consumer before
     * creating the consumer through this method. This method does not do any verification, it
     * simply sends the information through to the REST API.</b>
     *
     * @param signUpInfo Information part of the sign up request.
     * @param callback Callback to be notified of the sign up call.
     */
    void signUp(SignUpInfo signUpInfo, ResultCallback<Void> callback);

    /**
     * <p>Deletes the current <tt>Consumer</tt> account, if there is a user logged in. If there is
     * no logged in user, the callback is notified of a failure.</p>
     *
     * <p>If a user is logged in, after calling this method successfully, it's as if the user account
     * was never there, because all other device references of that user account get deleted and,
     * additionally, the user gets logged out from VMob, switching back to the device token.</p>
     *
     * <p> If you want to delete the entire device account, you should use instead
     * {@link IAuthorizationManager#deleteDeviceAccount(VMob.ResultCallback)}</p>
     *
     * @param callback Callback to be notified of the delete call.
     */
    @Deprecated
    void deleteAccount(ResultCallback<Void> callback);

    /**
     * <p>Deletes the current <tt>Consumer</tt> account, if there is a user logged in. If there is
     * no logged in user, the callback is notified of a failure.</p>
     *
     * <p>After calling this method successfully, it's as if the user account was never there,
     * because all other device references of that user account get deleted and, additionally, the
     * user gets logged out from VMob, switching back to the device token.</p>
     *
     * <p> If you want to delete the entire device account, you should use instead
     * {@link IAuthorizationManager#deleteDeviceAccount(VMob.ResultCallback)}</p>
     *
     * @param callback Callback to be notified of the delete call.
     */
    void deleteConsumerAccount(ResultCallback<Void> callback);

    /**
     * <p>Deletes the whole <tt>Device</tt> account, containing all the information from the
     * consumers associated to that device. If there is a logged in user, the callback is notified
     * of a failure.</p>
     *
     * <p> If you want to delete the current consumer account only, you should use instead
     * {@link IAuthorizationManager#deleteConsumerAccount(VMob.ResultCallback)}</p>
     *
     * @param callback Callback to be notified of the delete call.
     */
    void deleteDeviceAccount(ResultCallback<Void> callback);

    /**
     * <p>Logs in the consumer using the provided <tt>username</tt> and <tt>password</tt>.
     * Whenever you log in using VMob, the internal token used on any subsequent call to VMob gets
     * set to the provided access token. It also changes whenever you log out (but not when logging
     * out through an external system), where the fallback is the device token.</p>
     *
     * @param username Username with which to log in to VMob.
     * @param password Password to be checked for access to VMob.
     * @param returnCrossReferences (Optional) Boolean value to be passed in the login request
     *        indicating if cross references are to be returned in the login response.
     * @param returnConsumerInfo (Optional) Boolean value to be used in the login request indicating
     *        if consumer information is to be returned in the login response.
     * @param callback Callback to be notified of the login call.
     */
    void login(String username, String password, boolean returnCrossReferences,
            boolean returnConsumerInfo, ResultCallback<LoginResponse> callback);

    /**
     * <p>Logs in the consumer using the provided <tt>username</tt>, <tt>password</tt> and
     * <tt>verificationToken</tt>. Whenever you log in using VMob, the internal token used on any
     * subsequent call to VMob gets set to the provided access token. It also changes whenever you
     * log out (but not when logging out through an external system),
     * where the fallback is the device token.</p>
     *
     * @param username Consumer's username.
     * @param password Password to be checked for access to VMob.
     * @param returnCrossReferences (Optional) Boolean value to be passed in the login request
     *        indicating if cross references are to be returned in the login response.
     * @param returnConsumerInfo (Optional) Boolean value to be used in the login request indicating
     *        if consumer information is to be returned in the login response.
     * @param verificationToken String returned as the "token" parameter when the email verification
     *        activity is shown (only for sign up by email if verification was turned on for the
     *        channel) or when calling
     *        {@link IConsumerManager#getVerificationToken(boolean, VMob.ResultCallback)}
     * @param callback Callback to be notified of the login call.
     */
    void login(String username, String password, boolean returnCrossReferences,
            boolean returnConsumerInfo, String verificationToken,
            ResultCallback<LoginResponse> callback);

    /**
     * <p>Logs in the consumer using the social account specified in socialSource with the
     * access token / authorization code given in <tt>accessTokenOrCode</tt>. Whenever you log in
     * using VMob, the internal token used on any subsequent call to VMob gets set to the provided
     * access token. It also changes whenever you log out (but not when logging out through an
     * external system), where the fallback is the device token.</p>
     *
     * @param socialSource Type of login depending on the social account used.
     * @param accessTokenOrCode Social network access token/authorization code given by the
     *        social networks, which have already been properly configured when integrating to a
     *        VMob business group.
     * @param existingConsumerUsername Optional string containing the consumer's username. If it
     *        matches an existing account, then the new social account is linked to that account.
     *        By passing this parameter, you must confirm/authorize it to be linked to the new
     *        social account (password challenge, e-mail/SMS verification,...), otherwise this
     *        linking might be a security breach. If no value is passed, then VMob does a
     *        one-step login/automatic consumer creation of the consumer and subsequent social
     *        account linking.
     * @param existingConsumerPassword Optional string containing the consumer's password. It is
     *        used to match it with the username
     * @param callback Callback used to notify the login call results.
     */
    @Deprecated
    void loginWithSocialAccount(SocialSource socialSource, String accessTokenOrCode,
            String existingConsumerUsername, String existingConsumerPassword,
            ResultCallback<LoginResponse> callback);

    /**
     * <p>Logs in the consumer using the social account specified in
     * <tt>socialLoginInfo.socialSource</tt> with the access token / authorization code given in
     * <tt>socialLoginInfo.accessTokenOrCode</tt>. Whenever you log in using VMob, the internal
     * token used on any subsequent call to VMob gets set to the provided access token. It also
     * changes whenever you log out (but not when logging out through an external system), where
     * the fallback is the device token.</p>
     *
     * @param socialLoginInfo Information part of the login request.
     * @param callback Callback used to notify the login call results.
     */
    void loginWithSocialAccount(SocialLoginInfo socialLoginInfo,
            ResultCallback<LoginResponse> callback);

    /**
     * <p>Logs out the consumer (if one is logged in) from VMob. Whenever you log out using VMob, the
     * internal token used on any subsequent call to VMob gets set to the device token (unique
     * VMobile identifier for each device).</p>
     *
     * @param callback Callback to be notified of the logout process. It can be null
     */
    void logout(ResultCallback<Void> callback);

    /* ************************************************************************** */
    /* SOCIAL ACCOUNT LINKING                                                     */
    /* ************************************************************************** */

    /**
     * <p>Connect the logged in consumer to the Social Account indicated in <tt>socialSource</tt>,
     * using the access token given in <tt>accessTokenOrCode</tt>
     *
     * @param socialSource Social source whose user you wish to connect to the VMob consumer
     * @param accessTokenOrCode Authorization code or access token of the social account represented
     *        by <tt>socialSource</tt>
     * @param forceUpdateConsumerInfo Boolean indicating if the information from this social account
     *        should be the master info for the consumer from now on
     * @param callback Callback to be notified of the social account linking call.
     */
    void connectSocialAccount(SocialSource socialSource, String accessTokenOrCode,
            boolean forceUpdateConsumerInfo, ResultCallback<Void> callback);

    /**
     * <p>Disconnect the logged in consumer to the Social Account indicated in
     * <tt>socialSource</tt>.
     *
     * @param socialSource Social source whose user you wish to disconnect from the VMob consumer
     * @param callback Callback to be notified of the social account unlinking call.
     */
    void disconnectSocialAccount(SocialSource socialSource, ResultCallback<Void> callback);

    /* ************************************************************************** */
    /* PASSWORD HANDLING                                                          */
    /* ************************************************************************** */

    /**
     * <p>Changes the password for a consumer account.</p>
     *
     * @param currentPassword Current password.
     * @param newPassword New password.
     * @param callback Callback used to notify the password change request.
     */
    void changePassword(String currentPassword, String newPassword, ResultCallback<Void> callback);

    /**
     * <p>Requests the sending of email/message with password reset instructions.</p>
     *
     * @param username Account user name (usually email or phone number).
     * @param callback Callback used to notify that the password reset request has been made.
     */
    void requestPasswordReset(String username, ResultCallback<Void> callback);

    /**
     * <p>Completes the password reset by validating a password reset verification token
     * that consumer receives on e-mail/phone for account security.</p>
     *
     * @param verificationToken Verification token for the password reset.
     * @param newPassword New password to set.
     * @param callback Callback used to notify the password reset completion.
     */
    void resetPassword(String verificationToken, String newPassword, ResultCallback<Void> callback);

    /**
     * @return True for when there is a consumer logged in, false otherwise.
     */
    boolean isLoggedIn();
}
