package com.mivenix.shared;

import android.content.Context;
import android.os.Handler;

import com.selravik.shared.WLEngine;
import com.selravik.baseNetwork.util.L;
import com.mivenix.shared.network.ServerConfiguration;
import com.mivenix.shared.user.service.KSAUserService;
import com.squareup.otto.Bus;

/**
 * This class is used to initialize all library related activities.
 * Other Projects using this library can call this class to get all functions.
 *
 */
public final class KSALibConfig {

    /**
     * Created lazily by i() and kept for the life of the process; there is no reset, so init() on
     * this one object sets process-wide state.
     */
    private static KSALibConfig mInstance;
    private ServerConfiguration mServerConfiguration;
    private final Handler mHandler = new Handler();

    /**
     * Returns the server configuration passed to the library on init.
     *
     * @return ServerConfiguration
     */
    public ServerConfiguration serverConfig() {
        // Null until init() has run, and stays null if init() is never called.
        return mServerConfiguration;
    }

    private KSALibConfig() {
    }

    /**
     * This is a static method to get instance of the class.
     * If there is no instance available, it will initialize a new instance.
     *
     * @return KSALibConfig
     */
    public static synchronized KSALibConfig i() {
        // The method is synchronized so two threads calling i() at once cannot each build a
        // separate instance.
        if (mInstance == null)
            mInstance = new KSALibConfig();
        return mInstance;
    }

    /**
     * Initialize the library.
     * Call the library at a central place (in app).
     *
     * @param bus                Bus
     * @param ctx                Context
     * @param isdebug            Boolean
     * @param serverConfiguration ServerConfiguration
     */
    public void init(Bus bus, Context ctx, boolean isdebug, ServerConfiguration serverConfiguration) {
        try {
            // Assigned before the engine calls, so serverConfig() returns the passed configuration
            // even if a later step throws.
            mServerConfiguration = serverConfiguration;
            // Any exception from these steps is caught and only printed, so init() never fails to
            // its caller; a partial start leaves the later steps not run.
            WLEngine.i(ctx).init();
            KSAUserService.i(ctx);
            // Runs last, so if the engine or user service throws, the build type is never set.
            L.setBuildType(isdebug);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method will be called to shutdown the library and it's services
     *
     * @param ctx application context
     */
    public  void shutdown(Context ctx) {
        // Only the engine is shut down; the server configuration and the singleton are left as
        // they are.
        WLEngine.i(ctx).shutdown();
    }
}
