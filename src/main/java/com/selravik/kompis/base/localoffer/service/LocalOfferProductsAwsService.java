package com.selravik.kompis.base.localoffer.service;

import android.content.Context;
import android.text.TextUtils;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.localoffer.model.LocalOfferFilter;
import com.selravik.kompis.base.localoffer.model.LocalOfferProductsResponse;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.base.util.ServiceCallback;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import timber.log.Timber;

/**
 * Loads local offer products of a store from the stores API and caches them in {@link #mLocalOfferProducts}.
 */
class LocalOfferProductsAwsService extends LocalOfferProductsService {

	interface LocalOfferProductsNetworkService {
		@GET("stores/v1/{cc}/{lc}/offers/{storeId}/products")
		Call<LocalOfferProductsResponse> getLocalOffers(
                @Path("cc") String retailCode, @Path("lc") String languageCode, @Path("storeId") String storeId,
                @Query("offertype") String offerType, @Query("indexfrom") Integer indexFrom, @Query("indexto") Integer indexTo);
    }

	// Offer type ("" when unfiltered) and start of the list held in mLocalOfferProducts.
	private String mCachedOfferType = "";
	private boolean mCachedFromFirstIndex = true;

	protected LocalOfferProductsAwsService(Context context) {
        super(context);
	}

	@Override
	public void getLocalOfferProductsAsync(ServiceCallback<LocalOfferProductsResponse> callback, final String storeId, final LocalOfferFilter filter) {

		// Goes to the network when the cache is stale or for another store, when no filter is
		// given, when the range reaches past the welcome page count of 10, when the cached list
		// is empty, or when it was loaded for another offer type or does not start at the first index.
		if (!isLocalOfferProductsValid(storeId) || mLocalOfferProducts == null || filter == null || filter.getIndexTo() > WELCOME_PAGE_OFFER_PRODUCT_COUNT || mLocalOfferProducts.getLocalOfferRICList().isEmpty()
				|| !mCachedFromFirstIndex || !mCachedOfferType.equals(TextUtils.isEmpty(filter.getOfferType()) ? "" : filter.getOfferType())) {
			getLocalStoreOfferProducts(storeId, filter, callback);
		}else{
			// Cached list is large enough: serve the 1-based range from memory. For example,
			// indexfrom 1 and indexto 10 take subList(0, 10). An indexfrom of 0 gives -1 and
			// subList throws.
			if(filter.getIndexTo() <= mLocalOfferProducts.getLocalOfferRICList().size()){
				LocalOfferProductsResponse offersResponse = new LocalOfferProductsResponse();
				// subList is a view of the cached list, so the reply shares items with
				// mLocalOfferProducts.
				offersResponse.setLocalOfferRICList(mLocalOfferProducts.getLocalOfferRICList().subList(filter.getIndexFrom() - FIRST_INDEX_POSITION, filter.getIndexTo()));
				callback.callbackDone(offersResponse, null);
			}else{
				// If index to is larger than offer saved response, just return whole list that we have saved
				callback.callbackDone(mLocalOfferProducts, null);
			}
		}
	}

    /**
     * Load local offer products of a store from the network.
     *
     * @param callback Listener for loaded local offer products.
     */
    private void getLocalStoreOfferProducts(String storeId, LocalOfferFilter filter, final ServiceCallback<LocalOfferProductsResponse> callback) {
        LocalOfferProductsNetworkService productService = RetrofitHelper.getRetrofit().create(LocalOfferProductsNetworkService.class);
        // Null query values are left out of the URL by Retrofit, so these stay null unless the
        // filter gives a value.
        String offerType = null;
        Integer indexFrom = null;
        Integer indexTo = null;
        if(filter != null){
            if(!TextUtils.isEmpty(filter.getOfferType())){
                offerType = filter.getOfferType();
            }
            // Range is sent only when indexto is greater than indexfrom; for example 5 to 5 or 0
            // to 0 loads the whole list.
            if(filter.getIndexTo() - filter.getIndexFrom() > 0){
                indexFrom = filter.getIndexFrom();
                indexTo = filter.getIndexTo();
            }
        }

        Call<LocalOfferProductsResponse> call = productService.getLocalOffers(
                AppConfigManager.getInstance().getRetailCode(), AppConfigManager.getInstance().getLanguageCode(), storeId, offerType, indexFrom, indexTo);
        Timber.d("Enqueue url: %s", call.request().url());
        call.enqueue(new Callback<LocalOfferProductsResponse>() {
            @Override
            public void onResponse(Call<LocalOfferProductsResponse> call, Response<LocalOfferProductsResponse> response) {
                if (response.isSuccessful()) {
                	// A 204 reply has no body, so an empty response stands in for it; otherwise
                	// the code below would dereference null.
                	if(response.code() == HttpURLConnection.HTTP_NO_CONTENT){
                		// No content: the store has no offer products, so use an empty response
                		mLocalOfferProducts = new LocalOfferProductsResponse();
                	} else {
                		mLocalOfferProducts = response.body();
                	}

                	// Cache is marked for this store before saving, so the next validity check
                	// matches.
                	mStoreId = storeId;
                	mCachedOfferType = filter == null || TextUtils.isEmpty(filter.getOfferType()) ? "" : filter.getOfferType();
                	mCachedFromFirstIndex = filter == null || filter.getIndexTo() - filter.getIndexFrom() <= 0 || filter.getIndexFrom() <= FIRST_INDEX_POSITION;

                    mLocalOfferProducts.setLastUpdatedTime(System.currentTimeMillis());
                    mLocalOfferProducts.setStoreNo(mStoreId);
                    // Only the first ten items are written to disk, but the full list stays in
                    // memory.
                    saveLocalOfferResponse(mLocalOfferProducts);

                    callback.callbackDone(mLocalOfferProducts, null);
                } else {
                    Exception exception = new Exception("request failed, response code: " + response.code());
                    Timber.w(exception);
                    callback.callbackDone(null, exception);
                }
            }

            @Override
            public void onFailure(Call<LocalOfferProductsResponse> call, Throwable t) {
                Timber.w(t, "Unable to get local offer product");
                callback.callbackDone(null, new Exception(t));
            }
        });
    }
}
