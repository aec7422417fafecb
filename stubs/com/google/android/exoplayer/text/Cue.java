// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.text.Cue, one subtitle cue.
package com.google.android.exoplayer.text;

public class Cue {

    public final CharSequence text;

    public Cue() {
        this(null);
    }

    public Cue(CharSequence text) {
        this.text = text;
    }
}
