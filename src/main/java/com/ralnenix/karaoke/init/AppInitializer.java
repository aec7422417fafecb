/*
 * Collects a context, an optional listener, an optional channel config and up to four InitTask
 * slots through chained setters, each returning the same instance, then runs them in execute. The
 * listener receives the initializer before any task runs. It can therefore still fill slots, or
 * read and replace the channel config, and the tasks will see the result.
 */
package com.ralnenix.karaoke.init;

import android.content.Context;

import com.ralnenix.karaoke.tv.ChannelConfig;

public class AppInitializer {
    Context context;

    InitListener listener;
    InitTask firstTask;
    InitTask secondTask;
    InitTask thirdTask;
    InitTask lastTask;
    ChannelConfig channelConfig;

    public AppInitializer setContext(Context context) {
        this.context = context;
        return this;
    }

    public AppInitializer setListener(InitListener listener) {
        this.listener = listener;
        return this;
    }

    public AppInitializer setFirstTask(InitTask task) {
        this.firstTask = task;
        return this;
    }

    public AppInitializer setSecondTask(InitTask task) {
        this.secondTask = task;
        return this;
    }

    public AppInitializer setChannelConfig(ChannelConfig channelConfig) {
        this.channelConfig = channelConfig;
        return this;
    }

    public ChannelConfig getChannelConfig() {
        return channelConfig;
    }

    public AppInitializer setLastTask(InitTask task) {
        this.lastTask = task;
        return this;
    }

    /**
     * Empty slots are skipped. Filled slots run in the order second, third, first, last, each on
     * the calling thread and each given the stored context.
     */
    public void execute() {
        if (listener != null) {
            listener.apply(this);
        }
        if (secondTask != null) {
            secondTask.run(context);
        }
        if (thirdTask != null) {
            thirdTask.run(context);
        }
        if (firstTask != null) {
            firstTask.run(context);
        }
        if (lastTask != null) {
            lastTask.run(context);
        }
    }

    public interface InitListener {
        void apply(AppInitializer initializer);
    }
}
