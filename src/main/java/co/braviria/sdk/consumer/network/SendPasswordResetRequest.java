/*
 * Builds a POST that asks for a password reset email; the username argument is sent as
 * emailAddress, together with a fixed action value.
 */
package co.braviria.sdk.consumer.network;

import co.braviria.sdk.network.request.BaseRequest;

public class SendPasswordResetRequest extends BaseRequest<Void> {

	public SendPasswordResetRequest(String username) {
		super(Method.POST, API.CONSUMER, "/consumers/resetPassword");
		addBodyParam("emailAddress", username);
		addBodyParam("action", "emailPasswordReset");
	}

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
