/*
 * Fetches the store list over HTTP with Retrofit, using a path built from the country and language
 * codes, in an asynchronous and a blocking form. getStoresAsync uses StoreCache's two-hour copy
 * and sends a request only on a miss. A successful response is filtered, may refresh the saved
 * favourite store, and is written to StoreCache while the retail code is unchanged. getStores
 * blocks on a worker thread and returns the filtered body or null, leaving caching to its caller.
 */
package com.selravik.shared.store.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.network.RetrofitHelper;
import com.selravik.shared.stores.model.StoreList;
import com.selravik.shared.util.LocationUtil;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;

import timber.log.Timber;

class StoreAwsService extends StoreService {

    interface StoresNetworkService {
        /**
         * Each code fills one path segment, so "de" and "de" give v1/stores/de/de/ relative to the
         * Retrofit base URL.
         */
        @GET("v1/stores/{cc}/{lc}/")
        Call<StoreList> getStores(@Path("cc") String countryCode, @Path("lc") String languageCode);
    }

    protected StoreAwsService() {
        // Don't instantiate directly, you probably want StoreService.getInstance()
    }

    @Override
    public void getStoresAsync(@Nullable final ServiceCallback<StoreList> callback) {
        StoreList storeList = StoreCache.getInstance().getCachedStoreList();
        if (storeList == null || storeList.getStoreRefList() == null) {
            Retrofit retrofit = RetrofitHelper.getRetrofit();
            StoresNetworkService service = retrofit.create(StoresNetworkService.class);

            // Kept so the response handler can tell whether the market changed while the request
            // was in flight.
            final String requestedCode = LocationUtil.getRetailCode();

            Call<StoreList> call = service.getStores(
                    requestedCode,
                    LocationUtil.getLanguageCode());
            Timber.d("Enqueue url: %s", call.request().url());
            call.enqueue(new Callback<StoreList>() {
                @Override
                public void onResponse(Call<StoreList> call, Response<StoreList> response) {
                    // A non-2xx status is the only case on this path that passes an error to the
                    // callback.
                    if (!response.isSuccessful()) {
                        Exception error = new Exception("request failed, response code: " + response.code());
                        Timber.w(error);
                        if (callback != null) {
                            callback.callbackDone(null, error);
                        }
                    } else {
                        StoreList newStoreList = response.body();

                        // Filtering runs before the null check below; filterStoreList itself
                        // ignores a null list.
                        StoreAwsService.this.filterStoreList(newStoreList);

                        // only cache the result if the market has not changed meanwhile
                        if (newStoreList != null && newStoreList.getStoreRefList() != null
                                && LocationUtil.getRetailCode().equals(requestedCode)) {
                            if (newStoreList.getStoreRefList().getStoreRef() != null) {
                                // Replaces the saved favourite with the server's copy of the same
                                // store number.
                                updateFavStore(newStoreList.getStoreRefList().getStoreRef());
                            }
                            try {
                                // The codes are read again here instead of reusing the request
                                // codes; the retail code equals requestedCode because of the check
                                // above.
                                StoreCache.getInstance().updateStoreList(newStoreList, System.currentTimeMillis(), LocationUtil.getRetailCode(), LocationUtil.getLanguageCode());
                            } catch (IOException e) {
                                Timber.w(e, "Unable to update store list");
                                if (callback != null) {
                                    callback.callbackDone(null, null);
                                }
                            }
                        } else {
                            // Also reached when the market changed during the request; the list is
                            // then passed on but not cached.
                            Timber.w("Store list return from server is null: %s", newStoreList);
                        }

                        if (callback != null) {
                            // Called for every successful status with the filtered body, which may
                            // be null.
                            callback.callbackDone(newStoreList, null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<StoreList> call, Throwable t) {
                    Timber.w(t, "Unable to get stores");
                    if (callback != null) {
                        // A network failure reports neither a list nor an error.
                        callback.callbackDone(null, null);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.callbackDone(storeList, null);
            }
        }
    }

    @Override
    @WorkerThread
    public StoreList getStores(@NonNull String countryCode, @NonNull String languageCode) {
        Retrofit retrofit = RetrofitHelper.getRetrofit();
        StoresNetworkService service = retrofit.create(StoresNetworkService.class);
        Call<StoreList> call = service.getStores(
                countryCode,
                languageCode);
        StoreList storeList;
        try {
            Timber.d("Execute url: %s", call.request().url());
            // execute blocks until the response arrives, which is why this method is marked for
            // worker threads.
            Response<StoreList> response = call.execute();
            if (!response.isSuccessful()) {
                Timber.w("request failed, response code: %d", response.code());
                return null;
            }
            storeList = response.body();
        } catch (IOException e) {
            Timber.w(e, "getStores request failed");
            return null;
        }
        // Runs only for successful responses; a null body passes through and null is returned.
        filterStoreList(storeList);

        return storeList;
    }

}
