// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.text.TextRenderer, told the cues to show.
package com.google.android.exoplayer.text;

import java.util.List;

public interface TextRenderer {
    void onCues(List<Cue> cues);
}
