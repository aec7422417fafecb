/*
 * Holds the state of one file download, including counters, URLs, paths, checksum and progress,
 * and flattens it into an Android Parcel. writeToParcel writes the fields in a fixed sequence, and
 * CREATOR rebuilds a new instance by reading them back in that same sequence, so the two lists
 * must always change together. Fields without a modifier are reachable only from within this
 * package.
 */
package com.ralnenix.karaoke.impls.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件下载实体类
 */
public class DownModel implements Parcelable {
    //状态
    public int status;
    //类型
    public int type;
    //版本号
    public int version;
    //标志
    public int flag = 0;
    //文件大小
    int fileSize;
    //优先级
    int priority;
    //已下载数
    int position;
    //文件下载地址
    String url;
    //文件路径
    String filePath;
    //文件ID
    int fileId;
    //文件名字
    String name;
    //文件预览地址
    String thumbnailUrl;
    //下载速度
    float speed;
    //下载百分比
    float percent;
    //md5 校验码
    String md5;
    //歌词路径
    String lyricUrl;
    //文件后缀
    String extension;
    //标签
    String tag = "";
    //标识 key
    String key;
    //备注信息
    public String remark = "";
    //扩展字段
    public String extra = "";


    /**
     * Android uses this object to turn Parcel bytes back into DownModel instances and to allocate
     * typed arrays for parcelled lists.
     */
    public static final Creator<DownModel> CREATOR = new Creator<DownModel>() {

        /**
         * 从 Parcel 读取，顺序与 writeToParcel 一致
         */
        public DownModel readModel(Parcel parcel) {
            // The default field values set here are overwritten at once, and each read moves the
            // Parcel cursor forward, so a reordered or skipped line shifts every later field.
            DownModel iOSFileModel = new DownModel();
            iOSFileModel.status = parcel.readInt();
            iOSFileModel.type = parcel.readInt();
            iOSFileModel.version = parcel.readInt();
            iOSFileModel.flag = parcel.readInt();
            // fileSize and position are read as 32-bit ints, so they cannot hold values above
            // 2147483647.
            iOSFileModel.fileSize = parcel.readInt();
            iOSFileModel.priority = parcel.readInt();
            iOSFileModel.position = parcel.readInt();
            iOSFileModel.url = parcel.readString();
            iOSFileModel.filePath = parcel.readString();
            iOSFileModel.fileId = parcel.readInt();
            iOSFileModel.name = parcel.readString();
            iOSFileModel.thumbnailUrl = parcel.readString();
            iOSFileModel.speed = parcel.readFloat();
            iOSFileModel.percent = parcel.readFloat();
            iOSFileModel.md5 = parcel.readString();
            iOSFileModel.lyricUrl = parcel.readString();
            iOSFileModel.extension = parcel.readString();
            // A null written by writeString reads back as null, so tag, remark and extra can
            // arrive null despite their empty-string defaults.
            iOSFileModel.tag = parcel.readString();
            iOSFileModel.key = parcel.readString();
            iOSFileModel.remark = parcel.readString();
            iOSFileModel.extra = parcel.readString();
            return iOSFileModel;
        }

        /**
         * 创建数组
         */
        public DownModel[] createArray(int size) {
            // Every slot in the new array starts as null.
            return new DownModel[size];
        }

        @Override
        public DownModel createFromParcel(Parcel parcel) {
            return readModel(parcel);
        }

        @Override
        public DownModel[] newArray(int size) {
            return createArray(size);
        }
    };

    public DownModel() {
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument is ignored, and each value is written in the same position in which
        // readModel reads it.
        parcel.writeInt(status);
        parcel.writeInt(type);
        parcel.writeInt(version);
        parcel.writeInt(flag);
        parcel.writeInt(fileSize);
        parcel.writeInt(priority);
        parcel.writeInt(position);
        parcel.writeString(url);
        parcel.writeString(filePath);
        parcel.writeInt(fileId);
        parcel.writeString(name);
        parcel.writeString(thumbnailUrl);
        // Floats sit between string fields here, and readModel must read them at exactly this
        // point in the sequence.
        parcel.writeFloat(speed);
        parcel.writeFloat(percent);
        parcel.writeString(md5);
        parcel.writeString(lyricUrl);
        parcel.writeString(extension);
        parcel.writeString(tag);
        parcel.writeString(key);
        parcel.writeString(remark);
        parcel.writeString(extra);
    }
}
