// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.audio.AudioCapabilities, the
// audio output's abilities (plain PCM stereo here).
package com.google.android.exoplayer.audio;

import android.content.Context;
import android.media.AudioFormat;

import java.util.Arrays;

public final class AudioCapabilities {

    public static final AudioCapabilities DEFAULT_AUDIO_CAPABILITIES =
            new AudioCapabilities(new int[] {AudioFormat.ENCODING_PCM_16BIT}, 2);

    private final int[] supportedEncodings;
    private final int maxChannelCount;

    public AudioCapabilities(int[] supportedEncodings, int maxChannelCount) {
        this.supportedEncodings = supportedEncodings != null ? supportedEncodings.clone() : new int[0];
        Arrays.sort(this.supportedEncodings);
        this.maxChannelCount = maxChannelCount;
    }

    public static AudioCapabilities getCapabilities(Context context) {
        // Always the fixed PCM 16-bit stereo value here, with context ignored; ExoPlayer reads the
        // HDMI plug broadcast to find the output's encodings and channel count.
        return DEFAULT_AUDIO_CAPABILITIES;
    }

    public boolean supportsEncoding(int encoding) {
        return Arrays.binarySearch(supportedEncodings, encoding) >= 0;
    }

    public int getMaxChannelCount() {
        return maxChannelCount;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AudioCapabilities)) {
            return false;
        }
        AudioCapabilities that = (AudioCapabilities) other;
        return Arrays.equals(supportedEncodings, that.supportedEncodings) && maxChannelCount == that.maxChannelCount;
    }

    @Override
    public int hashCode() {
        return maxChannelCount + 31 * Arrays.hashCode(supportedEncodings);
    }
}
