/*
 * Stand-in for the Tealium tag library (not served by a public registry): the members the app
 * calls. Tracked calls are written to the device log; nothing is sent.
 */
package com.tealium.library;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class Tealium {

    private static final String TAG = "Tealium";
    private static Config sConfig;

    public enum LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }

    private Tealium() {
    }

    public static final class Config {
        final String account;
        final String profile;
        final String environment;

        private Config(String account, String profile, String environment) {
            this.account = account;
            this.profile = profile;
            this.environment = environment;
        }

        public static Config create(Application application, String account, String profile, String environment) {
            return new Config(account, profile, environment);
        }

        public Config setHTTPSEnabled(boolean enabled) {
            return this;
        }

        public Config setLibraryLogLevel(LogLevel level) {
            return this;
        }

        public Config setAcceptingThirdPartyCookies(boolean accepting) {
            return this;
        }
    }

    public static void initialize(Config config) {
        sConfig = config;
    }

    public static void track(Context context, Map<String, String> data, String type) {
        if (sConfig == null) {
            Log.w(TAG, "track before initialize: " + type);
            return;
        }
        Log.d(TAG, type + " " + data);
    }

    /** A mutable map of the given key, value, key, value... pairs. */
    public static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
