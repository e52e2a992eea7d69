/*
 * Stand-in for the offers SDK's IAdvertisementsManager (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.content.advertisement;

import co.braviria.sdk.VMob;
import co.braviria.sdk.content.advertisement.model.AdSearchCriteria;
import co.braviria.sdk.content.advertisement.model.Advertisement;

import java.util.List;

/** Advertisement search. */
public interface IAdvertisementsManager {
    void getAdvertisements(AdSearchCriteria adSearchCriteria, VMob.ResultCallback<List<Advertisement>> callback);
}
