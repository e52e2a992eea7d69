/*
 * Stand-in for the offers SDK's VMob (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import co.braviria.sdk.activity.ActivityTracker;
import co.braviria.sdk.configuration.ConfigurationManager;
import co.braviria.sdk.configuration.ConfigurationUtils;
import co.braviria.sdk.configuration.SettingsManager;
import co.braviria.sdk.consumer.AuthorizationManager;
import co.braviria.sdk.consumer.ConsumerManager;
import co.braviria.sdk.consumer.model.LoginResponse;
import co.braviria.sdk.consumer.model.LoginType;
import co.braviria.sdk.consumer.network.LoginRequest;
import co.braviria.sdk.content.advertisement.AdvertisementsManager;
import co.braviria.sdk.content.offer.OffersManager;
import co.braviria.sdk.gcm.GCMManager;
import co.braviria.sdk.gcm.GCMUtils;
import co.braviria.sdk.location.beacon.BeaconScannerService;
import co.braviria.sdk.network.AuthTokenUtils;
import co.braviria.sdk.network.Network;
import co.braviria.sdk.util.Utils;

/**
 * The SDK's entry point: init reads the configuration from the app's vmob_* resources, restores
 * the stored tokens, registers the device when it has no token yet, and then hands out the
 * managers.
 */
public final class VMob {

    /** The result of an asynchronous SDK call. */
    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onFailure(VMobException exception);
    }

    private static VMob sInstance;
    private static Context sAppContext;
    private static boolean sInitialized;

    private final AuthorizationManager mAuthorizationManager = new AuthorizationManager();
    private final ConsumerManager mConsumerManager = new ConsumerManager();
    private final OffersManager mOffersManager = new OffersManager();
    private final AdvertisementsManager mAdvertisementsManager = new AdvertisementsManager();
    private final ActivityTracker mActivityTracker = new ActivityTracker();
    private final ConfigurationManager mConfigurationManager = new ConfigurationManager();
    private final SettingsManager mSettingsManager = new SettingsManager();
    private final GCMManager mGCMManager = new GCMManager();

    private VMob() {
    }

    public static synchronized void init(Application application, final ResultCallback<Void> callback) {
        if (application == null) {
            throw new VMobRuntimeException("VMob.init needs the Application");
        }
        sAppContext = application.getApplicationContext();
        if (sInstance == null) {
            sInstance = new VMob();
            application.registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
        }
        ConfigurationUtils.loadConfig(sAppContext);
        AuthTokenUtils.loadTokensFromDisk();
        if (AuthTokenUtils.getDeviceToken() != null) {
            finishInit(callback);
            return;
        }
        // First start: the device registers itself and its token becomes the session's token.
        Network.sendRequest(new LoginRequest(LoginType.DEVICE.makeInfo(Utils.getEncryptedDeviceUsername(),
                Utils.getEncryptedDevicePassword(), null, null)), new ResultCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse result) {
                AuthTokenUtils.updateDeviceToken(result.getAccessToken());
                AuthTokenUtils.updateCurrentToken(result.getAccessToken());
                finishInit(callback);
            }

            @Override
            public void onFailure(VMobException exception) {
                callback.onFailure(exception);
            }
        });
    }

    private static void finishInit(ResultCallback<Void> callback) {
        if (AuthTokenUtils.getCurrentToken() == null) {
            AuthTokenUtils.updateCurrentToken(AuthTokenUtils.getDeviceToken());
        }
        sInitialized = true;
        if (ConfigurationUtils.isGcmEnabled()) {
            GCMUtils.registerGcmAndLinkToVMob(null);
        }
        if (ConfigurationUtils.isGeofencesMonitoringEnabled()) {
            ConfigurationUtils.setGeofencesUpdateAlarm();
        }
        if (ConfigurationUtils.isActivitiesTrackingEnabled()) {
            ConfigurationUtils.setActivitiesTrackingAlarm();
        }
        if (ConfigurationUtils.isBeaconsMonitoringEnabled()) {
            sAppContext.startService(new Intent(sAppContext, BeaconScannerService.class));
        }
        callback.onSuccess(null);
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static VMob getInstance() {
        if (sInstance == null) {
            throw new VMobRuntimeException("VMob.init has not been called");
        }
        return sInstance;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public AuthorizationManager getAuthorizationManager() {
        return mAuthorizationManager;
    }

    public ConsumerManager getConsumerManager() {
        return mConsumerManager;
    }

    public OffersManager getOffersManager() {
        return mOffersManager;
    }

    public AdvertisementsManager getAdvertisementsManager() {
        return mAdvertisementsManager;
    }

    public ActivityTracker getActivityTracker() {
        return mActivityTracker;
    }

    public ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }

    @Deprecated
    public SettingsManager getSettingsManager() {
        return mSettingsManager;
    }

    public GCMManager getGCMManager() {
        return mGCMManager;
    }
}
