package com.ralnenix.karaoke.tv.dance.play;

import android.content.Context;
import android.view.View;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.listener.MessageListener;
import com.ralnenix.karaoke.interfaces.mv.MvControl;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.player.Loadable;

import java.util.ArrayList;

public interface DancePlayContract extends Loadable {
    /**
     * Callbacks the dance player uses to report errors, timing, title, icon, recording and play
     * state to its screen. Through it the player also asks the screen for its context, song list,
     * current progress and player controller.
     */
    interface PlayerCallback extends MessageListener {
        void onError(String error);

        void onDividePlayChanged(boolean isDividePlay);

        void onSeekTo(int progress);

        void onPlayFinished();

        /**
         * The duration the player reports to the screen. The menu's setDuration expects this in
         * milliseconds.
         */
        void onDurationChanged(int allTime);

        void onProgressChanged(int currentTime);

        void onIconChanged(String songIcon);

        void onTitleChanged(String title);

        ArrayList<MvLibSongModel> getSongList();


        Context getContext();

        void onViewClick(View v);


        void onViewLongClick(View v);

        void onViewTouch(View v);

        void onViewFocus(View v);

        void onMenuVisibilityChanged(boolean isShow);


        void onPause();

        void onResume();

        void onStop();

        void onExit();

        void onRecordingChanged(boolean isRecording);

        int getCurrentProgress();

        void onRecordFinished(IRecordFinishModel iRecordFinishModel);

        MvControl getPlayerController();

        void onLoopToggled(boolean isLoop);

        void onTimeoutSet(int timeout);

        void onPlayStateChanged(PlayerState state);

        void onBackPressed();

        void onRetry();

        void onReplay();

        void onPrevious();

        void onNext();
    }
}
