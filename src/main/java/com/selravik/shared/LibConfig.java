/*
 * Holds the library's server configuration and a Handler in a lazily created singleton, and wires
 * up the network engine and shared services. The full init() stores the configuration, initialises
 * the WL engine and gives it the event bus and this handler. It then initialises the user, cart,
 * store, cart-service and app cache services in that order.
 */
package com.selravik.shared;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.selravik.baseNetwork.WLEngine;
import com.selravik.baseNetwork.network.ServerConfiguration;
import com.selravik.bus.BusHelper;
import com.selravik.kompis.IkeaApplication;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.shopping.service.ShoppingCartService;
import com.selravik.shared.store.service.StoreCache;
import com.selravik.shared.user.service.UserService;
import com.squareup.otto.Bus;

public final class LibConfig {

    private static LibConfig sInstance;

    public ServerConfiguration getServerConfig() {
        return mServerConfiguration;
    }

    private ServerConfiguration mServerConfiguration;
    /**
     * Created without a looper argument, so it binds to the looper of the thread that first calls
     * getInstance(); that thread must have one.
     */
    private final Handler mHandler = new Handler();

    private LibConfig() {
        super();
    }

    public static synchronized LibConfig getInstance() {
        if (sInstance == null) {
            sInstance = new LibConfig();
        }
        return sInstance;
    }

    /**
     * The library configuration should always be set using this method!
     *
     * @param context             non null context
     * @param serverConfiguration server configuration
     */
    public void init(@NonNull Context context, ServerConfiguration serverConfiguration) {

        mServerConfiguration = serverConfiguration;

        // Initialise the WL engine
        WLEngine.init(context);

        WLEngine.getInstance().initBus(BusHelper.getEventBus(), mHandler);

        // Shared initializers
        UserService.init(context);
        ShoppingCart.init(context);
        StoreCache.init(context);
        ShoppingCartService.init(context);
        AppCache.init(context);
    }

    @VisibleForTesting
    public void init(@NonNull ServerConfiguration serverConfig) {
        mServerConfiguration = serverConfig;
    }

    public Handler handler() {
        return mHandler;
    }

    /** The app's Otto bus, on which the services post their events. */
    public Bus bus() {
        return IkeaApplication.mBus;
    }

}
