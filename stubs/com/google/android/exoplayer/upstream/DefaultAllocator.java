// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.upstream.DefaultAllocator, a pool
// of equal buffers (only its sizes are kept: MediaPlayer does its own buffering).
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator implements Allocator {

    private final int individualAllocationSize;
    private final int initialAllocationCount;

    public DefaultAllocator(int individualAllocationSize, int initialAllocationCount) {
        this.individualAllocationSize = individualAllocationSize;
        this.initialAllocationCount = initialAllocationCount;
    }

    @Override
    public int getIndividualAllocationLength() {
        return individualAllocationSize;
    }
}
