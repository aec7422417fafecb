/*
 * Shows and reorders the selected-song queue kept in SelectedMusicDb's original table. resume
 * reloads the queue into the QueueView. moveSong writes the new order to the table and does not
 * change the list it is given.
 */
package com.ralnenix.karaoke.tv.music.category2;

import com.ralnenix.StatusCallback;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.util.SelectedMusicDb;
import com.talbezo.karaoke.app.presenter.BasePresenter;

import java.util.ArrayList;

public class PlayQueueController extends BasePresenter {

    public interface QueueView extends StatusCallback {
        void showQueue(ArrayList<MvLibSongModel> list);
    }

    QueueView view;

    @Override
    public void create() {

    }

    public void setView(QueueView view) {
        this.view = view;
    }

    /**
     * Both indexes must lie inside datas, or the call does nothing. A target of 0 goes through
     * moveToFrontAndNotify; any other target passes both songs to swapLastTimes.
     */
    public void moveSong(ArrayList<MvLibSongModel> datas, int index1, int index2) {
        if (datas == null || index1 < 0 || index2 < 0 || index1 >= datas.size() || index2 >= datas.size()) {
            return;
        }

        if (index2 == 0) {
            SelectedMusicDb.createOriginalTable().moveToFrontAndNotify(datas.get(index1));
        } else {
            SelectedMusicDb.createOriginalTable().swapLastTimes(datas.get(index1), datas.get(index2));
        }
    }

    @Override
    public void resume() {
        loadQueue();
    }

    /**
     * Queries the table with 200 and shows the result; when no view is set, the table is not
     * queried.
     */
    public void loadQueue() {
        if (view != null) {
            view.showQueue(SelectedMusicDb.createOriginalTable().querySongs(200));
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }
}
