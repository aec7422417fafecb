// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.metadata.PrivMetadata, an ID3 PRIV frame.
package com.google.android.exoplayer.metadata;

public final class PrivMetadata {

    public static final String TYPE = "PRIV";

    public final String owner;
    public final byte[] privateData;

    public PrivMetadata(String owner, byte[] privateData) {
        this.owner = owner;
        this.privateData = privateData;
    }
}
