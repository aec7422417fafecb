// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.upstream.DefaultUriDataSource,
// the data of a file, content or http(s) Uri (read by MediaPlayer here; this keeps the context).
package com.google.android.exoplayer.upstream;

import android.content.Context;

public final class DefaultUriDataSource implements DataSource {

    private final Context context;
    private final TransferListener listener;
    private final String userAgent;

    public DefaultUriDataSource(Context context, TransferListener listener, String userAgent) {
        this.context = context;
        this.listener = listener;
        this.userAgent = userAgent;
    }

    public Context getContext() {
        return context;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
