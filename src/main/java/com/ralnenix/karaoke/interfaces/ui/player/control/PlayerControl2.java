/*
 * BaseDialog that also takes an int play mode, volume and progress, a seek target, and a
 * PlayerListener.
 */
package com.ralnenix.karaoke.interfaces.ui.player.control;

import com.ralnenix.karaoke.interfaces.ui.dialog.base.BaseDialog;

public interface PlayerControl2 extends BaseDialog {

    void setPlayMode(int mode);

    void setPlayerListener(PlayerListener listener);

    void setVolume(int volume);

    void setProgress(int progress);

    void seekTo(int progress);
}
