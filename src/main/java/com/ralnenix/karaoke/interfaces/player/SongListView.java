package com.ralnenix.karaoke.interfaces.player;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.list.ListView2;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.interfaces.view.TextCaption;

/**
 * Extends only Observer. Its loading and empty views are both TextCaptions reached through
 * getters.
 */
public interface SongListView extends Observer {
    /**
     * Gets song list
     * 
     * @return model
     */
    public ListView2<MvLibSongModel> getSongList();
    /**
     * Sets title
     *
     * @param title title
     */
    public void setTitle(String title);
    /**
     * Sets loading
     *
     * @param loading loading
     */
    public void setLoading(boolean loading);

    public Adapter<MvLibSongModel> getSongAdapter();
    /**
     * Sets subtitle
     *
     * @param subtitle subtitle
     */
    public void setSubtitle(String subtitle);

	/**
	 * @return view 返回加载界面
	 */
    public TextCaption getLoadingView();

	/**
	 * Gets keyword
	 */
    public String getKeyword();

	/**获取无内容视图
	 * @return 返回视图
	 */
    public TextCaption getEmptyView();
}
