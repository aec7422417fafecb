package com.talbezo.karaoke.model.ugc;

/**
 * One note of a square-dance result: the second it starts and the second it ends. Plain bean
 * filled by Gson.
 */
public class DanceResultNote {
    private int start;
    private int end;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
