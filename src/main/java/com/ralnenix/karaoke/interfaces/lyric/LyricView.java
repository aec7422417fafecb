package com.ralnenix.karaoke.interfaces.lyric;

import com.ralnenix.karaoke.interfaces.mv.MvControl;

public interface LyricView {
    void show();

    void setLrc(String lyricPath);

    /**
     * Ties the lyric view to an MvControl, which exposes getPosition.
     */
    void setPlayer(MvControl player);

    /** The title shown while no lyric line is playing. */
    void setSongName(String name);
}
