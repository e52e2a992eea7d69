/*
 * Keeps the signed-in user's list of shopping bag references in a single shared manager and loads
 * that list from the network in the background. loadDataFromCloud starts a LoadShoppingBags task
 * only for a logged-in user. The task fetches the bags through ShoppingListNetworkService off the
 * main thread. It then passes the resulting list to setData on the main thread, and the list is
 * empty if anything failed. The data counts as valid only while the list is non-empty, and
 * invalidateCurrentData empties it so the next validity check fails.
 */
package com.selravik.kompis.providers.shoppinglist.network.service;

import android.os.AsyncTask;

import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.network.IkeaNetworkRequestThrowable;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBagRef;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBagRefList;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBags;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ShoppingBagsManager extends BaseManager<ShoppingBagRef> {

    public static ShoppingBagsManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    protected void loadDataFromCloud() {
        // A guest starts no request, so the current list is left untouched.
        if (UserService.getInstance().getUser().isLoggedIn()) {
            new LoadShoppingBags().execute();
        }
    }

    @Override
    protected boolean isDataValid() {
        // An empty list counts as invalid whether it was never loaded, was cleared, or came back
        // empty from a failed load.
        return !mDataList.isEmpty();
    }

    public void invalidateCurrentData() {
        mDataList.clear();
    }

    @Override
    protected boolean isDataUpdateNeeded() {
        // Always true, so the data is considered due for an update on every check.
        return true;
    }

    private static class LazyHolder {
        private static final ShoppingBagsManager INSTANCE = new ShoppingBagsManager();
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, which is where
     * the result is handed to the manager.
     */
    private class LoadShoppingBags extends AsyncTask<Void, Void, List<ShoppingBagRef>> {

        @Override
        protected List<ShoppingBagRef> doInBackground(Void... voids) {
            ShoppingBags availableShoppingBags;
            try {
               availableShoppingBags = ShoppingListNetworkService.getInstance().getShoppingBags(UserService.getInstance().getUser());
            } catch (IOException | IkeaNetworkRequestThrowable e) {
                Timber.w(e, "Unable to load shopping bags");
                // A failed request yields an empty list, which still reaches setData and so
                // replaces any earlier bags with none.
                return new ArrayList<>();
            }
            List<ShoppingBagRef> bagRefList = new ArrayList<>();
            if (availableShoppingBags != null && availableShoppingBags.getShoppingBagRefList() != null) {
                ShoppingBagRefList bagRefListResponse = availableShoppingBags.getShoppingBagRefList();
                if (bagRefListResponse != null) {
                    bagRefList.addAll(bagRefListResponse.getShoppingBagRef());
                }
            }
            return bagRefList;
        }

        @Override
        protected void onPostExecute(List<ShoppingBagRef> shoppingBagRefs) {
            Timber.d("Available shopping bags size: %d", shoppingBagRefs.size());
            setData(shoppingBagRefs);
        }
    }

}
