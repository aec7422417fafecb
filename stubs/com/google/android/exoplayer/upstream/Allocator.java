// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.upstream.Allocator, a buffer pool.
package com.google.android.exoplayer.upstream;

public interface Allocator {

    /** Size of each allocation in bytes. */
    int getIndividualAllocationLength();
}
