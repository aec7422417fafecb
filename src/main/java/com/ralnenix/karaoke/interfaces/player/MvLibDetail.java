/*
 * Detail screen contract: besides load, it nests MvLibDetailListener, through which the screen
 * reaches its host. The listener supplies getters for the screen's collaborators, the song list
 * and its count, plus onClose and the onMessage callback inherited from MessageListener. It also
 * extends HasRecordFinish, so record-finish delivery comes from the same object. Both default
 * methods only forward to another member.
 */
package com.ralnenix.karaoke.interfaces.player;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.callback2.ActionCallback;
import com.ralnenix.karaoke.interfaces.listener.MessageListener;
import com.ralnenix.karaoke.interfaces.mv.MvControl;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerController;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerControl2;
import com.ralnenix.karaoke.interfaces.ui.player.control.SongInfo;
import com.ralnenix.karaoke.interfaces.view.ContainerNode;
import com.ralnenix.karaoke.interfaces.view.TextCaption;
import com.talbezo.karaoke.util.PreferenceHelper;

import java.util.ArrayList;

public interface MvLibDetail extends Loadable {
    static interface MvLibDetailListener extends HasRecordFinish, MessageListener {

        TextCaption getDownloadPresenter();

        MvPlayerControl getSongInfo();

        ArrayList<MvLibSongModel> getSongs();

        int getCount();

        PlayerControl2 getPlayPresenter();

        PlayerController getSharePresenter();

        PreferenceHelper getUserInfo();

        SongInfo getAudioPresenter();

        Toggleable getRecordHolder();

        ActionCallback getCommentPresenter();

        void onClose();

        PlatformConfig.PlatformType getShareHelper();

        MvControl getSongCategory();

        ContainerNode getMainPresenter();

        ContainerNode getSubPresenter();

        TextCaption getDetailPresenter();

        /**
         * Overriding onClose changes exit as well, since exit adds no steps of its own.
         */
        default void exit() {
            onClose();
        }

        /**
         * Relies on onMessage inherited from MessageListener; the message is passed on unchanged.
         */
        default void showToast(String message) {
            onMessage(message);
        }
    }
}
