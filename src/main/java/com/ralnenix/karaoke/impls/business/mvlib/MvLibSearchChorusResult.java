/*
 * Reads the reply's "list" array into song models in reply order, each created by ModelFactory and
 * filled by its own parseJson. The song list is created once with the object, so parsing twice
 * appends the second reply's songs after the first.
 */
package com.ralnenix.karaoke.impls.business.mvlib;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibPlaylist;
import com.talbezo.karaoke.json.JsonAccessor;

import java.util.ArrayList;

public class MvLibSearchChorusResult extends BaseResponse implements MvLibPlaylist {

    ArrayList<MvLibSongModel> songs = new ArrayList<>();

    @Override
    public void parseJson(JsonAccessor ja) {
        super.parseJson(ja);

        for (JsonAccessor categoryJa : ja.getJsonArray("list")) {
            MvLibSongModel songModel = ModelFactory.getInstance().getSongModel();
            songModel.parseJson(categoryJa);
            songs.add(songModel);
        }

    }

    @Override
    public ArrayList<MvLibSongModel> getSongs() {
        return songs;
    }


}
