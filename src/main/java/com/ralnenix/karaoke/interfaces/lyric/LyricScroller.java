package com.ralnenix.karaoke.interfaces.lyric;

import com.ralnenix.karaoke.interfaces.view.LayoutView;

public interface LyricScroller extends LayoutView {

    void setLines(String[] lines);

    void setTickListener(ProgressReceiver listener);

    void setScrollPosition(int index);

    void setLineHeight(int lineHeight);

    /** Number of tab lines. */
    int getLineCount();

    /** The view of tab line index. */
    android.view.View getLine(int index);

    /** Puts every line back to its normal state. */
    void reset();

    /**
     * Redeclared from ViewNode with the same signature, so one implementation satisfies both.
     */
    @Override
    boolean requestFocus2();
}
