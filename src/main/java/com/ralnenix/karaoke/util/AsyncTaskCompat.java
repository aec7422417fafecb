/*
 * Runs doInBackground on a shared cached thread pool and delivers the outcome on the main looper,
 * while execute itself calls onPreExecute on the calling thread. The cancelled and started flags
 * are shared by execute, its worker runnable and cancel, so at most one finishing callback is
 * posted however a cancel and the worker race.
 */
package com.ralnenix.karaoke.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A background task in the manner of android.os.AsyncTask: onPreExecute runs on the calling
 * thread, doInBackground on a shared worker pool, and onPostExecute (or onCancelled, if the task
 * was cancelled) on the main looper.
 */
public abstract class AsyncTaskCompat<Params, Progress, Result> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static Handler mainHandler;

    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Claimed once by either the worker or cancel, whichever gets there first; the other side then
     * posts no callback of its own.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    private Future<?> future;

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    @SafeVarargs
    public final AsyncTaskCompat<Params, Progress, Result> execute(final Params... params) {
        onPreExecute();
        future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                if (!started.compareAndSet(false, true)) {
                    return;
                }
                // A task cancelled while still queued skips doInBackground and passes null along.
                final Result result = cancelled.get() ? null : doInBackground(params);
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, so a cancel that lands while
                        // doInBackground runs still ends in onCancelled and drops the result.
                        if (cancelled.get()) {
                            onCancelled();
                        } else {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }

    /**
     * Marks the task cancelled; onPostExecute will not run. With mayInterruptIfRunning the worker
     * thread is interrupted as well.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        boolean wasCancelled = cancelled.getAndSet(true);
        if (future != null) {
            future.cancel(mayInterruptIfRunning);
            // If the worker has not started, the cancelled Future may never run it, so onCancelled
            // is posted here; the claimed flag makes a worker that does run return at once.
            if (started.compareAndSet(false, true)) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onCancelled();
                    }
                });
            }
        }
        // True only for the first cancel call on this task.
        return !wasCancelled;
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }
}
