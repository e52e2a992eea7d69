/*
 * Serves the stored m-commerce configuration for the current retail and language codes from the
 * local database, and refreshes it from the network. fetchRemoteConfig subscribes to
 * MComConfigNetworkService, passes the delivery-price timeout to DeliveryPriceRepository and then
 * saves the converted holder through ConfigDao, so observers of the LiveData from getConfig see
 * the new row. Each database lookup reads the static in-memory flag, so setInMemory must run
 * before the first getConfig or fetchRemoteConfig call for that call to use it. ConfigModel writes
 * the Google Pay entity id here as shared, process-wide state while it converts a response.
 */
package com.selravik.kompis.mcommerce.config;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.mcommerce.config.network.MComConfigNetworkService;
import com.selravik.kompis.mcommerce.db.ConfigDao;
import com.selravik.kompis.mcommerce.db.MComConfigHolder;
import com.selravik.kompis.mcommerce.db.MComDatabase;
import com.selravik.kompis.mcommerce.deliveryprice.providers.DeliveryPriceRepository;

import io.reactivex.disposables.CompositeDisposable;

import timber.log.Timber;

public class MComConfigRepository {
    /**
     * Passed to MComDatabase.getDatabase on every lookup; it is static, so every caller shares it.
     */
    private static boolean sIsInMemoryDb = false;

    /**
     * Written while a response is converted; it is null after a response with no Google Pay method
     * that carries an entity id.
     */
    private String mGooglePayEntityId;

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE the first time getInstance touches
     * this class.
     */
    private static class LazyHolder {
        private static final MComConfigRepository INSTANCE = new MComConfigRepository();
    }

    private MComConfigRepository() {
    }

    public synchronized static MComConfigRepository getInstance() {
        return LazyHolder.INSTANCE;
    }

    @NonNull
    public LiveData<MComConfigHolder> getConfig(@NonNull Context context) {
        // Both keys use the same empty-string default that MComConfigNetworkService uses when it
        // builds the holder it saves, so reads and writes use matching codes.
        return MComDatabase.getDatabase(context, sIsInMemoryDb)
                .configDao()
                .get(JavaUtil.safeValue(AppConfigManager.getInstance().getRetailCode(), ""),
                        JavaUtil.safeValue(AppConfigManager.getInstance().getLanguageCode(), ""));
    }

    public void fetchRemoteConfig(@Nullable Context context) {
        if (context == null) {
            return;
        }
        final ConfigDao dao = MComDatabase.getDatabase(context, sIsInMemoryDb).configDao();
        // The container holds only this one subscription; doFinally disposes it after success or
        // error, so it does not outlive the request.
        CompositeDisposable disposable = new CompositeDisposable();
        disposable.add(MComConfigNetworkService.getInstance().getRemoteConfig(context)
                .doFinally(disposable::dispose)
                .subscribe(
                        data -> {
                            // The timeout is handed over before the save; data already holds it in
                            // milliseconds.
                            DeliveryPriceRepository.getInstance().setDeliveryPriceTimeoutInMillis(
                                    data.getDeliveryPriceTimeoutInMillis());
                            dao.save(data);
                        },
                        e -> Timber.w(e, "problem getting MComConfig")
                )
        );
    }

    public static void setInMemory(boolean isInMemoryDb) {
        sIsInMemoryDb = isInMemoryDb;
    }

    public void setGooglePayEntityId(String googlePayEntityId) {
        mGooglePayEntityId = googlePayEntityId;
    }

    public String getGooglePayEntityId() {
        return mGooglePayEntityId;
    }
}
