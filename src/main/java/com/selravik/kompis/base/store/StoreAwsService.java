/*
 * Retrofit-backed StoreService that fetches the store list for a retail and language code pair.
 * getStores builds a GET call from the nested interface and runs it synchronously, so it blocks
 * and must run off the main thread. Non-2xx responses and IOExceptions are logged and give null. A
 * successful body is passed through StoreManager.filterStoreList before it is returned.
 */
package com.selravik.kompis.base.store;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selravik.kompis.base.model.stores.StoreList;
import com.selravik.kompis.base.network.RetrofitHelper;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

import timber.log.Timber;

class StoreAwsService extends StoreService {

  /**
   * StoreService.getInstance creates the single instance of this class.
   */
  protected StoreAwsService() {
  }

  interface StoresNetworkService {
    /**
     * The cc and lc placeholders are filled from retailCode and languageCode, in that order.
     */
    @GET("stores/v1/{cc}/{lc}")
    Call<StoreList> getStores(@Path("cc") String retailCode, @Path("lc") String languageCode);
  }

  @Nullable
  @Override
  public StoreList getStores(@NonNull String retailCode, @NonNull String languageCode) {

    // Create service class for using retrofit annotations
    StoresNetworkService service = RetrofitHelper.getRetrofit()
        .create(StoresNetworkService.class);
    // A new Call is built on every request, because a Retrofit Call can be executed only once.
    Call<StoreList> serviceCall = service.getStores(retailCode, languageCode);

    StoreList retailAisleAndLocationList = null;

    try {
      Timber.d("Execute url: %s", serviceCall.request().url());
      // Execute the request and retrieve the response
      Response<StoreList> response = serviceCall.execute();
      // If response is successful get the body
      if (response.isSuccessful()) {
        // A successful response can still have a null body; filterStoreList returns early on null,
        // and the null then reaches the caller.
        retailAisleAndLocationList = response.body();
      } else {
        Timber.w("request failed, response code: %d", response.code());
        return null;
      }
    } catch (IOException e) {
      Timber.w(e, "getStores request failed");
      return null;
    }

    // Filtering happens here, so every caller receives stores that have store information and
    // cleaned names.
    StoreManager.filterStoreList(retailAisleAndLocationList);

    return retailAisleAndLocationList;
  }
}
