// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.text.TextTrackRenderer, the
// subtitle track. MediaPlayer shows no subtitles here, so its renderer is told no cues.
package com.google.android.exoplayer.text;

import android.os.Looper;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;

public final class TextTrackRenderer extends TrackRenderer {

    private final TextRenderer textRenderer;
    private final Looper textRendererLooper;

    public TextTrackRenderer(SampleSource source, TextRenderer textRenderer, Looper textRendererLooper) {
        super(source);
        this.textRenderer = textRenderer;
        this.textRendererLooper = textRendererLooper;
    }

    public TextRenderer getTextRenderer() {
        return textRenderer;
    }
}
