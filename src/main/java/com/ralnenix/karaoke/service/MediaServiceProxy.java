/*
 * Lazily created singleton that forwards every MediaService call to a delegate, so callers can
 * hold one shared object whether or not an implementation is installed. While the delegate is
 * null, every call does nothing, getStatus and getMode return 0, and isReady returns false.
 */
package com.ralnenix.karaoke.service;

import android.content.Context;
import android.os.Handler;

public class MediaServiceProxy implements MediaService {
    /**
     * Package-private and never assigned in this class, so it is set from within the package.
     * Replacing it redirects all later calls.
     */
    MediaService delegate;

    private MediaServiceProxy() {
    }

    static MediaServiceProxy instance;

    /**
     * Double-checked creation. The outer unsynchronized check skips locking once the instance
     * exists, and the inner check under the class lock stops two threads from both constructing
     * one.
     */
    public static MediaServiceProxy getInstance() {
        if (instance == null) {
            synchronized (MediaServiceProxy.class) {
                if (null == instance) {
                    instance = new MediaServiceProxy();
                }
            }
        }
        return instance;
    }

    @Override
    public void release() {
        if (delegate != null) {
            delegate.release();
        }
    }

    @Override
    public void init(Context context) {
        if (delegate != null) {
            delegate.init(context);
        }
    }

    @Override
    public void attach(Context context, Handler uiHandler) {
        if (delegate != null) {
            // attach, pause, resume, previous, isReady, mute, unmute, reset and refresh pass the
            // application context to the delegate. init, start, startWith, stop, seek, next and
            // destroy pass the caller's context unchanged. The first group throws on a null
            // context when a delegate is set.
            delegate.attach(context.getApplicationContext(), uiHandler);
        }
    }

    @Override
    public int getStatus() {
        if (null == delegate) {
            return 0;
        } else {
            return delegate.getStatus();
        }
    }

    @Override
    public void start(Context context) {
        if (delegate != null) {
            delegate.start(context);
        }
    }

    @Override
    public void startWith(Context context, Handler uiHandler) {
        if (delegate != null) {
            delegate.startWith(context, uiHandler);
        }
    }

    @Override
    public int getMode() {
        if (delegate != null) {
            return delegate.getMode();
        }
        return 0;
    }

    @Override
    public void pause(Context context) {
        if (delegate != null) {
            delegate.pause(context.getApplicationContext());
        }
    }

    @Override
    public void resume(Context context) {
        if (delegate != null) {
            delegate.resume(context.getApplicationContext());
        }
    }

    @Override
    public void stop(Context context) {
        if (delegate != null) {
            delegate.stop(context);
        }
    }

    @Override
    public void seek(Context context) {
        if (delegate != null) {
            delegate.seek(context);
        }
    }

    @Override
    public void next(Context context) {
        if (delegate != null) {
            delegate.next(context);
        }
    }

    @Override
    public void previous(Context context) {
        if (delegate != null) {
            delegate.previous(context.getApplicationContext());
        }
    }

    @Override
    public boolean isReady(Context context) {
        if (delegate != null) {
            return delegate.isReady(context.getApplicationContext());
        }
        return false;
    }

    @Override
    public void mute(Context context) {
        if (delegate != null) {
            delegate.mute(context.getApplicationContext());
        }
    }

    @Override
    public void unmute(Context context) {
        if (delegate != null) {
            delegate.unmute(context.getApplicationContext());
        }
    }

    @Override
    public void reset(Context context) {
        if (delegate != null) {
            delegate.reset(context.getApplicationContext());
        }
    }

    @Override
    public void refresh(Context context) {
        if (delegate != null) {
            delegate.refresh(context.getApplicationContext());
        }
    }

    @Override
    public void destroy(Context context) {
        if (delegate != null) {
            delegate.destroy(context);
        }
    }
}
