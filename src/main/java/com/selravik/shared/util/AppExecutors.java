/*
 * Three shared thread pools give async work a low, standard or high priority tier, and every
 * caller of the same tier gets the same executor instance. Each pool builds its threads from its
 * own factory, which names each thread after its tier and sets its Java thread priority. All pools
 * are created once, when the class is first loaded, and are never shut down here.
 */
package com.selravik.shared.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Helper class to handle various priority threads performing async operations
 */
public final class AppExecutors {

    /**
     * Upper thread counts per tier; a fixed pool starts threads as tasks arrive, up to this count,
     * and queues the rest.
     */
    private static final int LOWPRIO_THREAD_COUNT = 3;
    private static final int STDPRIO_THREAD_COUNT = 7;
    private static final int HIGHPRIO_THREAD_COUNT = 6;

    private AppExecutors() {
    }

    /**
     * Thread.MIN_PRIORITY is only a scheduling hint to the platform and does not make these
     * threads wait for the others.
     */
    private static final ThreadFactory lowPrioThreadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ThreadKompis-LowPrio");
            t.setPriority(Thread.MIN_PRIORITY);
            return t;
        }
    };

    private static final ThreadFactory stdPrioThreadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ThreadKompis-StdPrio");
            t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    };

    private static final ThreadFactory highPrioThreadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ThreadKompis-HighPrio");
            t.setPriority(Thread.MAX_PRIORITY);
            return t;
        }
    };

    private static final ExecutorService sImageExecutor = new BoundedLIFOExecutor(
            LOWPRIO_THREAD_COUNT, lowPrioThreadFactory);

    /**
     * Standard and high tiers use fixed pools with unbounded queues, so a burst of tasks waits
     * instead of being rejected.
     */
    private static final ExecutorService sStdPriorityExecutor = Executors
            .newFixedThreadPool(STDPRIO_THREAD_COUNT,
                    stdPrioThreadFactory);

    private static final ExecutorService sHighPriorityExecutor = Executors
            .newFixedThreadPool(HIGHPRIO_THREAD_COUNT,
                    highPrioThreadFactory);

    public static ExecutorService stdPrio() {
        return sStdPriorityExecutor;
    }

    public static ExecutorService highPrio() {
        return sHighPriorityExecutor;
    }

    public static ExecutorService lowPrio() {
        return sImageExecutor;
    }
}
