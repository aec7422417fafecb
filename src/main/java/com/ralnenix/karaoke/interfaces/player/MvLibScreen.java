/*
 * Contract for the song library screen: load from Loadable, plus the nested MvLibScreenListener
 * through which the screen talks back to its host. The listener mixes three kinds of members:
 * event callbacks for panels being shown or hidden, songs being chosen, paging, searching and
 * lifecycle steps; state setters such as setBusy, setEnabled and setChecked; and getters that hand
 * the screen its collaborators, such as player panels, lyric views, the controller and
 * preferences. It also extends HasRecordFinish and MessageListener, so record-finish and message
 * delivery come from the same object. Each default method only forwards to another member, so
 * overriding the target changes both.
 */
package com.ralnenix.karaoke.interfaces.player;

import android.content.Context;
import android.view.View;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.listener.MessageListener;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.mv.MvControl;
import com.ralnenix.karaoke.interfaces.lyric.LyricView;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibController;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerControl2;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerOverlay;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerPanel;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerView;
import com.ralnenix.karaoke.interfaces.ui.player.control.SongInfo;
import com.ralnenix.karaoke.interfaces.view.TextCaption;
import com.talbezo.karaoke.util.PreferenceHelper;

import java.util.ArrayList;

public interface MvLibScreen extends Loadable {

    public static interface MvLibScreenListener extends HasRecordFinish, MessageListener {
        void onShowDetail();

        void onHideDetail();

        void onShowPlayer();

        void onHidePlayer();

        void onShowCategory();

        void onHideCategory();

        void onShowRecord();

        void onHideRecord();

        void onInit();

        /**
         * Takes the finished recording directly, alongside the separate RecordFinishListener that
         * getRecordFinishListener returns.
         */
        void onRecordFinished(IRecordFinishModel model);

        void onSongSelected(MvLibSongModel item);

        void onKeyword(String keyword);

        void addView(View view);

        void setBusy(boolean busy);

        /**
         * Reports one song's state at once: whether it plays, whether it is selected, and which
         * model it is.
         */
        void onSongState(boolean playing, boolean selected, MvLibSongModel model);

        /**
         * Sets three flags in one call; setBusy and setChecked also exist for setting two of them
         * singly.
         */
        void onFlagsChanged(boolean busy, boolean editable, boolean checked);

        void setPresenter(PlayerState presenter);

        void onTabSelected(int idx);

        void onItemAction(int position, String tag);

        void onBack();

        void onQuery(String text);

        void removeView(View view);

        void setVisible(boolean visible);

        void onPageChanged(int page);

        MvControl getCommentModel();

        void onCategory(String category);

        void showView(View view);

        void setEnabled(boolean enabled);

        void onIndexChanged(int page);

        MvControl getCommentModelAlt();

        void onTitle(String title);

        void hideView(View view);

        void setChecked(boolean checked);

        void onCountChanged(int count);

        ArrayList<MvLibSongModel> getSongs();

        void setRefreshing(boolean refreshing);

        void onScroll(int position);

        int getSelectedIndex();

        void setDirty(boolean dirty);

        TextCaption getNoticeCaption();

        TextCaption getNoticeText();

        PlayerControl2 getVolumePanel();

        PlayerPanel getPlayPresenter();

        PlayerOverlay getSongListDialog();

        void onResume();

        PreferenceHelper getPreferenceHelper();

        void onPause();

        void onDestroy();

        SongInfo getScoreView();

        Context getContext();

        void onStop();

        void onStart();

        void onRefresh();

        PlayerView getPitchPanel();

        void onLoadMore();

        void onEmpty();

        MvLibController getMvLibController();

        LyricView getRecordPage();

        void onCancel();

        void showToast(String message);

        void hideLoading();

        void showDialog();

        /** A sound setting (pitch, volumes, effect) was changed and stored. */
        void onSettingsChanged();

        /** Play tick with the current duration in milliseconds. */
        void onCount(int duration);

        void onDurationChanged(int duration);

        void setCover(String url);

        /** Makes the lyric view ready before getLyricView is used. */
        void prepareLyric();

        void setQualityOptions(boolean onlineAccompany, boolean hd, boolean uhd);

        /** A song that is not downloaded is about to be played online. */
        void onLoadMore2(int songId);

        /**
         * Returns the same object as getRecordPage, so lyric view and record page are one object
         * unless this is overridden.
         */
        default LyricView getLyricView() {
            return getRecordPage();
        }

        /**
         * Recording state is stored through setChecked, so setRecording(true) makes the same call
         * as setChecked(true).
         */
        default void setRecording(boolean recording) {
            setChecked(recording);
        }

        /**
         * Closing is handled as going back: onClose calls onBack and does nothing more.
         */
        default void onClose() {
            onBack();
        }

        /**
         * Second name for onShowDetail that adds no steps.
         */
        default void onShowDetail2() {
            onShowDetail();
        }

        /** The player for downloaded songs. */
        default MvControl getMicPresenter() {
            // Reads getCommentModel, so overriding that getter also changes which player serves
            // downloaded songs.
            return getCommentModel();
        }

        /** The player for streamed songs. */
        default MvControl getOnlinePresenter() {
            // Backed by getCommentModelAlt; the two players are different objects only if the two
            // getters return different ones.
            return getCommentModelAlt();
        }
    }
}
