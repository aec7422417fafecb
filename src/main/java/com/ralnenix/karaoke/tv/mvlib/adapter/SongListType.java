package com.ralnenix.karaoke.tv.mvlib.adapter;

/**
 * Adapter modes a song list is opened with from the subject page. Both are plain lists, as the
 * category song lists opened elsewhere.
 */
public class SongListType {
    public static int RECOMMEND = MvAdapterModes.MODE_PLAIN;
    public static int SUBJECT = MvAdapterModes.MODE_PLAIN;
}
