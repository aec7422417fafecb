/*
 * Extends the base response with playback status held in eight int fields and a nextName string,
 * each written by a plain setter and read by its matching getter, with no checks or links between
 * fields.
 */
package tv.karaoke.ralnenix.com.assistant.impl.commands.model;

public class PlayInfoModel extends BaseResponseModel {

    /**
     * Every int field starts at 0 and setters accept any value, so a 0 read back can mean either
     * never set or set to 0.
     */
    private int voice;

    private int accompany;

    private int playState;

    private int tone;

    private int original;

    private int effect;

    private int effectType;

    /**
     * Held as an int rather than a boolean; the code gives no meaning to particular values.
     */
    private int isRecording;

    /**
     * Null until setNextName runs.
     */
    private String nextName;

    public int getAccompany() {
        return accompany;
    }

    public int getEffect() {
        return effect;
    }

    public int getEffectType() {
        return effectType;
    }

    public int getIsRecording() {
        return isRecording;
    }

    public String getNextName() {
        return nextName;
    }

    public int getOriginal() {
        return original;
    }

    public int getPlayState() {
        return playState;
    }

    public int getTone() {
        return tone;
    }

    public int getVoice() {
        return voice;
    }

    public void setAccompany(int accompany) {
        this.accompany = accompany;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public void setIsRecording(int isRecording) {
        this.isRecording = isRecording;
    }

    public void setNextName(String nextName) {
        this.nextName = nextName;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    /**
     * Stored as given, negatives included; no range is enforced here.
     */
    public void setTone(int tone) {
        this.tone = tone;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }
}
