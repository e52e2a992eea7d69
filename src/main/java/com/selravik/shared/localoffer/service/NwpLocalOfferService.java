/*
 * Base for two local-offer sources that share one cached LocalOfferResponse, kept in memory and in
 * a disk folder. getInstance picks the subclass by whether the configured back-end URL is empty.
 * Subclasses implement getLocalStoreOffers, ask isLocalOfferValid whether the cache can answer,
 * and write fresh responses through saveLocalOfferResponse. getLocalOfferProductFromList then
 * looks up single items in whatever is cached.
 */
package com.selravik.shared.localoffer.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selravik.baseNetwork.util.DataPersister;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.localoffer.model.LocalOfferResponse;
import com.selravik.shared.localoffer.model.StoreOffer;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

public abstract class NwpLocalOfferService {
    private static final String FOLDER_NAME = "localOfferData";
    private static NwpLocalOfferService sInstance;

    protected LocalOfferResponse mLocalOfferResponse;
    protected String mStoreId = "";
    private final DataPersister<LocalOfferResponse> mDataPersister;


    public static synchronized NwpLocalOfferService i(@NonNull Context context) {
        // Same as getInstance.
        return getInstance(context);
    }

    public static synchronized NwpLocalOfferService getInstance(@NonNull Context context) {

        // An empty URL selects the executor-based subclass, a non-empty one the Retrofit one. A
        // config change swaps the instance, and the new one reloads the saved response from disk
        // in its constructor.
        boolean isWorklight = TextUtils.isEmpty(AppConfigManager.getInstance().getBackEndUrl());
        if (isWorklight) {
            if (!(sInstance instanceof NwpLocalOfferWorklightService)) {
                sInstance = new NwpLocalOfferWorklightService(context);
            }
        } else {
            if (!(sInstance instanceof NwpLocalOfferAwsService)) {
                sInstance = new NwpLocalOfferAwsService(context);
            }
        }
        return sInstance;
    }


    protected NwpLocalOfferService(Context context) {
        mDataPersister = new DataPersister<>(context, FOLDER_NAME, LocalOfferResponse.class);
        // Calls isEmpty on the result directly, so it relies on load() returning a list.
        List<LocalOfferResponse> loaded = mDataPersister.load();
        if (!loaded.isEmpty()) {
            mLocalOfferResponse = loaded.get(0);
        }
    }

    protected void saveLocalOfferResponse(LocalOfferResponse localOfferResponse) throws IOException {
        try {
            // Reset runs before save, and the constructor reads back only the first loaded entry.
            mDataPersister.reset();
            mDataPersister.save(localOfferResponse);
        } catch (IOException e) {
            Timber.w(e, "exception saving");
            throw e;
        }
    }

    public abstract void getLocalStoreOffers(@Nullable final ServiceCallback<LocalOfferResponse> callback, final String storeId);

    @Nullable
    public StoreOffer getLocalOfferProductFromList(String itemNo) {
        // Linear search by case-insensitive item number; the first match wins, and null is
        // returned when nothing is cached or nothing matches.
        if (mLocalOfferResponse != null && mLocalOfferResponse.getStoreOfferList() != null && !mLocalOfferResponse.getStoreOfferList().isEmpty()) {
            for (StoreOffer storeOffer : mLocalOfferResponse.getStoreOfferList()) {
                if (storeOffer.getItemNo().equalsIgnoreCase(itemNo)) {
                    return storeOffer;
                }
            }
        }
        return null;
    }

    protected boolean isLocalOfferValid(String storeId) {
        // use the local offer for these conditions
        // 1. should be available on local persistence
        // 2. storeId should be same for which we have to make request
        // 3. time duration should be less than 30 minutes
        // otherwise request the api for local offer.
        boolean sameStoreId = mLocalOfferResponse != null && mLocalOfferResponse.getStoreNo() != null && mLocalOfferResponse.getStoreNo().equalsIgnoreCase(storeId);
        return sameStoreId && (System.currentTimeMillis() - mLocalOfferResponse.getLastUpdatedTime()) < 1800000L;
    }
}
