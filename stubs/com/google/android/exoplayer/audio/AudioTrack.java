// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.audio.AudioTrack: only the error
// types and the fork's output-buffer listener, which is given each PCM buffer written out.
package com.google.android.exoplayer.audio;

public final class AudioTrack {

    /** Told each PCM buffer as it is written to the audio output. */
    public interface IOnAudioOutputBuffer {
        void onAudioOutputBuffer(byte[] bufferedOutput);
    }

    public static final class InitializationException extends Exception {
        public final int audioTrackState;

        public InitializationException(int audioTrackState, int sampleRate, int channelConfig, int bufferSize) {
            super("AudioTrack init failed: " + audioTrackState + ", Config(" + sampleRate + ", "
                    + channelConfig + ", " + bufferSize + ")");
            this.audioTrackState = audioTrackState;
        }
    }

    public static final class WriteException extends Exception {
        public final int errorCode;

        public WriteException(int errorCode) {
            super("AudioTrack write failed: " + errorCode);
            this.errorCode = errorCode;
        }
    }

    private AudioTrack() {
    }
}
