// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.extractor.Extractor, a container
// format reader (a type only here: MediaPlayer reads the container).
package com.google.android.exoplayer.extractor;

public interface Extractor {
}
