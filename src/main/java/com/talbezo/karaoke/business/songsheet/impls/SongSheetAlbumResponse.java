/*
 * Response carrying a list of SongSheetModel entries. The constructor creates the list empty, and
 * this class adds no parsing of its own.
 */
package com.talbezo.karaoke.business.songsheet.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.songsheet.SongSheetModel;

import java.util.ArrayList;

public class SongSheetAlbumResponse extends BaseHttpRespons {
    public ArrayList<SongSheetModel> list;

    public SongSheetAlbumResponse() {
        super();
        list = new ArrayList<SongSheetModel>();
    }
}
