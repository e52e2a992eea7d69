/*
 * Process-wide cache of the current user's shopping bag references, built on BaseManager.
 * loadDataFromCloud fetches the references on a background AsyncTask and hands the result to
 * setData on the main thread. isDataValid accepts the cached list only while it belongs to the
 * signed-in user, and invalidateCurrentData empties it.
 */
package com.selravik.kompis.shoppinglist.shopping.service;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.selravik.baseNetwork.network.IkeaNetworkRequestThrowable;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.shoppinglist.cart.model.ShoppingBagRef;
import com.selravik.kompis.shoppinglist.cart.model.ShoppingBagRefList;
import com.selravik.kompis.shoppinglist.cart.model.ShoppingBags;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ShoppingBagsManager extends BaseManager<ShoppingBagRef> {

    /**
     * The holder class loads on the first call, so the single instance is created lazily and only
     * once.
     */
    public static ShoppingBagsManager getInstance() {
        return ShoppingBagsManager.LazyHolder.INSTANCE;
    }

    @Override
    protected boolean isDataUpdateNeeded() {
        // Constant true; no freshness check is made here.
        return true;
    }

    @Override
    protected void loadDataFromCloud() {
        new ShoppingBagsManager.LoadShoppingBags().execute();
    }

    @Override
    protected boolean isDataValid() {
        boolean result = false;

        // An empty list is never valid. Otherwise the first bag's customer id must equal the
        // user's email ignoring case, so an id that differs only in letter case still matches.
        // Only the first entry is checked.
        if (!mDataList.isEmpty()) {
            String userId = UserService.getInstance().getUser().getEmail();
            result = (!TextUtils.isEmpty(userId) && userId.equalsIgnoreCase(mDataList.get(0).getCustomerId()));
        }

        return result;
    }

    @UiThread
    public void invalidateCurrentData() {
        // After clearing, isDataValid returns false until new data is set.
        mDataList.clear();
    }

    /**
     * The task is an inner class, so it holds a reference to the manager.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadShoppingBags extends AsyncTask<Void, Void, List<ShoppingBagRef>> {
        private LoadShoppingBags() {
        }

        @Override
        protected List<ShoppingBagRef> doInBackground(Void... params) {
            ShoppingBags shoppingBagsResponse;
            try {
                shoppingBagsResponse = ShoppingListNetworkService.getInstance()
                        .getShoppingBags(UserService.getInstance().getUser());
            } catch (IOException | IkeaNetworkRequestThrowable e) {
                Timber.w(e, "Unable to load shopping bags");
                return new ArrayList<>();
            }

            List<ShoppingBagRef> result = new ArrayList<>();
            // A missing response or ref list also gives an empty list.
            if (null != shoppingBagsResponse && null != shoppingBagsResponse.getShoppingBagRefList()) {
                ShoppingBagRefList refList = shoppingBagsResponse.getShoppingBagRefList();
                if (null != refList) {
                    result.addAll(refList.getShoppingBagRef());
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(@NonNull List<ShoppingBagRef> shoppingBags) {
            Timber.d("Available shopping bags size: %d", shoppingBags.size());
            setData(shoppingBags);
        }
    }

    private static class LazyHolder {
        private static final ShoppingBagsManager INSTANCE = new ShoppingBagsManager();

        private LazyHolder() {
        }
    }
}
