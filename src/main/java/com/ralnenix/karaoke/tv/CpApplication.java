/*
 * After the base startup, and in the main process only, builds the sung-songs table on a
 * background thread and keeps PersonalCenterActivity.orderedSongCount in step with the database's
 * count listener.
 */
package com.ralnenix.karaoke.tv;

import com.ralnenix.karaoke.tv.userinfo.PersonalCenterActivity;
import com.ralnenix.karaoke.util.SelectedMusicDb;

public abstract class CpApplication extends KaraokeApplication {

	@Override
	public void onCreate() {

		super.onCreate();

		// mainProcessFlag is set inside super.onCreate, so this check must come after that call.
		if (mainProcessFlag) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					PersonalCenterActivity.orderedSongCount = SelectedMusicDb.getInstance().createSingedsTable();
				}
			}).start();

			SelectedMusicDb.getInstance().addListener(new SelectedMusicDb.CountListener() {

				@Override
				public void onCountChanged(int newCount) {
					PersonalCenterActivity.orderedSongCount = newCount;
				}
			});
		}
	}
}
