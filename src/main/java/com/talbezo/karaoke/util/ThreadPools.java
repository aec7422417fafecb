/*
 * Holds two shared executors that callers submit background work to.
 */
package com.talbezo.karaoke.util;

import com.squareup.executor.y;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {

    public static ExecutorService defaultExecutor = new y();
    /**
     * A pool with one thread runs its tasks one at a time, in the order they were submitted.
     */
    public static ExecutorService singleThreadExecutor = Executors.newFixedThreadPool(1);

}
