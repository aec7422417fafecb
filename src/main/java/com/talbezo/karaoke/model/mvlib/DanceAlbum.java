/*
 * Pairs an integer count with a list of DanceAlbumModel entries.
 */
package com.talbezo.karaoke.model.mvlib;

import java.util.ArrayList;

public class DanceAlbum {

    public int count;
    public ArrayList<DanceAlbumModel> list;
}
