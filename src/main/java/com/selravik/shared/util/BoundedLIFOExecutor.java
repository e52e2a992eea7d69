/*
 * Core and maximum pool size are equal, so the pool never adds threads for load. Tasks that find
 * every worker busy wait in the 64-slot LifoQueue. When that queue is full, DiscardOldestPolicy
 * polls one task out and retries execute with the new one.
 */
package com.selravik.shared.util;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A fixed pool that runs the newest task first and keeps a bounded backlog: when the backlog is
 * full, the oldest waiting task is dropped to make room. Suited to work like image loading where
 * only the latest requests still matter.
 */
public class BoundedLIFOExecutor extends ThreadPoolExecutor {

    private static final int MAX_QUEUED_TASKS = 64;

    public BoundedLIFOExecutor(int threadCount, ThreadFactory threadFactory) {
        // A keep-alive of 0 has no effect here, because the pool never grows past its core threads
        // and core threads don't time out.
        super(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS,
                new LifoQueue(MAX_QUEUED_TASKS), threadFactory, new DiscardOldestPolicy());
    }

    /**
     * Workers take from the head, where new tasks are put, so the newest runs next; poll, which
     * the discard policy uses, takes the oldest from the tail.
     */
    private static final class LifoQueue extends LinkedBlockingDeque<Runnable> {

        LifoQueue(int capacity) {
            super(capacity);
        }

        @Override
        public boolean offer(Runnable runnable) {
            // offerFirst returns false when all 64 slots are taken, and that is what sends execute
            // to the discard policy.
            return offerFirst(runnable);
        }

        @Override
        public Runnable poll() {
            return pollLast();
        }
    }
}
