/*
 * Parses an album detail response. Base fields come through super, then the optional name, albumId
 * and count, then each list entry as an AlbumSongModel appended to songs. getCount and getSongs
 * expose the results.
 */
package com.ralnenix.karaoke.impls.business.mvlib;

import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.impls.model.AlbumSongModel;
import com.ralnenix.karaoke.interfaces.model.IAlbumSongModel;
import com.talbezo.karaoke.json.JsonAccessor;

import java.util.ArrayList;

public class AlbumDetailResult extends BaseResponse {
    String name;
    int albumId;
    int count;
    ArrayList<IAlbumSongModel> songs = new ArrayList<IAlbumSongModel>();

    @Override
    public void parseJson(JsonAccessor jsonAccessor) {
        super.parseJson(jsonAccessor);
        // Each key is optional; a missing key leaves its field at the default.
        if (jsonAccessor.has("name")) {
            name = jsonAccessor.getString("name");
        }
        if (jsonAccessor.has("albumId")) {
            albumId = jsonAccessor.getInt("albumId");
        }
        if (jsonAccessor.has("count")) {
            count = jsonAccessor.getInt("count");
        }
        JsonAccessor[] array = jsonAccessor.getJsonArray("list");
        // A missing or empty list leaves songs empty but never null.
        if (array != null && array.length > 0) {
            for (JsonAccessor tmp : array) {
                AlbumSongModel albumSongModel = new AlbumSongModel();
                albumSongModel.parseJson(tmp);
                // Entries are appended, so parsing twice into one instance doubles the list.
                songs.add(albumSongModel);
            }
        }
    }

    public int getCount() {
        return count;
    }

    public ArrayList<IAlbumSongModel> getSongs() {
        return songs;
    }
}
