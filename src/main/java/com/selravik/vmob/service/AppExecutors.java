/*
 * Holds three process-wide thread pools that callers pick by priority. They are built once when
 * the class loads: a standard pool of seven threads, which VmobBaseService uses, a high pool of
 * six, and a low pool of three backed by BoundedLIFOExecutor. Each pool gets its threads from its
 * own factory, which names them and sets their scheduling priority.
 */
package com.selravik.vmob.service;

import com.selravik.shared.util.BoundedLIFOExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class AppExecutors {

    /**
     * Private because the class only serves its static accessors.
     */
    private AppExecutors() {
    }

    private static final int LOWPRIO_THREAD_COUNT = 3;
    private static final int STDPRIO_THREAD_COUNT = 7;
    private static final int HIGHPRIO_THREAD_COUNT = 6;

    /**
     * Threads from this factory get Thread.MIN_PRIORITY and the shared low-priority name.
     */
    private static final ThreadFactory lowPrioThreadFactory = new ThreadFactory() {
        public Thread newThread(Runnable r) {
            final Thread t = new Thread(r, "ThreadKompis-LowPrio");
            t.setPriority(Thread.MIN_PRIORITY);
            return t;
        }
    };

    private static final ThreadFactory stdPrioThreadFactory = new ThreadFactory() {
        public Thread newThread(Runnable r) {
            final Thread t = new Thread(r, "ThreadKompis-StdPrio");
            t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    };

    private static final ThreadFactory highPrioThreadFactory = new ThreadFactory() {
        public Thread newThread(Runnable r) {
            final Thread t = new Thread(r, "ThreadKompis-HighPrio");
            t.setPriority(Thread.MAX_PRIORITY);
            return t;
        }
    };

    private static final ExecutorService sImageExecutor = new BoundedLIFOExecutor(
            LOWPRIO_THREAD_COUNT, lowPrioThreadFactory);
    /**
     * A fixed pool keeps its thread count constant, so tasks beyond the seven running ones wait in
     * the pool's unbounded queue.
     */
    private static final ExecutorService sStdPriorityExecutor = Executors
            .newFixedThreadPool(STDPRIO_THREAD_COUNT, stdPrioThreadFactory);
    private static final ExecutorService sHighPriorityExecutor = Executors
            .newFixedThreadPool(HIGHPRIO_THREAD_COUNT, highPrioThreadFactory);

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
