/*
 * Mutable model with a getter and setter for each of name, id, child count, a list of
 * IAlbumSongModel entries and download status. It also has a cancel-download flag that can be set
 * but has no getter here.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.DownloadEnums;

import java.util.ArrayList;

public interface IDanceAlbumModel extends IModel {

    public String getName();

    public int getId();

    public int getChildCount();

    public void setName(String name);

    public void setId(int id);

    public void setChildCount(int count);

    public ArrayList<IAlbumSongModel> getList();

    public void setList(ArrayList<IAlbumSongModel> list);

    public void setDownloadStatus(DownloadEnums.DownloadStatus downloadStatus);

    public DownloadEnums.DownloadStatus getDownloadStatus();

    public void setCancelDownload(boolean cancelDownload);

}
