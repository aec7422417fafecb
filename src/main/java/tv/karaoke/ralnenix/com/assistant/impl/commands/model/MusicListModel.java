/*
 * Adds a list of SimpleMvLivSongMode entries to the base response fields.
 */
package tv.karaoke.ralnenix.com.assistant.impl.commands.model;

import java.util.List;

public class MusicListModel extends BaseResponseModel {
    private List<SimpleMvLivSongMode> list;

    public List<SimpleMvLivSongMode> getList() {
        return list;
    }

    /**
     * Stores the given list by reference; getList returns null until this runs.
     */
    public void setList(List<SimpleMvLivSongMode> list) {
        this.list = list;
    }
}
