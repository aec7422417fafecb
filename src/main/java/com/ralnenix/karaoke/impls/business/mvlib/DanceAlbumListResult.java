/*
 * Parses a dance album list response into IDanceAlbumModel objects and a count, exposed through
 * the DanceAlbumList interface.
 */
package com.ralnenix.karaoke.impls.business.mvlib;

import com.ralnenix.karaoke.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.mvlib.DanceAlbumList;
import com.ralnenix.karaoke.interfaces.model.IDanceAlbumModel;
import com.talbezo.karaoke.json.JsonAccessor;

import java.util.ArrayList;

public class DanceAlbumListResult extends BaseResponse implements DanceAlbumList {
    ArrayList<IDanceAlbumModel> albums = new ArrayList<IDanceAlbumModel>();
    int count;

    @Override
    public void parseJson(JsonAccessor jsonAccessor) {
        super.parseJson(jsonAccessor);
        JsonAccessor[] array = jsonAccessor.getJsonArray("list");
        // A missing or empty list leaves albums empty; entries are appended in JSON order.
        if (array != null && array.length > 0) {
            for (JsonAccessor tmp : array) {
                // ModelFactory supplies the concrete album class, so this parser depends only on
                // the interface.
                IDanceAlbumModel albumModel = ModelFactory.getInstance().getDanceAlbumModel();
                albumModel.parseJson(tmp);
                albums.add(albumModel);
            }
        }

        // count comes from the response rather than from albums.size(), so it can differ from the
        // number of albums parsed.
        if (jsonAccessor.has("count")) {
            count = jsonAccessor.getInt("count");
        }
    }

    @Override
    public int getAlbumCount() {
        return count;
    }

    @Override
    public ArrayList<IDanceAlbumModel> getAlbums() {
        return albums;
    }
}
