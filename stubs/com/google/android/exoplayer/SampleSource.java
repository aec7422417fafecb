// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.SampleSource, where renderers read media from.
package com.google.android.exoplayer;

import android.net.Uri;

public interface SampleSource {

    /** The media's location. */
    Uri getUri();
}
