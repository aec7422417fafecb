/*
 * ViewNode that exposes a title and a float rating. It takes an int duration, an artist String and
 * a PitchScore through setSong.
 */
package com.ralnenix.karaoke.interfaces.ui.player.control;

import com.ralnenix.karaoke.interfaces.model.PitchScore;
import com.ralnenix.karaoke.interfaces.view.ViewNode;

public interface SongInfo extends ViewNode {
    String getTitle();

    void setDuration(int duration);

    void setSong(PitchScore song);

    void setArtist(String singer);

    float getRating();
}
