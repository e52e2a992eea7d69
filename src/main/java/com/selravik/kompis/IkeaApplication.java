package com.selravik.kompis;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.request.target.ViewTarget;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.Foreground;
import com.selravik.kompis.base.LibConfig;
import com.selravik.kompis.base.analytics.Analytics;
import com.selravik.kompis.base.config.ConfigManager;
import com.selravik.kompis.base.killswitch.KillSwitchManager;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.baseNetwork.network.ServerConfiguration;
import com.selravik.kompis.base.BackendRepository;
import com.selravik.kompis.util.AccountScreenService;
import com.selravik.kompis.util.LoginScreenService;
import com.selravik.shared.config.service.KillSwitchTimer;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base class that sets up shared services at process start; subclasses supply the
 * logging setup.
 */
public abstract class IkeaApplication extends Application {

    /**
     * 35 MiB: 35 * 1024 * 1024 = 36,700,160 bytes; the product fits in int before it is widened to
     * long.
     */
    private static final long RETROFIT_CACHE_SIZE = 35 * 1024 * 1024;
    private static final int KILO_BYTES = 1024;
    protected RefWatcher mRefWatcher;

    private static Context sContext;

    /**
     * The event bus of the older screens; events may be posted from any thread.
     */
    public static final Bus mBus = new Bus(ThreadEnforcer.ANY);
    /**
     * The screen class on top, kept by the extended-content screens for NFC tags.
     */
    public static Class<?> topActivty;
    private static int sNotificationCount;
    private static final List<String> sOfferList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so the static getContext works for code that runs during the initialisation
        // steps below.
        sContext = this;

        // Gives Glide its own view tag id, so its requests do not use View.setTag, which the data
        // binding code in this app reads and checks.
        ViewTarget.setTagId(R.id.glide_tag);
        Foreground.init(this);
        Analytics.getInstance().initialize(this);
        // The older screens' tracking (its price and unit formatters) is set up before any event.
        com.selravik.shared.analytics.UsageTracker.i().initializeTracking(this, com.selravik.kompis.base.BuildConfig.DEBUG, false);

        AppConfigManager.init(getApplicationContext());
        KillSwitchManager.init(getApplicationContext());
        ConfigManager.init(getApplicationContext());

        // Called after the config managers are set up and before the library and repository setup.
        initLogTools();

        LibConfig.getInstance().init(this);
        // The older services reach the same back end as the services base URL.
        String servicesUrl = BackendRepository.getInstance().getServicesBaseUrl();
        // The Worklight URIs append their own "/" (".../invoke", "/<cc>/<lc>/retail/maws/...").
        String worklightUrl = servicesUrl.replaceFirst("/$", "");
        com.selravik.shared.AppConfigManager.init(this);
        com.selravik.shared.LibConfig.getInstance().init(this,
                new ServerConfiguration(worklightUrl, worklightUrl, "", servicesUrl));
        ShoppingListRepository.init(this, false);
        // The newer cart below syncs through its own repository (errors and sync events).
        com.selravik.kompis.shoppinglist.providers.ShoppingListRepository.init(this, false);
        com.selravik.kompis.providers.shoppinglist.ScanAndShopCart.init(this);
        com.selravik.kompis.shoppinglist.cart.ShoppingCart.init(this);

        // The HTTP cache lives in the app cache directory and is capped at RETROFIT_CACHE_SIZE.
        RetrofitHelper.init(getCacheDir(), RETROFIT_CACHE_SIZE);
        // The older services' client, with its own cache folder.
        com.selravik.shared.network.RetrofitHelper.init(new java.io.File(getCacheDir(), "shared"), RETROFIT_CACHE_SIZE);
        // The older screens' own kill switch (store navigation) loads its stored answer and asks the
        // server as the app starts, as the newer one above does; created on first read, it answered
        // that read "off".
        com.selravik.kompis.killswitch.KillSwitchManager.getInstance();

        // The kill switch of the older screens is fetched again every two hours.
        PendingIntent killSwitchTimer = PendingIntent.getBroadcast(this, 0,
                new Intent(this, KillSwitchTimer.class), PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                AlarmManager.INTERVAL_HOUR * 2, AlarmManager.INTERVAL_HOUR * 2, killSwitchTimer);
    }

    @Deprecated
    public static Context getContext() {
        return sContext;
    }

    /**
     * Returns null for a null context; otherwise the context's application must be an
     * IkeaApplication or the cast throws. The result may be null when a subclass leaves
     * mRefWatcher unset.
     */
    public static RefWatcher getRefWatcher(Context context) {
        if (context == null)
            return null;

        IkeaApplication application = (IkeaApplication) context.getApplicationContext();
        return application.mRefWatcher;
    }

    abstract void initLogTools();

    public abstract AccountScreenService getAccountService(Context ctx);

    public abstract LoginScreenService getLoginScreenService(Context ctx);

    public static int getNotificationCount() {
        return sNotificationCount;
    }

    public static void setNotificationCount(int count) {
        sNotificationCount = count;
    }

    public static List<String> getOfferList() {
        return sOfferList;
    }

    public static void setOfferList(String offerTitle) {
        sOfferList.add(offerTitle);
    }

    public static void clearOfferList() {
        sOfferList.clear();
    }
}
