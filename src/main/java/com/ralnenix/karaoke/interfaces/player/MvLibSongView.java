package com.ralnenix.karaoke.interfaces.player;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.lyric.LyricScroller;
import com.ralnenix.karaoke.interfaces.ui.list.ListView2;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.interfaces.view.TextCaption;
import com.ralnenix.karaoke.interfaces.view.ViewNode;

/**
 * A Holder, so each implementer also provides getView() and counts as an Observer.
 */
public interface MvLibSongView extends Holder {
    /**
     * Sets header
     * @param title header
     */
    public void setTitle(String title);
    /**
     * Sets selected
     *
     * @param selected select
     */
    public void setSelected(boolean selected);
    /**
     * Gets song list
     * 
     * @return song list
     */
    public ListView2<MvLibSongModel> getSongList();
    /**
     * Sets subtitle
     *
     * @param subtitle subtitle
     */
    public void setSubtitle(String subtitle);

    /**
     * The adapter and getSongList() share the model type MvLibSongModel.
     */
    public Adapter<MvLibSongModel> getAdapter();

	/**
	 * 获取加载视图
	 * @return caption
	 */
    public TextCaption getLoading();

	/**
	 * Gets pager
	 */
    public LyricScroller getPager();

	/**
	 * 获取空视图
	 */
    public ViewNode getEmpty();

	/**
	 * Refreshes data
	 */
    public void refresh();
}
