/*
 * Plain holder of a last time, a size and an array of URL strings, read and written only through
 * getters and setters.
 */
package com.talbezo.karaoke.model.ugc;

public class DanceResultOnline {
    private int lastTime;
    private int size;
    private String[] url;

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String[] getUrl() {
        return url;
    }

    /**
     * Stores the caller's array reference as given, so later changes to that array show through
     * getUrl.
     */
    public void setUrl(String[] url) {
        this.url = url;
    }
}
