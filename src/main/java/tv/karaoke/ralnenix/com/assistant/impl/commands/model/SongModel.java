/*
 * Plain holder for one song's icon, id, name, position and singer, written and read through
 * matching accessors with no validation.
 */
package tv.karaoke.ralnenix.com.assistant.impl.commands.model;

import com.talbezo.karaoke.app.IProguard;

public class SongModel implements IProguard {
    private String musicIcon;
    /**
     * Kept as a String, unlike the int id that SimpleMvLivSongMode uses.
     */
    private String musicId;
    private String name;
    /**
     * Defaults to 0 until setPosition runs; any int, negative included, is stored.
     */
    private int position;
    private String singer;

    public String getMusicIcon() {
        return musicIcon;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public String getSinger() {
        return singer;
    }

    public void setMusicIcon(String musicIcon) {
        this.musicIcon = musicIcon;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

}
