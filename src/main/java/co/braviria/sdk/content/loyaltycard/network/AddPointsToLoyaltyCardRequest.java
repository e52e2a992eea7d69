/*
 * Posts a points request for one loyalty card to the consumer API and parses the reply into
 * LoyaltyCardPoints. The five constructor arguments become body parameters. After the normal
 * parsing, the per-card creation summaries are checked so that a conflict outcome reaches the
 * caller as an error instead of a success. The call needs an access token.
 */
package co.braviria.sdk.content.loyaltycard.network;

import co.braviria.sdk.content.loyaltycard.model.LoyaltyCardPoints;
import co.braviria.sdk.content.loyaltycard.model.PointsCreationSummary;
import co.braviria.sdk.network.error.ServerApiException;
import co.braviria.sdk.network.error.ServerError;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonRequest;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class AddPointsToLoyaltyCardRequest extends GsonRequest<LoyaltyCardPoints> {
  public AddPointsToLoyaltyCardRequest(int loyaltyCardId, int pointsRequested, String transactionId,
      boolean autoActivateReward, boolean fillMultipleCards) {
    super(Request.Method.POST, BaseRequest.API.CONSUMER, "/consumers/points", LoyaltyCardPoints.class);
    addBodyParam("loyaltyCardId", loyaltyCardId);
    addBodyParam("pointsRequested", pointsRequested);
    addBodyParam("transactionId", transactionId);
    addBodyParam("autoActivateReward", autoActivateReward);
    addBodyParam("fillMultipleCards", fillMultipleCards);
  }

  @Override
  protected Response<LoyaltyCardPoints> parseNetworkResponse(NetworkResponse response) {
    // The superclass does the JSON parsing; its result is then only checked here, not rebuilt.
    Response<LoyaltyCardPoints> result = super.parseNetworkResponse(response);

    // An outcome code of 2 is reported as a conflict error.
    for (PointsCreationSummary summary : result.result.getPointCreationSummary()) {
      // Example: summaries with outcome codes 1, 2, 2 turn into one CONFLICT error carrying the
      // second summary's description, and the loop stops there; with no code 2 the parsed success
      // is returned unchanged.
      if (summary.getOutcomeCode() == 2) {
        result = Response
            .error(new VolleyError(new ServerApiException(ServerError.CONFLICT, summary.getOutcomeDescription())));
        break;
      }
    }

    return result;
  }

  @Override
  public boolean needsAccessToken() {
    return true;
  }
}
