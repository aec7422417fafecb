/*
 * BaseDialog that takes a PlayerInfo and an int visibility value.
 */
package com.ralnenix.karaoke.interfaces.ui.player.control;

import com.ralnenix.karaoke.interfaces.ui.dialog.base.BaseDialog;

public interface PlayerView extends BaseDialog {

    void setInfo(PlayerInfo info);

    void setVisible(int visible);
}
