package com.selravik.kompis.log;

import android.support.annotation.NonNull;

import timber.log.Timber;

/**
 * Supplies the logging trees to plant in Timber.
 * Add this in to your Application class
 * <p>
 * Timber.plant(getLogTree());
 */
public final class LogFactory {

    private LogFactory() {
    }

    @NonNull
    public static Timber.Tree[] getLogTree() {
        // Only the production tree is returned, so debug and info messages are never printed
        // through these trees.
        return new Timber.Tree[]{new ProductionLog()};
    }

}
