/*
 * Connects a SongView's lyric source and lyric loader so that each lyric line or loaded lyric text
 * they report becomes that view's song title.
 */
package com.ralnenix.karaoke.impls.category;

import com.ralnenix.karaoke.interfaces.lyric.LyricCallback;
import com.ralnenix.karaoke.interfaces.lyric.LyricLoader;
import com.ralnenix.karaoke.interfaces.lyric.LyricSource;
import com.ralnenix.karaoke.interfaces.player.Resettable;
import com.ralnenix.karaoke.interfaces.player.SongView;

public class ResultPagePresenter implements Resettable{
	protected SongView provider;

	
	public ResultPagePresenter() {

	}

	
	public void setProvider(SongView provider) {
		this.provider = provider;
	}

	
	/**
	 * Returns at once until setProvider has supplied a view, and each collaborator is skipped when
	 * the view returns null for it. The source is switched to looping and both listeners are
	 * attached before requestFocus2 and onLoadStart are called.
	 */
	@Override
	public void load() {
		if (provider == null) {
			return;
		}
		LyricSource viewSource = provider.getSongPresenter();

		if (viewSource != null) {
			viewSource.setLooping(true);
			viewSource.setLyricListener(new LyricCallback() {
				
				@Override
				public void onLyricLine(String lyric) {
					provider.setSongTitle(lyric);
				}
			});
			viewSource.requestFocus2();
		}
		LyricLoader loader = provider.getSongInfoView();
		if (loader != null) {
			loader.visit(new LyricLoader.LyricLoadListener() {
				
				@Override
				public void onLyricLoaded(String lyrics) {
					provider.setSongTitle(lyrics);
				}
			});
			loader.onLoadStart();
		}

	}

}
