/*
 * Creates three process-wide executors once, when the class loads, and hands out the same
 * instances through static getters, so every caller of a given level shares one pool. Each pool
 * has its own thread factory, which names its threads and sets their scheduling priority. The low
 * level uses a BoundedLIFOExecutor and the other two use fixed-size pools from Executors. The base
 * service takes its executor from stdPrio().
 */
package com.selravik.publishingplatform.service;

import com.selravik.shared.util.BoundedLIFOExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Helper class to supply the three level executor pools to the rest of the
 * application.
 */

@SuppressWarnings("rawtypes")
public final class AppExecutors {

    /*
     * Number of max active threads in the corresponding pool.
     */
    private static final int LOWPRIO_THREAD_COUNT = 3; // for image downloads
    private static final int STDPRIO_THREAD_COUNT = 7;
    private static final int HIGHPRIO_THREAD_COUNT = 6;

    /**
     * Thread priority is only a scheduling hint. Every thread from one factory gets the same name,
     * so threads can be told apart only by their pool.
     */
    private static final ThreadFactory lowPrioThreadFactory = new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ThreadKompis-LowPrio");
            t.setPriority(Thread.MIN_PRIORITY);
            return t;
        }
    };

    private static final ThreadFactory stdPrioThreadFactory = new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ThreadKompis-StdPrio");
            t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    };

    private static final ThreadFactory highPrioThreadFactory = new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ThreadKompis-HighPrio");
            t.setPriority(Thread.MAX_PRIORITY);
            return t;
        }
    };

    private static final ExecutorService sImageExecutor = new BoundedLIFOExecutor(
            LOWPRIO_THREAD_COUNT, lowPrioThreadFactory);

    /**
     * A fixed pool keeps its thread count constant. Tasks beyond the 7 threads here, or 6 in the
     * high pool, wait in the unbounded queue that newFixedThreadPool creates.
     */
    private static final ExecutorService sStdPriorityExecutor = Executors
            .newFixedThreadPool(STDPRIO_THREAD_COUNT, stdPrioThreadFactory);

    private static final ExecutorService sHighPriorityExecutor = Executors
            .newFixedThreadPool(HIGHPRIO_THREAD_COUNT, highPrioThreadFactory);

    /**
     * Private constructor, so the pools are reached only through the static getters.
     */
    private AppExecutors() {
    }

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
