// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.TimeRange, the seekable range of a source.
package com.google.android.exoplayer;

public interface TimeRange {

    /** Writes {start, end} in ms into out (made when null) and returns it. */
    long[] getCurrentBoundsMs(long[] out);
}
