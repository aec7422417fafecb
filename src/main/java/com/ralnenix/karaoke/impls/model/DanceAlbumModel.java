/*
 * Models a dance album with its id, name, child count, song list and download state, filled from
 * JSON, setters or a Parcel. The id alone is its identity: equals and hashCode both use only the
 * id, so albums with the same id count as one in hash-based collections whatever their names or
 * lists. parseJson overwrites only the fields whose keys are present. The parcel round trip
 * carries the scalar fields and the cancel flag.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcelable;
import android.os.Parcel;
import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.interfaces.model.IAlbumSongModel;
import com.ralnenix.karaoke.interfaces.model.IDanceAlbumModel;
import com.talbezo.karaoke.json.JsonAccessor;

import java.util.ArrayList;

public class DanceAlbumModel extends BaseModel implements IDanceAlbumModel {

    public int id;

    public String name;

    public int childCount;

    public int userId;

    public boolean isCancelDownload = false;

    public boolean isCancelDownload() {
        return isCancelDownload;
    }

    @Override
    public void setCancelDownload(boolean cancelDownload) {
        isCancelDownload = cancelDownload;
    }

    /**
     * Starts as an empty list. getList returns this same reference, so callers can add songs to it
     * directly, and setList replaces the reference outright.
     */
    public ArrayList<IAlbumSongModel> list = new ArrayList<IAlbumSongModel>();

    /**
     * Starts at download_status_none, and only setDownloadStatus changes it.
     */
    DownloadEnums.DownloadStatus downloadStatus = DownloadEnums.DownloadStatus.download_status_none;

    /**
     * Sets only the id, which is enough for equals and hashCode to match another album with that
     * id.
     */
    public DanceAlbumModel(int id) {
        this.id = id;
    }

    public DanceAlbumModel() {
    }

    @Override
    public void parseJson(JsonAccessor ja) {
        // A missing key leaves its field unchanged: JSON holding only name keeps the id given to
        // DanceAlbumModel(5), so that album stays equal to other albums with id 5.
        if (ja.has("id"))
            this.id = ja.getInt("id");
        if (ja.has("name"))
            this.name = ja.getString("name");
        if (ja.has("childCount"))
            this.childCount = ja.getInt("childCount");
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getChildCount() {
        return childCount;
    }

    @Override
    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    @Override
    public ArrayList<IAlbumSongModel> getList() {
        return list;
    }

    @Override
    public void setList(ArrayList<IAlbumSongModel> list) {
        this.list = list;
    }

    @Override
    public DownloadEnums.DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    @Override
    public void setDownloadStatus(DownloadEnums.DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * instanceof rejects null and unrelated types, but it accepts subclasses, so a subclass
     * instance with the same id is equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof DanceAlbumModel))
            return false;
        DanceAlbumModel md = (DanceAlbumModel) o;
        return this.getId() == md.getId();
    }

    /**
     * Returns the id itself, which stays consistent with equals; for example two albums with id 7
     * and different names both hash to 7 and compare equal.
     */
    @Override
    public int hashCode() {
        return this.getId();
    }

    /**
     * Reads the fields in the order writeToParcel writes them. list, downloadStatus are not parceled.
     */
    protected DanceAlbumModel(Parcel in) {
        // Field initializers run before this body, so an unparceled album starts with an empty
        // list and download_status_none.
        this.id = in.readInt();
        this.name = in.readString();
        this.childCount = in.readInt();
        this.userId = in.readInt();
        this.isCancelDownload = in.readByte() != 0;
    }

    /**
     * The boolean goes out as one byte, 1 or 0, and the constructor reads any nonzero byte back as
     * true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.childCount);
        dest.writeInt(this.userId);
        dest.writeByte(this.isCancelDownload ? (byte) 1 : (byte) 0);
    }

    /**
     * Public static CREATOR through which Android rebuilds the album from a Parcel.
     */
    public static final Parcelable.Creator<DanceAlbumModel> CREATOR = new Parcelable.Creator<DanceAlbumModel>() {
        @Override
        public DanceAlbumModel createFromParcel(Parcel source) {
            return new DanceAlbumModel(source);
        }

        @Override
        public DanceAlbumModel[] newArray(int size) {
            return new DanceAlbumModel[size];
        }
    };
}
