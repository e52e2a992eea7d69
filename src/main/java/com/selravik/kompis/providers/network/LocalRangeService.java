/*
 * Fetches local-range product data for a store and a set of scan tags and turns the response into
 * a LocalRangeItemsHolder. getInstance lazily creates one shared instance. getProductsLocalRange
 * builds the request from app config and the joined tags, runs it on the IO scheduler, converts
 * the result and replaces any failure with an empty holder.
 */
package com.selravik.kompis.providers.network;

import android.text.TextUtils;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.providers.holders.LocalRangeItemsHolder;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

public class LocalRangeService {

    interface LocalProductsService {
        /**
         * cc and lc take the retail and language codes from AppConfigManager, and products takes
         * the comma-joined scan tags.
         */
        @GET("scan/v1/{cc}/{lc}/localrange/{storeId}/{products}")
        Single<LocalRangeItems> getProducts(@Path("cc") String cc,
                                            @Path("lc") String lc,
                                            @Path("storeId") int storeId,
                                            @Path("products") String products);
    }

    private static LocalRangeService sInstance;

    protected LocalRangeService() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public synchronized static LocalRangeService getInstance() {
        if (sInstance == null) {
            sInstance = new LocalRangeService();
        }
        return sInstance;
    }

    public Single<LocalRangeItemsHolder> getProductsLocalRange(final List<String> scanTags, final int storeCode) {
        // An empty tag list or a store code of zero or less fails at once with an error Single,
        // and no request is sent.
        if (scanTags.isEmpty() || storeCode <= 0) {
            return Single.error(new IllegalArgumentException("Illegal use"));
        }
        final String retailCode = AppConfigManager.getInstance().getRetailCode();
        final String languageCode = AppConfigManager.getInstance().getLanguageCode();
        // For example, the tags ["123", "456"] become the path segment "123,456".
        final String commaSeparatedScanTags = TextUtils.join(",", scanTags);

        return RetrofitHelper.getRetrofit()
            .create(LocalProductsService.class)
            .getProducts(retailCode, languageCode, storeCode, commaSeparatedScanTags)
            .subscribeOn(Schedulers.io())
            .map(this::responseToLocalRangeItemsHolder)
            .onErrorReturnItem(new LocalRangeItemsHolder());
    }

    private LocalRangeItemsHolder responseToLocalRangeItemsHolder(final LocalRangeItems localRangeItems) {
        return LocalRangeItems.toLocalRangeViewItems(localRangeItems);
    }
}
