/*
 * Merchant lookups for callers: each method wraps its arguments in the matching request object and
 * passes it, with the caller's callback, to Network.sendRequest. Parameter handling and the
 * access-token requirement live in the request classes. The manager keeps no state, so its methods
 * don't depend on each other or on call order.
 */
package co.braviria.sdk.content.merchant;

import co.braviria.sdk.VMob;
import co.braviria.sdk.content.merchant.model.ExternalMerchant;
import co.braviria.sdk.content.merchant.model.Merchant;
import co.braviria.sdk.content.merchant.network.GetExternalMerchantsRequest;
import co.braviria.sdk.content.merchant.network.GetMerchantsRequest;
import co.braviria.sdk.crossreference.model.ExternalSystem;
import co.braviria.sdk.network.Network;

import java.util.List;

public class MerchantsManager implements IMerchantsManager {
  @Override
  public void getMerchants(Integer categoryId, Integer offset, Integer limit,
      VMob.ResultCallback<List<Merchant>> callback) {
    Network.sendRequest(new GetMerchantsRequest(categoryId, offset, limit), callback);
  }

  @Override
  public void getExternalMerchants(ExternalSystem externalSystem, boolean includeHidden,
      VMob.ResultCallback<List<ExternalMerchant>> callback) {
    Network.sendRequest(new GetExternalMerchantsRequest(externalSystem, includeHidden), callback);
  }
}
