package co.braviria.sdk.content.merchant.network;

import co.braviria.sdk.content.merchant.model.ExternalMerchant;
import co.braviria.sdk.crossreference.model.ExternalSystem;
import co.braviria.sdk.network.request.BaseRequest;
import co.braviria.sdk.network.request.GsonListRequest;

import com.android.volley.Request;

/**
 * Gets a list of merchants that are available for the specified external system.
 *
 * @pre User must be authenticated
 */
public class GetExternalMerchantsRequest extends GsonListRequest<ExternalMerchant[]> {

  /**
   * @param systemType optional filter for the api, only merchant references for a particular system
   *                   type.
   */
  public GetExternalMerchantsRequest(ExternalSystem systemType, boolean includeHidden) {
    super(Request.Method.GET, BaseRequest.API.OFFER, "/externalmerchants", ExternalMerchant[].class);
    // With no system type, merchants for all systems are returned.
    if (systemType != null) {
      addQueryParam("systemType", systemType.getCode());
    }
    // includeHidden is always sent, so false is stated explicitly rather than left to a server
    // default.
    addQueryParam("includeHidden", includeHidden);
  }

  @Override
  public boolean needsAccessToken() {
    return true;
  }
}
