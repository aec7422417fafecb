/*
 * IUgcModel subtype with read accessors for id, song id, name, singer, online fee and download
 * status, plus a path setter.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.IUgcModel;

public interface IAlbumSongModel extends IUgcModel {

    public DownloadEnums.DownloadStatus getDownloadStatus();

    public int getId();

    public int getOnlineFee();

    public String getName();

    public String getSinger();

    public int getSongId();

    public void setPath(String path);
}
