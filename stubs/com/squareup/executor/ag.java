// Stand-in for the obfuscated image loader's task wrapper (com.squareup.executor.ag): runs the
// wrapped task at background thread priority.
package com.squareup.executor;

import android.os.Process;

public class ag implements Runnable {

    private final Runnable task;

    public ag(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        task.run();
    }
}
