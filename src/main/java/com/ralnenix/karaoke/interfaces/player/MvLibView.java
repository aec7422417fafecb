/*
 * Song list view on top of Holder: it shows errors, sets and reads the title, gives access to the
 * list and adapter types, the loading and empty captions and a LyricSource, and offers refresh and
 * an emptiness check.
 */
package com.ralnenix.karaoke.interfaces.player;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.lyric.LyricSource;
import com.ralnenix.karaoke.interfaces.ui.list.ListView2;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.interfaces.view.TextCaption;

public interface MvLibView extends Holder{
    void showError(int tag, String message);
    void setTitle(String title);

    ListView2<MvLibSongModel> getAdapter();

    Adapter<MvLibSongModel> getPager();
    TextCaption getLoading();
    TextCaption getEmpty();

    void refresh();

    boolean isEmpty();

    LyricSource getRequest();

    String getTitle();
}
