/*
 * Keeps a process-wide singleton list of the current user's shopping bag references and reloads it
 * from the network on every request, since an update is always reported as needed. Loading runs in
 * an AsyncTask. Its background step fetches the bags for the current user, and its main-thread
 * step hands the list to the inherited setData. Stored data counts as valid only while it belongs
 * to the signed-in user.
 */
package com.selravik.shared.shopping;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.selravik.baseNetwork.network.IkeaNetworkRequestThrowable;
import com.selravik.shared.cart.model.ShoppingBagRef;
import com.selravik.shared.cart.model.ShoppingBagRefList;
import com.selravik.shared.cart.model.ShoppingBags;
import com.selravik.shared.managers.BaseManager;
import com.selravik.shared.shopping.service.ShoppingCartService;
import com.selravik.shared.user.service.UserService;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Inventory manager to store all shopping bags for a user.
 */
public class ShoppingBagsManager extends BaseManager<ShoppingBagRef> {

    /**
     * The holder class is initialised on the first call, so the JVM creates the instance lazily
     * and only once.
     */
    public static ShoppingBagsManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    protected boolean isDataUpdateNeeded() {
        return true;
    }

    @Override
    protected void loadDataFromCloud() {
        //noinspection unchecked
        new LoadShoppingBags().execute();
    }

    @Override
    protected boolean isDataValid() {
        boolean isValid = false;
        if (!mDataList.isEmpty()) {
            String userId = UserService.getInstance().getUser().getEmailID();
            // Only the first entry is checked, so all entries are taken to share one customer. An
            // empty user email makes the data invalid, and letter case is ignored when comparing.
            isValid = !TextUtils.isEmpty(userId) && userId.equalsIgnoreCase(mDataList.get(0).getCustomerId());
        }
        return isValid;
    }

    @UiThread
    public void invalidateCurrentData() {
        // Clearing makes isDataValid false until a later load stores non-empty data.
        mDataList.clear();
    }

    /**
     * Holder class for singleton
     */
    private static class LazyHolder {
        private static final ShoppingBagsManager INSTANCE = new ShoppingBagsManager();
    }

    private class LoadShoppingBags extends AsyncTask<Void, Void, List<ShoppingBagRef>> {

        @Override
        protected List<ShoppingBagRef> doInBackground(Void... params) {
            ShoppingBags shoppingBagsResponse;
            try {
                shoppingBagsResponse = ShoppingCartService.getInstance().getShoppingBagsWLSync(UserService.getInstance().getUser());
            } catch (InterruptedException | IkeaNetworkRequestThrowable e) {
                Timber.w(e, "Unable to load shopping bags");
                // An empty list, not null, is returned, so onPostExecute always receives a list it
                // can size and store.
                return new ArrayList<>();
            }

            List<ShoppingBagRef> bagRefs = new ArrayList<>();
            if (shoppingBagsResponse != null && shoppingBagsResponse.getShoppingBagRefList() != null) {
                ShoppingBagRefList bagRefList = shoppingBagsResponse.getShoppingBagRefList();
                if (bagRefList != null) {
                    bagRefs.addAll(bagRefList.getShoppingBagRef()); // Add to the existing list, not replacing it
                }
            }
            return bagRefs;
        }

        @Override
        protected void onPostExecute(@NonNull List<ShoppingBagRef> shoppingBags) {
            Timber.d("Available shopping bags size: %d", shoppingBags.size());
            // Runs on the main thread, and a failed load stores an empty list, which isDataValid
            // then treats as invalid.
            setData(shoppingBags);
        }
    }
}
