/*
 * Groups an album's id, name and count with its AlbumSongModel list.
 */
package com.talbezo.karaoke.model.mvlib;

import java.util.ArrayList;

public class DanceAlbumSong {
    public int count;
    public String name;
    public int albumId;
    ArrayList<AlbumSongModel> list;
}
