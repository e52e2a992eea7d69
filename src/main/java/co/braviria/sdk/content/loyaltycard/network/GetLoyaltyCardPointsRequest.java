/*
 * Fetches the points transactions for one loyalty card from the consumer API, optionally bounded
 * by a start and an end date, and hands the caller the bare transaction list rather than its
 * wrapper object.
 */
package co.braviria.sdk.content.loyaltycard.network;

import co.braviria.sdk.content.loyaltycard.model.PointsTransactionList;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonRequest;
import co.braviria.sdk.util.DateTimeUtils;

import com.android.volley.Request;

import java.util.Date;

/**
 * @pre Only allowed for authenticated users.
 */
public class GetLoyaltyCardPointsRequest extends GsonRequest<PointsTransactionList> {
  public GetLoyaltyCardPointsRequest(int loyaltyCardId, Date startDate, Date endDate) {
    super(Request.Method.GET, BaseRequest.API.CONSUMER, "/consumers/pointsrequests", PointsTransactionList.class);
    addQueryParam("loyaltyCardId", loyaltyCardId);
    // Each bound is formatted with the UTC date-time formatter, and a null date leaves that
    // parameter off the query.
    if (startDate != null) {
      addQueryParam("startDate", DateTimeUtils.getDateTimeFormatterUtc().format(startDate));
    }
    if (endDate != null) {
      addQueryParam("endDate", DateTimeUtils.getDateTimeFormatterUtc().format(endDate));
    }
  }

  @Override
  protected void deliverResponseToCallback(PointsTransactionList response) {
    mResultCallback.onSuccess(response.getPointsTransactions());
  }

  @Override
  public boolean needsAccessToken() {
    return true;
  }
}
