/*
 * Fetches a store's campaigns with a blocking request run on Android's AsyncTask serial executor,
 * sharing the cache kept in CampaignService. Each call queues one job, and the job checks the
 * cache against the current retail and language codes. On a miss it builds the request through
 * RequestUtil, runs it with NetworkCaller, records the response with its keys and reports back.
 * The callback runs on the executor's background thread, not on the caller's.
 */
package com.selravik.shared.campaign.service;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.google.gson.JsonSyntaxException;
import com.selravik.baseNetwork.network.IkeaNetworkRequestThrowable;
import com.selravik.baseNetwork.network.KompisRequest;
import com.selravik.baseNetwork.util.NetworkCaller;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.campaign.model.CampaignResponse;
import com.selravik.shared.network.RequestUtil;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import timber.log.Timber;

/**
 * Implementation of {@link CampaignService} that uses Worklight API to get campaigns.
 */
@Deprecated
class CampaignWorklightService extends CampaignService {


    protected CampaignWorklightService() {
    }

    /**
     * Gets all campaigns asynchronously.
     *
     * @param storeId  Store id
     */
    @Override
    public void getAllCampaignsAsync(@NonNull final ServiceCallback<CampaignResponse> callback, final String storeId) {
        // making network task serialize here
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            // Jobs run one at a time in the order they were sent, so a second request waits and
            // can be served from the cache the first one filled.
            @Override
            public void run() {
                String retailCode = AppConfigManager.getInstance().getRetailCode();
                String langCode = AppConfigManager.getInstance().getLanguageCode();

                if (isValidCampaign(storeId, retailCode, langCode)) {
                    callback.callbackDone(mCampaignResponse, null);
                } else {
                    try {
                        // Blocking call; any failure skips the cache update below and leaves the
                        // previous cache as it was.
                        CampaignResponse response = getAllCampaigns(storeId);
                        response.setStoreId(storeId);
                        response.setRetailCode(retailCode);
                        response.setLanguageCode(langCode);
                        response.setLastUpdateTime(System.currentTimeMillis());
                        mCampaignResponse = response;
                        mStoreId = storeId;
                        mRetailCode = retailCode;
                        mLangCode = langCode;
                        mLastUpdatedTime = System.currentTimeMillis();
                        callback.callbackDone(response, null);
                    } catch (JsonSyntaxException e) {
                        Timber.e(e, "Get all campaigns failed due to wrong json syntax.");
                        callback.callbackDone(null, e);
                    } catch (SSLHandshakeException e) {
                        Timber.w(e, "Get all campaigns failed due SSLHandshakeException. ");
                        callback.callbackDone(null, e);
                    } catch (IOException e) {
                        Timber.d(e, "Get all campaigns failed due to network timeout.");
                        callback.callbackDone(null, e);
                    } catch (Exception e) {
                        Timber.e(e, "Get all campaigns async failed.");
                        callback.callbackDone(null, e);
                    } catch (IkeaNetworkRequestThrowable e) {
                        Timber.w(e, "Get all campaigns async returned error");
                        callback.callbackDone(null, new Exception(e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Builds the request for the store and parses the reply into a CampaignResponse on the current
     * thread.
     */
    private CampaignResponse getAllCampaigns(String storeId) throws Exception, IkeaNetworkRequestThrowable {
        KompisRequest kr = RequestUtil.getAllCampaigns(storeId);
        return new NetworkCaller<>(CampaignResponse.class).execute(kr);
    }
}
