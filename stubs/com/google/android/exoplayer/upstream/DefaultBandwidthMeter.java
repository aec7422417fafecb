// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.upstream.DefaultBandwidthMeter,
// which estimates the bitrate from the transfers it is told of.
package com.google.android.exoplayer.upstream;

import android.os.Handler;
import android.os.SystemClock;

public final class DefaultBandwidthMeter implements TransferListener {

    public static final long NO_ESTIMATE = -1;

    public interface EventListener {
        void onBandwidthSample(int elapsedMs, long bytes, long bitrate);
    }

    private final Handler eventHandler;
    private final EventListener eventListener;
    private long startMs;
    private long bytes;
    private long bitrateEstimate = NO_ESTIMATE;

    public DefaultBandwidthMeter(Handler eventHandler, EventListener eventListener) {
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    public synchronized long getBitrateEstimate() {
        return bitrateEstimate;
    }

    @Override
    public synchronized void onTransferStart() {
        startMs = SystemClock.elapsedRealtime();
        bytes = 0;
    }

    @Override
    public synchronized void onBytesTransferred(int bytesTransferred) {
        bytes += bytesTransferred;
    }

    @Override
    public synchronized void onTransferEnd() {
        final int elapsedMs = (int) (SystemClock.elapsedRealtime() - startMs);
        final long sampleBytes = bytes;
        if (elapsedMs > 0) {
            // Estimate from the last transfer alone: 250000 bytes in 1000 ms gives 2000000 bit/s;
            // ExoPlayer uses a weighted median of recent samples.
            bitrateEstimate = sampleBytes * 8000 / elapsedMs;
        }
        final long bitrate = bitrateEstimate;
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onBandwidthSample(elapsedMs, sampleBytes, bitrate);
                }
            });
        }
    }
}
