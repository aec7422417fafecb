/*
 * Response type that adds one public DanceAlbumSong field to BaseHttpRespons.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.mvlib.DanceAlbumSong;

public class AlbumSongRespons
        extends BaseHttpRespons {
    public DanceAlbumSong danceAlbumSong;

}
