/*
 * Fetches merchants from the offer API as a list, filtered by category and paged by offset and
 * limit. All three arguments are boxed Integers passed straight to addQueryParam, and an access
 * token is required.
 */
package co.braviria.sdk.content.merchant.network;

import co.braviria.sdk.content.merchant.model.Merchant;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonListRequest;

import com.android.volley.Request;

/**
 * Gets a filtered list of merchants.
 *
 * @pre User must be authenticated
 */
public class GetMerchantsRequest extends GsonListRequest<Merchant[]> {
  public GetMerchantsRequest(Integer categoryId, Integer offset, Integer limit) {
    super(Request.Method.GET, BaseRequest.API.OFFER, "/merchants", Merchant[].class);
    addQueryParam("categoryId", categoryId);
    addQueryParam("offset", offset);
    addQueryParam("limit", limit);
  }

  @Override
  public boolean needsAccessToken() {
    return true;
  }
}
