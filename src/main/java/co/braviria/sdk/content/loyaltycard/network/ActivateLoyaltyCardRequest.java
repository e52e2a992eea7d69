/*
 * Builds an authenticated POST to the consumer API's loyalty card instances endpoint, sending the
 * card id as a string body parameter and expecting no response body.
 */
package co.braviria.sdk.content.loyaltycard.network;

import co.braviria.sdk.network.request.BaseRequest;

import com.android.volley.Request;

/**
 * @pre User must be authenticated
 */
public class ActivateLoyaltyCardRequest extends BaseRequest<Void> {
  public ActivateLoyaltyCardRequest(int loyaltyCardId) {
    super(Request.Method.POST, API.CONSUMER, "/consumers/loyaltycardinstances");
    addBodyParamAsString("loyaltyCardId", loyaltyCardId);
  }

  @Override
  public boolean needsAccessToken() {
    return true;
  }
}
