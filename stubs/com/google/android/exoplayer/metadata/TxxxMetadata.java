// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.metadata.TxxxMetadata, an ID3 TXXX frame.
package com.google.android.exoplayer.metadata;

public final class TxxxMetadata {

    public static final String TYPE = "TXXX";

    public final String description;
    public final String value;

    public TxxxMetadata(String description, String value) {
        this.description = description;
        this.value = value;
    }
}
