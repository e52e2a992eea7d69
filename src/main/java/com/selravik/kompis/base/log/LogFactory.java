package com.selravik.kompis.base.log;

import com.selravik.kompis.log.ProductionLog;

import timber.log.Timber;

public final class LogFactory {

    private LogFactory() {
    }

    /**
     * Gets a list of trees that should be used for log handling.
     * @return An array of trees
     */
    public static Timber.Tree[] getLogTree() {
        // Every message is offered to both trees; each applies its own isLoggable filter.
        return new Timber.Tree[] {
                new ProductionLog(),
                new CrashlyticsTree()
        };
    }
}
