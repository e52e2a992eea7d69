/*
 * Turns an advertisement search criteria object into a GetAdvertisementsRequest and passes it,
 * with the caller's callback, to Network.sendRequest; the manager keeps no state between calls.
 */
package co.braviria.sdk.content.advertisement;

import co.braviria.sdk.VMob;
import co.braviria.sdk.content.advertisement.model.AdSearchCriteria;
import co.braviria.sdk.content.advertisement.model.Advertisement;
import co.braviria.sdk.content.advertisement.network.GetAdvertisementsRequest;
import co.braviria.sdk.network.Network;

import java.util.List;

/**
 * {@link IAdvertisementsManager} implementation
 */
public class AdvertisementsManager implements IAdvertisementsManager
{
    @Override
    public void getAdvertisements(final AdSearchCriteria adSearchCriteria, final VMob.ResultCallback<List<Advertisement>> callback)
    {
        // Criteria values are read once here, in the request constructor.
        final GetAdvertisementsRequest request = new GetAdvertisementsRequest(adSearchCriteria);
        Network.sendRequest(request, callback);
    }
}
