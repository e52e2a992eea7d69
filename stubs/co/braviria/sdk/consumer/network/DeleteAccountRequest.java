/*
 * Stand-in for the offers SDK's DeleteAccountRequest (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.consumer.network;

import co.braviria.sdk.network.request.BaseRequest;

/** Deletes the account the current token belongs to. */
public class DeleteAccountRequest extends BaseRequest<Void> {

    public DeleteAccountRequest() {
        super(Method.DELETE, API.CONSUMER, "/consumers");
    }

    @Override
    public boolean needsAccessToken() {
        return true;
    }
}
