/*
 * A plain holder for one song entry's ids, titles and two integer fee values.
 */
package com.talbezo.karaoke.model.mvlib;

public class AlbumSongModel {
    public int id;
    public int songId;
    public String name;
    public String singer;
    public int onlineFee;
    public int downloadFee;
}
