/*
 * Parcelable but not an IModel, so it has no parseJson. It holds a MvLibSongModel with its getter
 * and setter, plus recording settings. Total score, average score (held as a String) and the
 * chorus, qingchang and show-score flags can be set but not read here. Online, camera, start time,
 * total time and content type can be read back.
 */
package com.ralnenix.karaoke.interfaces.model;

import android.os.Parcelable;

import com.ralnenix.karaoke.MvLibSongModel;

public interface IRecordFinishModel extends Parcelable {

    public MvLibSongModel getSongModel();

    public void setSongModel(MvLibSongModel songModel);

    public void setTotalScore(float totalScore);

    public void setScoreAverage(String scoreAverage);

    public void setCameraBoolean(boolean isCamera);

    public void setChorusBoolean(boolean isChorus);

    public void setQingchangBoolean(boolean isQingchang);

    public boolean isOnline();

    public void setIsOnline(boolean isOnline);

    public boolean isCamera();

    public void setShowScore(boolean isShowScore);

    public float getRecordStartTime();

    public void setRecordStartTime(float time);

    public float getRecordTotalTime();

    public void setRecordTotalTime(float time);

    public int getRecordContentType();

    public void setRecordContentType(int recordContentType);
}
