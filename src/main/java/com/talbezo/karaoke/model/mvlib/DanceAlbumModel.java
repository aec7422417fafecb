/*
 * A plain holder for an album's id, name and integer child count.
 */
package com.talbezo.karaoke.model.mvlib;

public class DanceAlbumModel {
    public int id;
    public int childCount;
    public String name;
}
