package com.ralnenix.karaoke.interfaces.player;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.listener.MessageListener;
import com.ralnenix.karaoke.interfaces.ui.dialog.DialogController;
import com.ralnenix.karaoke.interfaces.ui.dialog.MessageDialog;
import com.ralnenix.karaoke.interfaces.ui.dialog.TextDialog;

/**
 * Inherits load() from Loadable, so a player view must be loadable as well as playable.
 */
public interface MvPlayerView extends Loadable{
	/**
	 * 播放mv
	 */
    void play();

	/**设置播放速度
	 * @param speed 播放速度
	 */
	void setSpeed(float speed);

	/**
	 * Supplies the view with its model, dialogs and uploader, and receives its progress, start and
	 * completion events.
	 */
	interface MvPlayerListener extends MessageListener{

		MvLibSongModel getModel();
		void onProgress(int progress);
		String getSongId();
		String getSongName();
		TextDialog getSourceA();
		MessageDialog getSourceB();
		DialogController getCategory();
		void onComplete();
		/**
		 * Through this wildcard reference only start() takes real arguments. upload and
		 * setUploadListener accept only null.
		 */
		Uploader<?> getUploader();

		String getPath();

		void onStart();

		boolean isReady();
	}

    void setListener(MvPlayerListener listener);

	/**
	 * @param looping 是否重复播放mv
	 */
    void setLooping(boolean looping);

	/**
	 * @param volume 声音
	 */
    void setVolume(float volume);

    /** Where the recording starts in the song; the uploader keeps it through setSpeed. */
    default void setRecordStartTime(float start) {
        setSpeed(start);
    }

    /** How long the recording is; the uploader keeps it through setVolume. */
    default void setRecordTotalTime(float total) {
        setVolume(total);
    }
}
