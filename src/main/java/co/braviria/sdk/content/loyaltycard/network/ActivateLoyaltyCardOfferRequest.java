package co.braviria.sdk.content.loyaltycard.network;

import co.braviria.sdk.network.request.BaseRequest;

import com.android.volley.Request;

public class ActivateLoyaltyCardOfferRequest extends BaseRequest<Void> {

  /**
   * Builds a new <code>ActivateLoyaltyCardOfferRequest</code> instance
   *
   * @param loyaltyCardInstanceId identifies the loyaltyCardInstance allocated to the consumer
   * @param offerId               identifies the offer you can activate
   */
  public ActivateLoyaltyCardOfferRequest(String loyaltyCardInstanceId, int offerId) {
    // The instance id is placed in the path unescaped, so it must be a valid path segment.
    super(Request.Method.POST, API.CONSUMER,
        String.format("/consumers/loyaltyCardInstances/%s/offeractivation", loyaltyCardInstanceId));
    // The offer id goes in the body as a string, not as a number.
    addBodyParamAsString("offerId", offerId);
  }

  @Override
  public boolean needsAccessToken() {
    return true;
  }
}
