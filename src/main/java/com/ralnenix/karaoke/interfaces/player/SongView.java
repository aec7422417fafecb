package com.ralnenix.karaoke.interfaces.player;

import com.ralnenix.karaoke.interfaces.lyric.LyricLoader;
import com.ralnenix.karaoke.interfaces.lyric.LyricSource;

/**
 * Extends only Observer, so unlike the Holder-based views no getView() is required.
 */
public interface SongView extends Observer {
    /**获取歌词
     * @return 返回歌词
     */
    public LyricSource getSongPresenter();

	/**
	 * @param title 设置歌名
	 */
    public void setSongTitle(String title);

	/**获取歌词
	 * @return 返回歌词
	 */
    public LyricLoader getSongInfoView();
}
