/*
 * Stores a list of songs in the selected-music database as a task, then reports completion.
 * doInBackground passes the first argument array to cacheSongs, and onPostExecute passes its
 * result to finishCache, which announces the count change and calls the listener if one was set.
 */
package com.ralnenix.karaoke.tv.music;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.util.AsyncTaskCompat;
import com.ralnenix.karaoke.util.SelectedMusicDb;

import java.util.ArrayList;
import java.util.Collections;

/**
 *            异步缓存歌曲任务
 */
public class SongCacheTask extends AsyncTaskCompat {
	public interface CacheListener{
		public void onCacheDone();
	}
	private CacheListener listener;
	/**
	 * 异步缓存歌曲
	 * 
	 * @param params
	 *            歌曲列表
	 */
	protected Void cacheSongs(ArrayList<MvLibSongModel>... params) {
		// Only the first argument is read; a null list adds nothing, but completion still follows.
		ArrayList<MvLibSongModel> songModels = params[0];
		if (songModels != null) {
			// The reversal changes the caller's list in place, so the last song is inserted first.
			Collections.reverse(songModels);
			for (MvLibSongModel song : songModels) {
				// The containsSong check skips songs already stored, so caching the same list
				// twice adds nothing new.
				if (!SelectedMusicDb.getInstance().containsSong(song))
					SelectedMusicDb.getInstance().addSong(song);
			}
		}
		return null;
	}

	public void setListener(CacheListener listener) {
		this.listener = listener;
	}

	protected void finishCache(Void localMvInfos) {
		super.onPostExecute(localMvInfos);
		SelectedMusicDb.getInstance().notifyCountChanged();
		if(listener!=null){
			listener.onCacheDone();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return cacheSongs((ArrayList[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishCache((Void) result);
	}

}
