package com.selravik.kompis;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.request.target.ViewTarget;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.Foreground;
import com.selravik.kompis.base.LibConfig;
import com.selravik.kompis.base.analytics.Analytics;
import com.selravik.kompis.base.config.ConfigManager;
import com.selravik.kompis.base.killswitch.KillSwitchManager;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.squareup.leakcanary.RefWatcher;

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

        AppConfigManager.init(getApplicationContext());
        KillSwitchManager.init(getApplicationContext());
        ConfigManager.init(getApplicationContext());

        // Called after the config managers are set up and before the library and repository setup.
        initLogTools();

        LibConfig.getInstance().init(this);
        ShoppingListRepository.init(this, false);

        // The HTTP cache lives in the app cache directory and is capped at RETROFIT_CACHE_SIZE.
        RetrofitHelper.init(getCacheDir(), RETROFIT_CACHE_SIZE);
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
}
