package com.selravik.baseNetwork.util;

import android.support.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A pool of threads.
 * Thread and thread factory names and priorities are preset.
 * Public methods provide access to preset {@link ExecutorService} objects for different priorities.
 */
public final class AppExecutors {

    /**
     * Number of high priority Threads in the pool.
     */
    private static final int HIGHPRIO_THREAD_COUNT = 6;
    /**
     * Number of standard priority Threads in the pool.
     */
    private static final int STDPRIO_THREAD_COUNT = 7;

    /**
     * The ThreadFactory to construct new standard priority Threads in order to later add them to a fixed pool.
     * In order to keep things somewhat transparent here we assign a descriptive name
     * and an appropriate numerical priority to every Thread from this factory.
     */
    private static final ThreadFactory STANDARD_PRIO_THREAD_FACTORY = new ThreadFactory() {
        // Every standard-priority thread gets the same name, so threads from this pool can't be
        // told apart by name alone.
        @Override
        public Thread newThread(@NonNull final Runnable runnable) {
            final Thread t = new Thread(runnable, "ThreadKompis-StdPrio");
            t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    };

    /**
     * The ThreadFactory to construct new high priority Threads in order to add them to a fixed pool.
     * In order to keep things somewhat transparent here we assign a descriptive name
     * and an appropriate numerical priority to every Thread from this factory.
     */
    private static final ThreadFactory HIGH_PRIO_THREAD_FACTORY = new ThreadFactory() {
        // MAX_PRIORITY only hints to the scheduler; it does not guarantee these threads run before
        // standard ones.
        @Override
        public Thread newThread(@NonNull final Runnable runnable) {
            final Thread t = new Thread(runnable, "ThreadKompis-HighPrio");
            t.setPriority(Thread.MAX_PRIORITY);
            return t;
        }
    };

    /**
     * Pool of standard priority Threads we use for executing {@link Runnable}s.
     */
    private static final ExecutorService STANDARD_PRIO_EXECUTOR = Executors.newFixedThreadPool(STDPRIO_THREAD_COUNT, STANDARD_PRIO_THREAD_FACTORY);

    /**
     * Pool of high priority Threads we use for executing {@link Runnable}s that should be done
     * as soon as possible.
     */
    private static final ExecutorService HIGH_PRIO_EXECUTOR = Executors.newFixedThreadPool(HIGHPRIO_THREAD_COUNT, HIGH_PRIO_THREAD_FACTORY);

    private AppExecutors() {
        // prevent instantiation
    }

    /**
     * Public access to a standard priority ExecutorService (containing a Thread pool).
     *
     * @return a thread pool constructed for standard priority
     */
    public static ExecutorService stdPrio() {
        return STANDARD_PRIO_EXECUTOR;
    }

    /**
     * Public access to a high priority ExecutorService (containing a Thread pool).
     *
     * @return a thread pool constructed for high priority
     */
    public static ExecutorService highPrio() {
        return HIGH_PRIO_EXECUTOR;
    }
}
