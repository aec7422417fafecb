/*
 * Describes a recorded work, either built from a library song and a recording range, assembled
 * through public fields and setters, or passed through a Parcel. The song-based constructor
 * derives the resource id, timing and upload type from the song's up_type and from whether the
 * work is being published. clone and the Parcel pair copy the same eighteen fields in one order.
 * fromType and start_record_time fall outside that set, so a clone or a parcelled copy has them as
 * null and 0.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IWorkModel;

public class WorkModel implements IWorkModel {

    /**
     * All fields are public, so other code may read or write them directly as well as through the
     * getters and setters.
     */
    public String id;
    public String localPath;//本地路径
    public String localImagePath;//本地路径
    public String resources_id;
    public float state_time;//开始时间
    public float long_time;//长度
    public String mvname;
    public int mvsize;
    public String uType;
    public int type;
    public String mv_url;
    public String image_url;
    public String content;
    public int pwd_type;
    public String allow_user;
    public int up_type;
    public String up_resources;
    public String fromType;
    public int start_record_time;
    public String clentdate;

    public WorkModel() {

    }

    /**
     * Fills the fields from the song and converts the range by dividing by 1000. With
     * songModel.startRecord 10, start 2500 and end 60000, state_time becomes 12.5,
     * start_record_time 2500 and long_time 60.0. localPath, localImagePath, uType, type, fromType
     * and clentdate are not set here and stay null or 0.
     */
    public WorkModel(MvLibSongModel songModel, float start, float end, boolean isPublish) {
        this.id = songModel.getId() + "";
        // For a song whose up_type is 1 or 3 the resource id comes from its resourcesid; otherwise
        // it comes from the song's own id.
        this.resources_id = String.valueOf((songModel.up_type == 1 || songModel.up_type == 3) ? songModel.resourcesid : songModel.getId());
        this.state_time = songModel.startRecord + start / 1000f;
        this.start_record_time = (int) start;
        // long_time uses end alone, not end minus start, divided by 1000.
        this.long_time = end / 1000f;
        this.mvname = songModel.getName();
        this.mvsize = 0;
        this.mv_url = null;
        this.image_url = null;
        this.content = null;
        this.pwd_type = 0;
        this.allow_user = null;
        // Maps the song's up_type and isPublish to this work's up_type. Song type 1 gives 3 when
        // publishing and 2 otherwise, song type 3 gives 3 or 4, and any other value gives 1 or 0.
        // Only songs with up_type 1 or 3 record their own id in up_resources; the rest use "0".
        if (songModel.up_type == 1) {
            if (isPublish) {
                up_type = 3;
            } else {
                up_type = 2;
            }
            this.up_resources = songModel.getId() + "";
        } else if (songModel.up_type == 3) {
            if (isPublish) {
                up_type = 3;
            } else {
                up_type = 4;
            }
            this.up_resources = songModel.getId() + "";
        } else {
            if (isPublish) {
                up_type = 1;
            } else {
                up_type = 0;
            }
            up_resources = "0";
        }
    }

    /**
     * Copies field by field onto a new instance; String values are shared, and since Java strings
     * are immutable neither copy can change the other's text. fromType and start_record_time are
     * not copied.
     */
    @Override
    public WorkModel clone() {
        WorkModel clone = new WorkModel();
        clone.id = this.id;
        clone.localPath = this.localPath;
        clone.localImagePath = this.localImagePath;

        clone.resources_id = resources_id;
        clone.state_time = state_time;
        clone.long_time = long_time;
        clone.mvname = mvname;
        clone.mvsize = mvsize;
        clone.uType = uType;
        clone.type = type;
        clone.mv_url = mv_url;
        clone.image_url = image_url;
        clone.content = content;
        clone.pwd_type = pwd_type;
        clone.allow_user = allow_user;

        clone.up_type = up_type;
        clone.up_resources = up_resources;
        clone.clentdate = clentdate;

        return clone;
    }

    /**
     * Returns the same CREATOR instance declared below.
     */
    public static Parcelable.Creator<WorkModel> getCreator() {
        return CREATOR;
    }

    public void save() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAllow_user() {
        return allow_user;
    }


    public String getClentdate() {
        return clentdate;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public float getLong_time() {
        return long_time;
    }

    public String getMv_url() {
        return mv_url;
    }

    public String getMvname() {
        return mvname;
    }

    public int getMvsize() {
        return mvsize;
    }

    public int getPwd_type() {
        return pwd_type;
    }

    public String getResources_id() {
        return resources_id;
    }

    public int getStart_record_time() {
        return start_record_time;
    }

    public float getState_time() {
        return state_time;
    }

    public int getType() {
        return type;
    }

    public String getUp_resources() {
        return up_resources;
    }

    public int getUp_type() {
        return up_type;
    }

    public String getuType() {
        return uType;
    }

    public void setAllow_user(String allow_user) {
        this.allow_user = allow_user;
    }

    public void setClentdate(String clentdate) {
        this.clentdate = clentdate;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setLong_time(float long_time) {
        this.long_time = long_time;
    }

    public void setMv_url(String mv_url) {
        this.mv_url = mv_url;
    }

    public void setMvname(String mvname) {
        this.mvname = mvname;
    }

    public void setMvsize(int mvsize) {
        this.mvsize = mvsize;
    }

    public void setPwd_type(int pwd_type) {
        this.pwd_type = pwd_type;
    }

    public void setResources_id(String resources_id) {
        this.resources_id = resources_id;
    }

    public void setStart_record_time(int start_record_time) {
        this.start_record_time = start_record_time;
    }

    public void setState_time(float state_time) {
        this.state_time = state_time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUp_resources(String up_resources) {
        this.up_resources = up_resources;
    }

    public void setUp_type(int up_type) {
        this.up_type = up_type;
    }

    public void setuType(String uType) {
        this.uType = uType;
    }

    /**
     * Rebuilds a WorkModel with the no-argument constructor and fills the fields in the exact
     * order writeToParcel writes them. A field added on one side has to be added at the same
     * position on the other.
     */
    public static final Creator<WorkModel> CREATOR = new Creator<WorkModel>() {
        @Override
        public WorkModel createFromParcel(Parcel in) {
            WorkModel workModel = new WorkModel();
            workModel.id = in.readString();
            workModel.localPath = in.readString();
            workModel.localImagePath = in.readString();

            workModel.resources_id = in.readString();
            workModel.state_time = in.readFloat();
            workModel.long_time = in.readFloat();
            workModel.mvname = in.readString();
            workModel.mvsize = in.readInt();
            workModel.uType = in.readString();
            workModel.type = in.readInt();
            workModel.mv_url = in.readString();
            workModel.image_url = in.readString();
            workModel.content = in.readString();
            workModel.pwd_type = in.readInt();
            workModel.allow_user = in.readString();
            workModel.up_type = in.readInt();
            workModel.up_resources = in.readString();
            workModel.clentdate = in.readString();
            return workModel;
        }

        @Override
        public WorkModel[] newArray(int size) {
            return new WorkModel[size];
        }
    };

    /**
     * Writes the same eighteen fields that clone copies, in the order createFromParcel reads them;
     * the two float fields use writeFloat and must be read with readFloat.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(localPath);
        dest.writeString(localImagePath);

        dest.writeString(resources_id);
        dest.writeFloat(state_time);
        dest.writeFloat(long_time);
        dest.writeString(mvname);
        dest.writeInt(mvsize);
        dest.writeString(uType);
        dest.writeInt(type);
        dest.writeString(mv_url);
        dest.writeString(image_url);
        dest.writeString(content);
        dest.writeInt(pwd_type);
        dest.writeString(allow_user);
        dest.writeInt(up_type);
        dest.writeString(up_resources);
        dest.writeString(clentdate);
    }

}
