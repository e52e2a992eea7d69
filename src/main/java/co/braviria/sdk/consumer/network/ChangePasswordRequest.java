/*
 * Builds an authenticated POST that changes the consumer's password, carrying both the current and
 * the new password as body fields.
 */
package co.braviria.sdk.consumer.network;

import co.braviria.sdk.network.request.BaseRequest;

public class ChangePasswordRequest extends BaseRequest<Void> {

	public ChangePasswordRequest(String currentPassword, String newPassword) {
		super(Method.POST, API.CONSUMER, "/consumers/password");
		addBodyParam("currentPassword", currentPassword);
		addBodyParam("newPassword", newPassword);
	}

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
