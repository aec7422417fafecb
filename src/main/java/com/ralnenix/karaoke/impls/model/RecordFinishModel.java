/*
 * Describes a finished recording: the song, flags for camera, chorus, qingchang, score display and
 * online, start and total times, an average score string, a total score and a content type. It
 * implements IRecordFinishModel and carries its own Parcel code, so it can be passed between
 * components. Values are set through the constructors or the setters, with isOnline true and
 * totalScore 0 by default. The Parcel constructor and writeToParcel move eleven values in one
 * fixed order that differs from the field declaration order, ending with recordContentType.
 * Booleans travel as single bytes, 1 for true and 0 for false.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;

public class RecordFinishModel implements IRecordFinishModel {
    private MvLibSongModel songModel;
    private boolean cameraBoolean;
    private boolean chorusBoolean;
    private boolean qingchangBoolean;
    private float recordTotalTime;
    private float recordStartTime;
    private String scoreAverage;
    private int recordContentType;
    private boolean isShowScore;
    private boolean isOnline = true;
    private float totalScore = 0;

    public RecordFinishModel() {

    }

    /**
     * Reads in writeToParcel's order: song model, camera, chorus, total time, start time,
     * qingchang, score average, show score, online, total score, content type. qingchang comes
     * after the two float times, not beside the other flags. Reordering either side without the
     * other mixes up floats and flags.
     */
    public RecordFinishModel(Parcel in) {
        // readParcelable returns null when a null song model was written, so songModel may be null
        // after unparcelling.
        songModel = in.readParcelable(getClass().getClassLoader());
        cameraBoolean = in.readByte() != 0; //cameraBoolean == true if byte != 0
        chorusBoolean = in.readByte() != 0;//chorusBoolean == true if byte != 0
        recordTotalTime = in.readFloat();
        recordStartTime = in.readFloat();
        qingchangBoolean = in.readByte() != 0;//qingchangBoolean == true if byte != 0;
        scoreAverage = in.readString();
        isShowScore = in.readByte() != 0;
        // The field default of true does not apply here; the value always comes from the written
        // byte.
        isOnline = in.readByte() != 0;
        totalScore = in.readFloat();
        recordContentType = in.readInt();
    }

    /**
     * songModel is not among the arguments and stays null until setSongModel is called. The
     * argument order does not match the Parcel order: here totalScore comes before isShowScore and
     * isOnline.
     */
    public RecordFinishModel(boolean cameraBoolean, boolean chorusBoolean, float recordTotalTime, float recordStartTime,
                             boolean qingchangBoolean, String scoreAverage, float totalScore, boolean isShowScore, boolean isOnline,
                             int recordContentType) {
        this.cameraBoolean = cameraBoolean;
        this.chorusBoolean = chorusBoolean;
        this.recordTotalTime = recordTotalTime;
        this.recordStartTime = recordStartTime;
        this.qingchangBoolean = qingchangBoolean;
        this.scoreAverage = scoreAverage;
        this.totalScore = totalScore;
        this.isShowScore = isShowScore;
        this.isOnline = isOnline;
        this.recordContentType = recordContentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The song model goes first with the caller's flags. A new field must be added at the same
        // position in the Parcel constructor.
        dest.writeParcelable(songModel, flags);
        dest.writeByte((byte) (cameraBoolean ? 1 : 0));     //if cameraBoolean == true, byte == 1
        dest.writeByte((byte) (chorusBoolean ? 1 : 0));     //if chorusBoolean == true, byte == 1
        dest.writeFloat(recordTotalTime);
        dest.writeFloat(recordStartTime);
        dest.writeByte((byte) (qingchangBoolean ? 1 : 0));     //if qingchangBoolean == true, byte == 1
        dest.writeString(scoreAverage);
        dest.writeByte((byte) (isShowScore ? 1 : 0));     //if isShowScore == true, byte == 1
        dest.writeByte((byte) (isOnline ? 1 : 0));     //if isOnline == true, byte == 1
        dest.writeFloat(totalScore);
        dest.writeInt(recordContentType);
    }


    /**
     * Rebuilds instances through the public Parcel constructor. newArray only allocates an array
     * of nulls of the given size.
     */
    public static final Parcelable.Creator<RecordFinishModel> CREATOR = new Parcelable.Creator<RecordFinishModel>() {

                                                                          @Override
                                                                          public RecordFinishModel[] newArray(int size) {
                                                                              return new RecordFinishModel[size];
                                                                          }

                                                                          @Override
                                                                          public RecordFinishModel createFromParcel(Parcel source) {
                                                                              return new RecordFinishModel(source);
                                                                          }
                                                                      };


    @Override
    public int getRecordContentType() {
        return recordContentType;
    }

    @Override
    public float getRecordStartTime() {
        return recordStartTime;
    }

    @Override
    public float getRecordTotalTime() {
        return recordTotalTime;
    }

    /**
     * Returns the string stored by setScoreAverage, the long constructor or the Parcel, unchanged.
     * No averaging happens in this class.
     */
    public String getScoreAverge() {

        return scoreAverage;
    }

    @Override
    public MvLibSongModel getSongModel() {
        return songModel;
    }

    /**
     * A float kept separately from scoreAverage; nothing here keeps the two in step.
     */
    public float getTotalScore() {
        return totalScore;
    }

    @Override
    public boolean isCamera() {
        return cameraBoolean;
    }

    public boolean isChorus() {
        return chorusBoolean;
    }

    @Override
    public boolean isOnline() {
        return isOnline;
    }

    public boolean isQingChang() {
        return qingchangBoolean;
    }

    /**
     * Reflects isShowScore, which setShowScore, the long constructor or the Parcel sets.
     */
    public boolean isScoreCanShow() {
        return isShowScore;
    }

    @Override
    public void setCameraBoolean(boolean cameraBoolean) {
        this.cameraBoolean = cameraBoolean;
    }

    @Override
    public void setChorusBoolean(boolean chorusBoolean) {
        this.chorusBoolean = chorusBoolean;
    }

    @Override
    public void setIsOnline(boolean online) {
        this.isOnline = online;
    }

    @Override
    public void setQingchangBoolean(boolean qingchangBoolean) {
        this.qingchangBoolean = qingchangBoolean;
    }

    @Override
    public void setRecordContentType(int type) {
        recordContentType = type;
    }

    @Override
    public void setRecordStartTime(float time) {
        recordStartTime = time;
    }

    @Override
    public void setRecordTotalTime(float time) {
        recordTotalTime = time;
    }

    @Override
    public void setScoreAverage(String content) {
        scoreAverage = content;
    }

    @Override
    public void setShowScore(boolean isShowScore) {
        this.isShowScore = isShowScore;
    }

    @Override
    public void setSongModel(MvLibSongModel model) {
        songModel = model;
    }

    @Override
    public void setTotalScore(float score) {
        totalScore = score;
    }
}
