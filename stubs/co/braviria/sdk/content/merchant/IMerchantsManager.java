/*
 * Stand-in for the offers SDK's IMerchantsManager (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.content.merchant;

import co.braviria.sdk.VMob;
import co.braviria.sdk.content.merchant.model.ExternalMerchant;
import co.braviria.sdk.content.merchant.model.Merchant;
import co.braviria.sdk.crossreference.model.ExternalSystem;

import java.util.List;

/** Merchant lookups. */
public interface IMerchantsManager {
    void getMerchants(Integer categoryId, Integer offset, Integer limit, VMob.ResultCallback<List<Merchant>> callback);

    void getExternalMerchants(ExternalSystem externalSystem, boolean includeHidden,
            VMob.ResultCallback<List<ExternalMerchant>> callback);
}
