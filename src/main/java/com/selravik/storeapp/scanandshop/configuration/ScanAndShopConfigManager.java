/*
 * Lazily created singleton that caches one ScanAndShopConfig for the user's favourite store. The
 * base manager decides when to fetch by using isDataUpdateNeeded and isDataValid, and both compare
 * the current favourite store number with mStoreId. mStoreId is set only when a fetch completes. A
 * fetch always stores exactly one config, falling back to a default instance when the result is
 * missing.
 */
package com.selravik.storeapp.scanandshop.configuration;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.base.util.StringUtil;

import java.util.Collections;

public class ScanAndShopConfigManager extends BaseManager<ScanAndShopConfig> implements AppConfigManager.FavoriteStoreListener
{
    /**
     * Store number of the last completed load; it stays empty until the first response arrives.
     */
    private String mStoreId = "";

    public static ScanAndShopConfigManager getInstance()
    {
        return LazyHolder.INSTANCE;
    }

    @Override
    public void onFavoriteStoreChanged(StoreRef ref)
    {

    }

    @Override
    public void registerCallback(ManagerCallback<ScanAndShopConfig> callback)
    {

    }

    @Override
    public void unregisterCallback(ManagerCallback callback)
    {

    }

    /**
     * With no favourite store nothing is fetched; with nothing loaded yet a fetch is needed;
     * otherwise a fetch is needed only when the favourite store has changed.
     */
    @Override
    protected boolean isDataUpdateNeeded()
    {
        final String storeId = getStoreId();

        if (StringUtil.isEmpty(storeId))
        {
            return false;
        }

        if (StringUtil.isEmpty(mStoreId))
        {
            return true;
        }

        return !mStoreId.equals(storeId);
    }

    @Override
    protected void loadDataFromCloud()
    {
        // Captured before the async call so the result is tagged with the store it was requested
        // for, even if the favourite changes meanwhile.
        final String requestedStoreId = getStoreId();
        new ScanAndShopConfigService().getConfigurationFor(requestedStoreId,
                new ServiceCallback<ScanAndShopConfig>()
                {
                    @Override
                    protected void done(ScanAndShopConfig configuration, Exception e)
                    {
                        // A null result (on failure the service passes a default config) becomes a
                        // default config, so the data list is never left empty after a load.
                        configuration = JavaUtil.safeValue(configuration, new ScanAndShopConfig());
                        mStoreId = requestedStoreId;
                        setData(Collections.singletonList(configuration));
                    }
                });
    }

    @Override
    protected boolean isDataValid()
    {
        final String favStore = JavaUtil.safeValue(AppConfigManager.getInstance().getFavStore(), new StoreRef()).getStoreNo();
        // Valid only when data exists and the favourite store matches the store the data was
        // loaded for.
        return !mDataList.isEmpty() && !StringUtil.isEmpty(favStore) && favStore.equals(mStoreId);
    }

    /**
     * Never returns null: a missing favourite or store number both yield "".
     */
    private String getStoreId()
    {
        final StoreRef storeRef = AppConfigManager.getInstance().getFavStore();
        final StoreRef safeStoreRef = JavaUtil.safeValue(storeRef, new StoreRef());
        final String safeStoreNo = JavaUtil.safeValue(safeStoreRef.getStoreNo(), "");

        return safeStoreNo;
    }

    /**
     * The holder class is loaded on first getInstance call, and the JVM's class initialisation
     * makes the single creation thread-safe.
     */
    private static class LazyHolder
    {

        private static final ScanAndShopConfigManager INSTANCE = new ScanAndShopConfigManager();
    }
}
