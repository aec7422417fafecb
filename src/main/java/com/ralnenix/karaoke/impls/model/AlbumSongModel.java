/*
 * Song entry of an album, filled from JSON or from a Parcel and compared only by songId. parseJson
 * sets identity, names and fees from whichever keys are present, while albumid and path are not
 * read from JSON. downloadStatus and playType are held in memory only and are not parceled.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.DownloadEnums.DownloadStatus;
import com.ralnenix.karaoke.interfaces.model.IAlbumSongModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class AlbumSongModel extends BaseModel implements Parcelable, IAlbumSongModel {

	public AlbumSongModel() {

	}

	/**
	 * Reads fields in writeToParcel's order; downloadStatus keeps its initial download_status_none
	 * after unparceling because it is not in the Parcel.
	 */
	public AlbumSongModel(Parcel in) {
		this.id = in.readInt();
		this.name = in.readString();
		this.singer = in.readString();
		this.songId = in.readInt();
		this.albumid = in.readInt();
		this.path = in.readString();
		this.downloadFee = in.readInt();
		this.onlineFee = in.readInt();
	}

	public int id;
	public String path;
	public String singer;
	public String name;
	public int songId;
	public int albumid;
	public int downloadFee;
	public int onlineFee;
	private String mvPath;
	public DownloadStatus downloadStatus = DownloadStatus.download_status_none;
	private int playType;

	/**
	 * Matches equals: both use songId alone, so two entries with the same songId but a different
	 * id or name hash and compare equal, and only one of them survives in a HashSet.
	 */
	@Override
	public int hashCode() {
		return getSongId();
	}

	@Override
	public boolean equals(Object o) {
		// The same reference is equal, and a non-AlbumSongModel is unequal, including null, since
		// instanceof is false for null.
		boolean flag = true;
		if (this != o) {
			if (o instanceof AlbumSongModel) {
				AlbumSongModel temp = (AlbumSongModel) o;
				flag = getSongId() == temp.getSongId();
			} else {
				flag = false;
			}
		}
		return flag;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getSinger() {
		return singer;
	}

	@Override
	public int getSongId() {
		return songId;
	}

	@Override
	public void parseJson(JsonAccessor json) {

		// Each key is optional; a missing key leaves the field as it was, 0 or null on a new
		// instance.
		if (json.has("id"))
			this.id = json.getInt("id");

		if (json.has("name"))
			this.name = json.getString("name");

		if (json.has("singer"))
			this.singer = json.getString("singer");

		if (json.has("songId"))
			this.songId = json.getInt("songId");

		if (json.has("downloadFee"))
			this.downloadFee = json.getInt("downloadFee");

		if (json.has("onlineFee"))
			this.onlineFee = json.getInt("onlineFee");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Eight values, with ints and strings interleaved; the Parcel constructor reads them back
		// in exactly this order, so any change must be made in both.
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.singer);
		dest.writeInt(this.songId);
		dest.writeInt(this.albumid);
		dest.writeString(this.path);
		dest.writeInt(this.downloadFee);
		dest.writeInt(this.onlineFee);
	}

	public static final Parcelable.Creator<AlbumSongModel> CREATOR = new Parcelable.Creator<AlbumSongModel>() {

		@Override
		public AlbumSongModel createFromParcel(Parcel source) {
			return new AlbumSongModel(source);
		}

		@Override
		public AlbumSongModel[] newArray(int size) {
			return new AlbumSongModel[size];
		}
	};

	@Override
	public DownloadStatus getDownloadStatus() {
		return downloadStatus;
	}

	@Override
	public int getOnlineFee() {
		return onlineFee;
	}

	@Override
	public String getMvPath() {
		// Returns the path field, which is the same field that setPath and setMvPath write.
		return path;
	}

	public void setMvPath(String mvPath) {
		this.path = mvPath;
	}

	@Override
	public void setPath(String path) {
		this.path = path;
	}

	public int getPlayType() {
		return playType;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public int getDownloadFee() {
		return downloadFee;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public void setDownloadFee(int downloadFee) {
		this.downloadFee = downloadFee;
	}

	public void setOnlineFee(int onlineFee) {
		this.onlineFee = onlineFee;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOnlieFee(int onlineFee) {
		this.onlineFee = onlineFee;
	}
}
