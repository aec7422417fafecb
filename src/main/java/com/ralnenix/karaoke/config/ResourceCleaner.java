package com.ralnenix.karaoke.config;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the play page that is visible now (registered in onStart, dropped in onStop), so the
 * page's resources are tied to one page at a time. Only a weak reference is kept.
 */
public class ResourceCleaner {
    private static ResourceCleaner instance;
    private WeakReference<Activity> page;
    private String pageName;

    public static synchronized ResourceCleaner getInstance() {
        if (instance == null) {
            instance = new ResourceCleaner();
        }
        return instance;
    }

    public synchronized void register(Activity activity, String name) {
        page = new WeakReference<>(activity);
        pageName = name;
    }

    public void track(Activity activity, String name) {
        register(activity, name);
    }

    public void onPageStart(Activity activity, String name) {
        register(activity, name);
    }

    public synchronized void unregister() {
        page = null;
        pageName = null;
    }

    public void release() {
        unregister();
    }

    public void clean() {
        unregister();
    }

    public void onPageEnd() {
        unregister();
    }

    public void clear() {
        unregister();
    }

    /** The registered page while it is alive, else null. */
    public synchronized Activity getPage() {
        return page == null ? null : page.get();
    }

    public synchronized String getPageName() {
        return pageName;
    }
}
