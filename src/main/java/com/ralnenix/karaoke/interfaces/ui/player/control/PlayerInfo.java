package com.ralnenix.karaoke.interfaces.ui.player.control;

import com.ralnenix.karaoke.interfaces.mv.MvControl;

/**
 * Exposes its panel as an MvControl and takes an int index.
 */
public interface PlayerInfo {
    MvControl getInfoPanel();

    void setIndex(int index);
}
