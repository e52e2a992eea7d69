/*
 * Builds a POST that sets a new password using a verification token; both go in the body, and no
 * access token is required.
 */
package co.braviria.sdk.consumer.network;

import co.braviria.sdk.network.request.BaseRequest;

public class ResetPasswordRequest extends BaseRequest<Void> {

    public ResetPasswordRequest(String verificationToken, String newPassword) {
        super(Method.POST, API.CONSUMER, "/resetPassword");
        addBodyParam("newPassword", newPassword);
        addBodyParam("token", verificationToken);
    }

    @Override
    public boolean needsAccessToken() {
        return false;
    }
}
