/*
 * Forwards quiet closing and Gson builder creation to the network layer's IOUtils, so base-layer
 * callers get that class's behaviour unchanged.
 */
package com.selravik.kompis.base.util;

import com.google.gson.GsonBuilder;

import java.io.Closeable;

/**
 * Stream and JSON helpers of the base layer; the work is done by
 * {@link com.selravik.baseNetwork.util.IOUtils}.
 */
public final class IOUtils {

    /**
     * Private so that this holder of static forwards cannot be instantiated from outside.
     */
    private IOUtils() {
    }

    public static void closeQuietly(Closeable res) {
        com.selravik.baseNetwork.util.IOUtils.closeQuietly(res);
    }

    public static GsonBuilder getGSONBuilderObj() {
        return com.selravik.baseNetwork.util.IOUtils.getGSONBuilderObj();
    }
}
