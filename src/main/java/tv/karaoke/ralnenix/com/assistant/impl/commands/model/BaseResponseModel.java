/*
 * Holds a command response's user id, type, value, result code and song, set through setters
 * (several from IResponseModel) and read through getters; subclasses add their own payload fields
 * on top.
 */
package tv.karaoke.ralnenix.com.assistant.impl.commands.model;

import tv.karaoke.ralnenix.com.assistant.IResponseModel;

public class BaseResponseModel implements IResponseModel {
    private String userId;
    private int value;
    private int type;
    /**
     * Starts at 0, which equals RESILT_FAIL, so a response reads as failed until setResult stores
     * another code; any int is accepted, not only these two constants.
     */
    private int result;
    private SongModel song;

    public static final int RESILT_SUCCESS = 1;
    public static final int RESILT_FAIL = 0;

    public int getResult() {
        return result;
    }

    public SongModel getSong() {
        return song;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public int getValue() {
        return value;
    }

    @Override
    public void setRequestUserId(String value) {
        // Writes the same field as setUserId, so whichever of the two runs last wins.
        userId = value;
    }

    @Override
    public void setResult(int res) {
        result = res;
    }

    public void setSong(SongModel song) {
        this.song = song;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setValue(int value) {
        this.value = value;
    }
}
