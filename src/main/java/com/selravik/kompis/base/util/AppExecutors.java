/*
 * Static forwarders only: the private constructor blocks instances, and each call returns whatever
 * pool the network layer's AppExecutors returns at that moment.
 */
package com.selravik.kompis.base.util;

import java.util.concurrent.ExecutorService;

/**
 * The app's thread pools under the base layer's name; they are the pools of
 * {@link com.selravik.baseNetwork.util.AppExecutors}, so both layers share them.
 */
public final class AppExecutors {

    private AppExecutors() {
    }

    public static ExecutorService stdPrio() {
        return com.selravik.baseNetwork.util.AppExecutors.stdPrio();
    }

    public static ExecutorService highPrio() {
        return com.selravik.baseNetwork.util.AppExecutors.highPrio();
    }
}
