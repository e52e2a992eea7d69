/*
 * Implements the consumer sign-up, login, logout, account deletion, social linking and password
 * calls, mostly by building a request object and passing it with the caller's callback to
 * Network.sendRequest. The deprecated sign-up overloads all lead into the private
 * fourteen-argument signUp, which packs a SignUpInfo and hands it to the public signUp(SignUpInfo,
 * ...). Login state is shared through AuthTokenUtils: a consumer counts as logged in only while
 * the current token differs from the device token, and isLoggedIn, logout and deleteAccount read
 * or rewrite that pair. Verification tokens are put into a header through HeadersUtils before the
 * request that needs them is sent.
 */
package co.braviria.sdk.consumer;

import android.util.Log;

import co.braviria.sdk.VMob.ResultCallback;
import co.braviria.sdk.VMobException;
import co.braviria.sdk.VMobRuntimeException;
import co.braviria.sdk.consumer.model.Gender;
import co.braviria.sdk.consumer.model.LoginInfo;
import co.braviria.sdk.consumer.model.LoginResponse;
import co.braviria.sdk.consumer.model.LoginType;
import co.braviria.sdk.consumer.model.SignUpInfo;
import co.braviria.sdk.consumer.model.SignUpType;
import co.braviria.sdk.consumer.model.SocialLoginInfo;
import co.braviria.sdk.consumer.model.SocialSource;
import co.braviria.sdk.consumer.network.ChangePasswordRequest;
import co.braviria.sdk.consumer.network.ConnectSocialAccountRequest;
import co.braviria.sdk.consumer.network.DeleteAccountRequest;
import co.braviria.sdk.consumer.network.DisconnectSocialAccountRequest;
import co.braviria.sdk.consumer.network.LoginRequest;
import co.braviria.sdk.consumer.network.ResetPasswordRequest;
import co.braviria.sdk.consumer.network.SendPasswordResetRequest;
import co.braviria.sdk.consumer.network.SignUpRequest;
import co.braviria.sdk.crossreference.model.ExternalSystem;
import co.braviria.sdk.crossreference.network.CreateCrossReferenceRequest;
import co.braviria.sdk.gcm.GCMUtils;
import co.braviria.sdk.network.AuthTokenUtils;
import co.braviria.sdk.network.HeadersUtils;
import co.braviria.sdk.network.Network;
import co.braviria.sdk.network.error.ServerApiException;
import co.braviria.sdk.network.error.ServerError;

import java.util.Date;

/**
 * Handles authorization end points in the REST API.
 */
public class AuthorizationManager implements IAuthorizationManager {

    /**
     * Log tag for the warnings written when deleteAccount refuses a call made in the wrong login
     * state.
     */
    private static final String TAG = AuthorizationManager.class.getName();

    /* ************************************************************************** */
    /* SIGN UP                                                                    */
    /* ************************************************************************** */

    @Override
    @Deprecated
    public void signUp(SignUpType signUpType, String emailAddressOrPhoneNumber, String password,
            String firstName, String lastName, String fullName, Gender gender, Date dateOfBirth,
            Integer homeCityId, String extendedData, ResultCallback<Void> callback) {
        // Passes null for username, verification token, external system and external user id, so
        // no verification header is set and no cross reference step is chained.
        signUp(signUpType, emailAddressOrPhoneNumber, null, password, firstName, lastName, fullName,
                gender, dateOfBirth, homeCityId, extendedData, null, null, null, callback);
    }

    @Override
    @Deprecated
    public void signUp(SignUpType signUpType, String emailAddressOrPhoneNumber, String password,
            String firstName, String lastName, String fullName, Gender gender, Date dateOfBirth,
            Integer homeCityId, String verificationToken, String extendedData,
            ResultCallback<Void> callback) {
        // This overload takes verificationToken before extendedData, but the private signUp takes
        // extendedData first, so the two arguments are swapped here.
        signUp(signUpType, emailAddressOrPhoneNumber, null, password, firstName, lastName, fullName,
                gender, dateOfBirth, homeCityId, extendedData, verificationToken, null, null,
                callback);
    }

    @Override
    @Deprecated
    public void signUpAndLinkToExternalSystem(SignUpType signUpType, String emailAddressOrPhoneNumber,
            String username, String password, String firstName, String lastName, String fullName,
            Gender gender, Date dateOfBirth, Integer homeCityId, String extendedData,
            ExternalSystem externalSystem, String externalSystemUserId,
            ResultCallback<Void> callback) {
        // No verification token is passed; when both external system fields are non-null,
        // signUp(SignUpInfo) chains a cross reference request after the sign-up succeeds.
        signUp(signUpType, emailAddressOrPhoneNumber, username, password, firstName, lastName,
                fullName, gender, dateOfBirth, homeCityId, extendedData, null, externalSystem,
                externalSystemUserId, callback);
    }

    @Override
    @Deprecated
    public void signUpAndLinkToExternalSystem(SignUpType signUpType, String emailAddressOrPhoneNumber,
            String username, String password, String firstName, String lastName, String fullName,
            Gender gender, Date dateOfBirth, Integer homeCityId, String verificationToken,
            String extendedData, ExternalSystem externalSystem, String externalSystemUserId,
            ResultCallback<Void> callback) {
        // Same as the overload above, but it also passes the verification token, reordered into
        // the private signUp's extendedData-then-token order.
        signUp(signUpType, emailAddressOrPhoneNumber, username, password, firstName, lastName,
                fullName, gender, dateOfBirth, homeCityId, extendedData, verificationToken,
                externalSystem, externalSystemUserId, callback);
    }

    private void signUp(SignUpType signUpType, String emailAddressOrPhoneNumber, String username,
            String password, String firstName, String lastName, String fullName, Gender gender,
            Date dateOfBirth, Integer homeCityId, String extendedData, String verificationToken,
            ExternalSystem externalSystem, String externalSystemUserId, ResultCallback<Void> callback) {
        SignUpInfo signUpInfo = new SignUpInfo.Builder(signUpType)
                .setEmailAddress(signUpType == SignUpType.EMAIL ? emailAddressOrPhoneNumber : null)
                .setPhoneNumber(signUpType == SignUpType.PHONE_NUMBER ? emailAddressOrPhoneNumber : null)
                .setUsername(username)
                .setPassword(password)
                .setFirstName(firstName)
                .setLastName(lastName)
                .setFullName(fullName)
                .setGender(gender)
                .setDateOfBirth(dateOfBirth)
                .setHomeCityId(homeCityId)
                .setExtendedData(extendedData)
                .setVerificationToken(verificationToken)
                .setExternalSystem(externalSystem, externalSystemUserId)
                .create();

        signUp(signUpInfo, callback);
    }

    @Override
    public void signUp(SignUpInfo signUpInfo, final ResultCallback<Void> callback) {
        // The header is set only when a token is present, so a null token leaves the header
        // untouched by this call.
        if (signUpInfo.getVerificationToken() != null) {
            HeadersUtils.setEmailVerificationToken(signUpInfo.getVerificationToken());
        }

        // Starts as the caller's own callback, so without both external system fields the sign-up
        // result goes straight to the caller.
        ResultCallback<Void> newCallback = callback;
        // Both the system and the user id must be non-null. If only one is set, no cross reference
        // is created.
        if (signUpInfo.getExternalSystem() != null &&
                signUpInfo.getExternalSystemUserId() != null) {
            newCallback = new ResultCallback<Void>() {

                @Override
                public void onSuccess(Void data) {
                    // Runs only after the sign-up succeeds. The caller then receives the cross
                    // reference request's result rather than the sign-up's, so a failure reported
                    // here can follow an account that was already created.
                    Network.sendRequest(
                            new CreateCrossReferenceRequest(
                                    signUpInfo.getExternalSystem().getCode(),
                                    signUpInfo.getExternalSystemUserId(), false),
                            callback);
                }

                @Override
                public void onFailure(VMobException exception) {
                    // A sign-up failure skips the cross reference step entirely.
                    callback.onFailure(exception);
                }
            };
        }
        // Sent last, after any verification header has been set and the callback wrapped as
        // needed.
        Network.sendRequest(new SignUpRequest(signUpInfo.getSignUpParams()), newCallback);
    }

    /* ************************************************************************** */
    /* ACCOUNT MANAGEMENT                                                         */
    /* ************************************************************************** */

    @Override
    @Deprecated
    public void deleteAccount(final ResultCallback<Void> callback) {
        deleteConsumerAccount(callback);
    }

    @Override
    public void deleteConsumerAccount(ResultCallback<Void> callback) {
        // false selects the consumer account, which may only be deleted while a consumer is logged
        // in; the two messages are used when no one is.
        deleteAccount(false,
                "Trying to delete consumer account without being logged in, so ignoring call...",
                "You can't delete a consumer account without being logged in", callback);
    }

    @Override
    public void deleteDeviceAccount(ResultCallback<Void> callback) {
        // true selects the device account, which may only be deleted while no consumer is logged
        // in.
        deleteAccount(true, "Trying to delete device account being logged in as a consumer, so " +
                "ignoring call...", "You can't delete the device account without logging out " +
                "from the consumer account first", callback);
    }

    /**
     * isLoggedIn throws VMobRuntimeException if there is no current token yet, so this method
     * cannot run before the SDK has finished initializing.
     */
    private void deleteAccount(final boolean isDeviceAccount, String invalidStateLogMessage,
            String invalidStateExceptionMessage, final ResultCallback<Void> callback) {
        final boolean isLoggedIn = isLoggedIn();

        // Rejects any mismatch between the target and the login state. A device delete while
        // logged in, or a consumer delete while logged out, fails with CONFLICT and sends no
        // request.
        if (isDeviceAccount && isLoggedIn || !isDeviceAccount && !isLoggedIn) {
            Log.w(TAG, invalidStateLogMessage);
            callback.onFailure(new ServerApiException(ServerError.CONFLICT,
                    invalidStateExceptionMessage));
            return;
        }

        Network.sendRequest(new DeleteAccountRequest(), new ResultCallback<Void>() {

            @Override
            public void onSuccess(Void data) {
                if (isDeviceAccount) {
                    // Deleting the device account clears both the device token and the current
                    // token.
                    AuthTokenUtils.updateDeviceToken(null);
                    AuthTokenUtils.updateCurrentToken(null);
                } else {
                    // Deleting a consumer falls back to the device token, so isLoggedIn then
                    // returns false. The GCM cross reference call comes after this switch, so it
                    // runs with the device token as the current one.
                    AuthTokenUtils.updateCurrentToken(AuthTokenUtils.getDeviceToken());

                    GCMUtils.createGcmCrossReference(false, null);
                }

                // The caller is notified only after the local tokens have been updated.
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(VMobException exception) {
                callback.onFailure(exception);
            }
        });
    }

    @Override
    public void login(String username, String password, boolean returnCrossReferences,
            boolean returnConsumerInfo, ResultCallback<LoginResponse> callback) {
        // Builds a USERNAME-type login; this overload sets no verification header.
        LoginInfo loginInfo = LoginType.USERNAME.makeInfo(username, password,
                returnCrossReferences, returnConsumerInfo);
        Network.sendRequest(new LoginRequest(loginInfo), callback);
    }

    @Override
    public void login(String username, String password, boolean returnCrossReferences,
            boolean returnConsumerInfo, String verificationToken,
            ResultCallback<LoginResponse> callback) {
        // Set without a null check, unlike in signUp, and before the delegated login sends its
        // request.
        HeadersUtils.setEmailVerificationToken(verificationToken);
        login(username, password, returnCrossReferences, returnConsumerInfo, callback);
    }

    @Override
    @Deprecated
    public void loginWithSocialAccount(SocialSource socialSource, String accessTokenOrCode,
            String existingConsumerName, String existingConsumerPassword,
            ResultCallback<LoginResponse> callback) {
        // This deprecated path always turns on automatic consumer creation.
        SocialLoginInfo socialLoginInfo = new SocialLoginInfo.Builder()
                .setThirdPartyToken(accessTokenOrCode)
                .setSocialSource(socialSource)
                .setExistingConsumerUsername(existingConsumerName)
                .setExistingConsumerPassword(existingConsumerPassword)
                .setAutoCreateConsumer(true)
                .create();

        loginWithSocialAccount(socialLoginInfo, callback);
    }

    @Override
    public void loginWithSocialAccount(SocialLoginInfo socialLoginInfo,
            ResultCallback<LoginResponse> callback) {
        // Builds a SOCIAL-type login from the third-party token, the optional existing username
        // and password, the social source and the auto-create flag.
        LoginInfo loginInfo = LoginType.SOCIAL.makeInfo(socialLoginInfo.getThirdPartyToken(), null,
                socialLoginInfo.getExistingConsumerUsername(),
                socialLoginInfo.getExistingConsumerPassword(), socialLoginInfo.getSocialSource(),
                null, null, socialLoginInfo.isAutoCreateConsumer());
        Network.sendRequest(new LoginRequest(loginInfo), callback);
    }

    @Override
    public void logout(ResultCallback<Void> callback) {
        // Logout happens only on the device and sends no request: it points the current token back
        // at the device token.
        AuthTokenUtils.updateCurrentToken(AuthTokenUtils.getDeviceToken());

        // The callback is optional here, unlike in the other methods.
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public boolean isLoggedIn() {
        // The current token is compared with the device token.
        String accessToken = AuthTokenUtils.getCurrentToken();
        if (accessToken == null) {
            // A null current token means SDK initialization has not finished.
            throw new VMobRuntimeException("This method can't be called before the VMob SDK " +
                    "initialization has finished...");
        }
        // For example, a current token "x" with device token "x" returns false, while a login
        // token "y" returns true.
        return !accessToken.equals(AuthTokenUtils.getDeviceToken());
    }

    /* ************************************************************************** */
    /* SOCIAL ACCOUNT LINKING                                                     */
    /* ************************************************************************** */

    @Override
    public void connectSocialAccount(SocialSource socialSource, String accessToken,
            boolean forceUpdateConsumerInfo, ResultCallback<Void> callback) {
        // Sent as-is with the caller's callback; no token or header is changed here.
        Network.sendRequest(new ConnectSocialAccountRequest(socialSource, accessToken,
                forceUpdateConsumerInfo), callback);
    }

    @Override
    public void disconnectSocialAccount(SocialSource socialSource, ResultCallback<Void> callback) {
        Network.sendRequest(new DisconnectSocialAccountRequest(socialSource), callback);
    }

    /* ************************************************************************** */
    /* PASSWORD HANDLING                                                          */
    /* ************************************************************************** */

    @Override
    public void changePassword(String currentPassword, String newPassword, ResultCallback<Void> callback) {
        // Both passwords go straight into the request; nothing is checked on the device.
        Network.sendRequest(new ChangePasswordRequest(currentPassword, newPassword), callback);
    }

    @Override
    public void requestPasswordReset(String username, ResultCallback<Void> callback) {
        // Only asks the server to send reset instructions; resetPassword completes the reset with
        // the token that arrives.
        Network.sendRequest(new SendPasswordResetRequest(username), callback);
    }

    @Override
    public void resetPassword(String verificationToken, String newPassword, ResultCallback<Void> callback) {
        Network.sendRequest(new ResetPasswordRequest(verificationToken, newPassword), callback);
    }
}
