// Stand-in for the obfuscated image loader's executor service (com.squareup.executor.y):
// a plain pool of three worker threads.
package com.squareup.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks on three fixed daemon threads, executor-1 onward, taking work from an unbounded
 * queue.
 */
public class y extends ThreadPoolExecutor {

    private static final int THREAD_COUNT = 3;

    public y() {
        super(THREAD_COUNT, THREAD_COUNT, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    private final AtomicInteger count = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "executor-" + count.incrementAndGet());
                        t.setDaemon(true);
                        return t;
                    }
                });
    }
}
