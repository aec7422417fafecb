// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.chunk.Format, a stream's format.
package com.google.android.exoplayer.chunk;

public class Format {

    public final String id;
    public final String mimeType;
    public final int width;
    public final int height;
    public final int bitrate;

    public Format(String id, String mimeType, int width, int height, int bitrate) {
        this.id = id;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
    }
}
